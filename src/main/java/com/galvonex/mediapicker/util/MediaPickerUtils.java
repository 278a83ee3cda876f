/*
 * startCrop launches the nested CropActivity with the source and output paths as extras.
 * CropActivity passes them to the system crop action as file URIs. When that action returns, it
 * reports RESULT_OK with the output Uri and path only if the output file exists; otherwise it
 * reports RESULT_CANCELED.
 */
package com.galvonex.mediapicker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图之后的处理
 */
public class MediaPickerUtils {

    /**
     * 裁剪 srcPath 的图片，结果写到 outPath。调用方以 requestCode 收到结果：data 为输出文件的 Uri，
     * "IMAGE_SAVE_PATH" 为 outPath；没有可用的裁剪界面或取消时为 RESULT_CANCELED
     */
    public static void startCrop(Activity activity, String srcPath, String outPath, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        // CropActivity reads back the "src" and "IMAGE_SAVE_PATH" extras, so these names must
        // match on both sides.
        intent.putExtra("src", srcPath);
        intent.putExtra("IMAGE_SAVE_PATH", outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 交给系统的裁剪界面（com.android.camera.action.CROP），把结果转成 startCrop 约定的形式
     */
    public static class CropActivity extends Activity {
        private static final int REQUEST_CROP = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation the crop screen has already been started, so it is not launched
            // again.
            if (savedInstanceState != null) {
                return;
            }
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(Uri.fromFile(new File(getIntent().getStringExtra("src"))), "image/*");
            crop.putExtra("crop", "true");
            // The crop screen writes its output to outPath, which onActivityResult then checks.
            crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getIntent().getStringExtra("IMAGE_SAVE_PATH"))));
            crop.putExtra("outputFormat", "JPEG");
            try {
                startActivityForResult(crop, REQUEST_CROP);
            } catch (ActivityNotFoundException e) {
                // Finishing right away with RESULT_CANCELED gives the caller the same answer as a
                // cancelled crop.
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            String outPath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
            // Success needs both RESULT_OK and a file at outPath. Any other combination, including
            // RESULT_OK with no file, is reported as cancelled.
            if (resultCode == RESULT_OK && new File(outPath).exists()) {
                Intent result = new Intent();
                result.setData(Uri.fromFile(new File(outPath)));
                result.putExtra("IMAGE_SAVE_PATH", outPath);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
