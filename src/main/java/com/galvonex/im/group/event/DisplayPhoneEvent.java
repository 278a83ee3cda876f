package com.galvonex.im.group.event;

/**
 * 群里是否显示成员手机号有变化
 */
public class DisplayPhoneEvent {
}
