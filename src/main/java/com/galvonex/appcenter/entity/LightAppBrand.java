/*
 * Plain serializable record of a brand's id, name and banner image path.
 */
package com.galvonex.appcenter.entity;

import java.io.Serializable;

/**
 * 应用品牌：一个品牌下的一组应用，可带横幅图
 */
public class LightAppBrand implements Serializable {
    public String brandId;
    public String brandName;
    public String bannerPath;
}
