package com.galvonex.mediapicker.bean;

import java.io.Serializable;

/**
 * A picked image, video or file: its local path and mime type.
 */
public class BMediaFile implements Serializable {

    private final String path;
    private final String mimeType;

    public BMediaFile(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }
}
