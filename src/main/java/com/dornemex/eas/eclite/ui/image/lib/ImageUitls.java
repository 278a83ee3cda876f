/*
 * Maps a file extension and two flags to a drawable: encrypted wins, then smart document, then
 * image extensions, then the common icon.
 */
package com.dornemex.eas.eclite.ui.image.lib;

import com.mlfjnp.yzj.R;

/**
 * 文件类型对应的图标
 */
public class ImageUitls {

    /**
     * Commas on both sides make the check match whole extensions: "PNG" finds ",png,", while "pn"
     * finds nothing.
     */
    private static final String IMAGE_TYPES = ",jpg,jpeg,png,gif,bmp,webp,heic,";

    /**
     * 大小图标用同一资源(big 不区分); 加密文件与智能文档用各自的图标
     */
    public static int getFileIconRes(String fileExt, boolean big, boolean encrypted, boolean smartDoc) {
        if (encrypted) {
            return R.drawable.file_icon_encrypted;
        }
        if (smartDoc) {
            return R.drawable.file_icon_smart_doc;
        }
        if (fileExt != null && IMAGE_TYPES.contains("," + fileExt.toLowerCase() + ",")) {
            return R.drawable.v10_file_icon_image;
        }
        return R.drawable.file_icon_common;
    }
}
