package com.galvonex.ui.common;

/**
 * 应用中心样式的行; 行视图不是这种样式时取到的是 null
 */
public class AppCenterHolder extends BaseHolder {
}
