package com.galvonex.mediapicker.api.builder;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.mediapicker.MediaPickerActivity;

/**
 * Options of a media pick, then start(requestCode): the activity gets back, in onActivityResult,
 * a list of BMediaFile under "EXTRA_MEDIA_PICK_DATA".
 */
public class MediaPickerBuilder {

    private final Activity activity;
    private final Intent intent;

    private MediaPickerBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, MediaPickerActivity.class);
    }

    public static MediaPickerBuilder from(Activity activity) {
        return new MediaPickerBuilder(activity);
    }

    public static MediaPickerBuilder with(Activity activity) {
        return new MediaPickerBuilder(activity);
    }

    public MediaPickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(MediaPickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public MediaPickerBuilder setMinSelectCount(int minCount) {
        intent.putExtra(MediaPickerActivity.EXTRA_MIN_COUNT, minCount);
        return this;
    }

    /** One item only. */
    public MediaPickerBuilder setSingleMode(boolean singleMode) {
        if (singleMode) {
            intent.putExtra(MediaPickerActivity.EXTRA_MAX_COUNT, 1);
        }
        return this;
    }

    public MediaPickerBuilder setImageOnly(boolean imageOnly) {
        intent.putExtra(MediaPickerActivity.EXTRA_IMAGE_ONLY, imageOnly);
        return this;
    }

    /** Files of any kind may be picked as well. */
    public MediaPickerBuilder setIncludeFiles(boolean includeFiles) {
        intent.putExtra(MediaPickerActivity.EXTRA_INCLUDE_FILES, includeFiles);
        return this;
    }

    /** 0 images and videos, 1 images, 2 videos. */
    public MediaPickerBuilder setMediaType(int mediaType) {
        intent.putExtra(MediaPickerActivity.EXTRA_MEDIA_TYPE, mediaType);
        return this;
    }

    /** Offers sending the original instead of a compressed copy. */
    public MediaPickerBuilder setShowOrigin(boolean showOrigin) {
        intent.putExtra(MediaPickerActivity.EXTRA_SHOW_ORIGIN, showOrigin);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void startForResult(int requestCode) {
        start(requestCode);
    }
}
