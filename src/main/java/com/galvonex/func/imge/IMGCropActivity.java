/*
 * Hosts a uCrop view full screen. onCreate reads the input and output Uris, aspect ratio and
 * maximum output size from the launching Intent, then configures the view. onClipCancel ends with
 * RESULT_CANCELED. onClipDone crops and saves, then returns a CropResult in the OutputData extra,
 * and onClipReset restores the image's placement. Crop success and failure both return RESULT_OK,
 * and the code inside CropResult, 97 or 96, tells them apart.
 */
package com.galvonex.func.imge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;
import com.galvonex.func.res.ResourceIds;

/**
 * 裁剪图片联动页面
 */
public class IMGCropActivity extends AppCompatActivity {
    private GestureCropImageView cropImageView;
    private Uri mInputUri, mOutputUri;
    private float mRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIds.layout.image_crop_activity);
        // Must run before initView, because setupCropView reads the Uris, ratio and sizes set
        // here.
        readIntentExtras();
        applyNavigationBarColor();
        initView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            mInputUri = intent.getParcelableExtra("com.galvonex.func.imageedit.InputUri");
            mOutputUri = intent.getParcelableExtra("com.galvonex.func.imageedit.OutputUri");
            // When the extras are absent, the defaults are a ratio of 1 and a 640 by 640 maximum
            // output. With a null Intent, every field stays 0 or null.
            mRatio = intent.getFloatExtra("com.galvonex.func.imageedit.CropAspectRatio", 1f);
            imageHeight = intent.getIntExtra("com.galvonex.func.imageedit.ImageHeight", 640);
            imageWidth = intent.getIntExtra("com.galvonex.func.imageedit.ImageWidth", 640);
        }
    }

    private void initView() {
        UCropView uCropView = (UCropView) findViewById(ResourceIds.id.ucrop);
        setupCropView(uCropView);
    }

    /**
     * Set only by readIntentExtras, and passed to the crop view as its maximum result size.
     */
    private int imageWidth, imageHeight;

    private void setupCropView(UCropView uCropView) {
        // Without both Uris, cropImageView stays null, so onClipReset and onClipDone do nothing.
        if (mInputUri == null || mOutputUri == null) {
            return;
        }
        try {
            // Assigned before setImageUri, so cropImageView can be non-null even when a later call
            // throws and is caught below.
            cropImageView = uCropView.getCropImageView();
            cropImageView.setImageUri(mInputUri, mOutputUri);
            // 最大输出分辨率
            cropImageView.setMaxResultImageSizeX(imageWidth);
            cropImageView.setMaxResultImageSizeY(imageHeight);
            // 固定裁剪框宽高比
            cropImageView.setTargetAspectRatio(mRatio);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪取消
     */
    public void onClipCancel(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    /**
     * 重置
     */
    public void onClipReset(View view) {
        if(cropImageView != null){
            // The identity matrix drops the user's pan, zoom and rotation. The next call then fits
            // the image back to the crop bounds without animation.
            cropImageView.setImageMatrix(new Matrix());
            cropImageView.setImageToWrapCropBounds(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 裁剪图片完成
     */
    public void onClipDone(View view) {
        if (cropImageView != null) {
            // 90 is the compression quality on a 0 to 100 scale.
            cropImageView.cropAndSaveImage(CropConstants.DEFAULT_COMPRESS_FORMAT,
                    90,
                    new BitmapCropCallback() {
                        @Override
                        public void onBitmapCropped(
                                @NonNull Uri resultUri,
                                int offsetX,
                                int offsetY,
                                int imageWidth,
                                int imageHeight) {
                            // The ratio comes from the view, not the mRatio field. The callback's
                            // imageWidth and imageHeight shadow the fields of the same name.
                            CropResult cropResult = createCropResult(resultUri,
                                    cropImageView.getTargetAspectRatio(),
                                    offsetX, offsetY, imageWidth, imageHeight);
                            finishWithResult(cropResult);
                        }

                        @Override
                        public void onCropFailure(@NonNull Throwable t) {
                            CropResult result = createErrorResult(t);
                            finishWithResult(result);
                        }
                    });
        }
    }

    void finishWithResult(CropResult result) {
        Intent intent = new Intent();
        intent.putExtra("com.galvonex.func.imageedit.OutputData", result);
        // RESULT_OK is set for errors too, so callers must check CropResult.isSuccess.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 修改虚拟导航栏的背景
     */
    private void applyNavigationBarColor() {
        // setNavigationBarColor exists only from API 21, Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(this, ResourceIds.color.black);
            getWindow().setNavigationBarColor(color);
        }
    }

    protected CropResult createCropResult(Uri resultUri, float mRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        CropResult cropResult = new CropResult(
                97,
                new Intent()
                        .putExtra("com.galvonex.func.imageedit.OutputUri", resultUri)
                        .putExtra("com.galvonex.func.imageedit.CropAspectRatio", mRatio)
                        .putExtra("com.galvonex.func.imageedit.ImageWidth", imageWidth)
                        .putExtra("com.galvonex.func.imageedit.ImageHeight", imageHeight)
                        .putExtra("com.galvonex.func.imageedit.OffsetX", offsetX)
                        .putExtra("com.galvonex.func.imageedit.OffsetY", offsetY)
        );
        return cropResult;
    }

    protected CropResult createErrorResult(Throwable t) {
        // The Throwable goes in as a Serializable extra under the Error key, and code 96 makes
        // isSuccess return false.
        CropResult cropResult = new CropResult(96,
                new Intent().putExtra("com.galvonex.func.imageedit.Error", t));
        return cropResult;
    }
}
