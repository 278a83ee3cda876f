package com.melvenix.android.util;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/**
 * dp 与屏幕尺寸, 拍照与裁剪的 Intent
 */
public class DensityUtil {

    /**
     * getUriForFile throws IllegalArgumentException unless this authority matches a declared
     * provider whose configured paths contain the file.
     */
    private static final String FILE_PROVIDER = "com.mlfjnp.yzj.fileprovider";

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 15 dp at
        // density 1.5 is 22.5 + 0.5, which gives 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Alias of dip2px, like dpToPx below.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Reflects the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return getScreenWidth(fragment.requireContext());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 内容区的顶部留白, 即标题栏(含状态栏)的高度
     */
    public static int calcPaddingTop(Context context, int titleBarHeight) {
        return titleBarHeight;
    }

    /**
     * 没有设置过姓名
     */
    public static boolean isNameEmpty(String name) {
        // null, "" and whitespace-only names such as "  " all count as empty.
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim());
    }

    /**
     * 第一个满足条件的下标, 没有时 -1
     */
    public static <T> int indexOf(List<T> list, Predicate<T> predicate) {
        // Linear scan from the start; a null list or predicate throws.
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static Intent getPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Returns null when no installed app handles the pick, so callers must check for null
        // before starting it.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /**
     * 拍照, 照片写入 file
     */
    public static void startCamera(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives a content URI from the FileProvider, not a raw file path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER, file));
        // Grants the receiving camera app access to that URI, so it can write the photo into the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result arrives in the Activity's onActivityResult under requestCode. The photo is in
        // the file, and the returned Intent may carry no data.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode, File file) {
        startCamera(activity, requestCode, file);
    }

    /**
     * 裁剪 source 为正方形, 结果写入 output; grantRead 时授予裁剪程序读取 source 的权限
     */
    public static Intent buildCropIntent(Context context, File output, Uri source, boolean grantRead) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // An aspect ratio of 1 to 1 makes the crop square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false, the cropper writes the image to the EXTRA_OUTPUT location
        // instead of returning a Bitmap in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        if (grantRead) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
