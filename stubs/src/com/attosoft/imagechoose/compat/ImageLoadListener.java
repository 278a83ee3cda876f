// Stand-in for the image chooser library's ImageLoadListener: progress of one image load.
package com.attosoft.imagechoose.compat;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
