/*
 * Wraps Glide behind many overloads and alternate names that funnel into a few request shapes.
 * Most variants build their options through options(defaultRes, circle), which uses one resource
 * as both placeholder and error drawable and can add a circle crop; corner rounding is layered on
 * only when no circle is asked for. One loadImage overload draws text on a grey square instead of
 * loading when no url is given, and one display overload reports start, success and failure to an
 * ImageLoadListener. getSizedUrl and its alternate names only build URLs and load nothing.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.attosoft.imagechoose.compat.ImageLoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galvonex.context.AppContextProvider;

/**
 * Static entry points for image loading, all backed by Glide. The placeholder drawable is also
 * shown when a load fails. scanFile registers a saved image with the media library.
 */
public class ImageLoader {

    /**
     * Appends the spec query parameter that asks the server for a picture of the given size:
     * "a.png" with 180 gives "a.png?spec=180", "a.png?x=1" gives "a.png?x=1&spec=180". An empty
     * url is returned as it is.
     */
    public static String getSizedUrl(String url, int size) {
        // TextUtils.isEmpty covers null too, so neither null nor "" gets a bare "?spec=" appended.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }

    /**
     * Same result as getSizedUrl; resizeUrl and getThumbnailUrl below return the same thing as
     * well.
     */
    public static String getResizedUrl(String url, int size) {
        return getSizedUrl(url, size);
    }

    public static String resizeUrl(String url, int size) {
        return getSizedUrl(url, size);
    }

    public static String getThumbnailUrl(String url, int size) {
        return getSizedUrl(url, size);
    }

    /**
     * No placeholder or error drawable here; this overload and the next differ only in argument
     * order.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The same defaultRes shows while loading and stays if the load fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).apply(options(defaultRes, false)).into(imageView);
    }

    /**
     * @param circle crop the picture to a circle
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes, boolean circle) {
        Glide.with(context).load(url).apply(options(defaultRes, circle)).into(imageView);
    }

    /**
     * Loads with corners of cornerDp. When the url is empty and a name is given, the last
     * nameLength characters of the name are drawn in white, nameSizeSp large, on a grey square
     * instead of the picture.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes, boolean circle,
                                 String name, int cornerDp, int nameSizeSp, int nameLength) {
        // This path never calls Glide. With nameLength 2, "张三丰" is drawn as "三丰"; a nameLength
        // longer than the name is clamped to 0 by Math.max, so the whole name is drawn.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(),
                    nameBitmap(context, name.substring(Math.max(0, name.length() - nameLength)), nameSizeSp)));
            return;
        }
        // Converts dp to pixels: with density 3, a cornerDp of 4 gives 12 px.
        int cornerPx = Math.round(cornerDp * context.getResources().getDisplayMetrics().density);
        RequestOptions options = options(defaultRes, circle);
        // Corners are skipped when circle is true, so the circle crop is the only shape applied; a
        // cornerDp of 0 also leaves corners square.
        if (!circle && cornerPx > 0) {
            options = options.transform(new RoundedCorners(cornerPx));
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView imageView, int defaultRes) {
        loadImage(context, url, imageView, defaultRes);
    }

    /**
     * Always circle-cropped, with no placeholder or error drawable.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Rounds the corners by cornerPx pixels.
     */
    public static void load(Context context, String url, ImageView imageView, int defaultRes, int cornerPx) {
        RequestOptions options = options(defaultRes, false);
        if (cornerPx > 0) {
            options = options.transform(new RoundedCorners(cornerPx));
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Routes an in-memory Bitmap through Glide so it gets the same placeholder and circle handling
     * as a URL.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView, int defaultRes, boolean circle) {
        Glide.with(context).load(bitmap).apply(options(defaultRes, circle)).into(imageView);
    }

    /**
     * Same as the four-argument loadImage; the next overload only moves defaultRes before the
     * view.
     */
    public static void display(Context context, String url, ImageView imageView, int defaultRes) {
        loadImage(context, url, imageView, defaultRes);
    }

    public static void display(Context context, String url, int defaultRes, ImageView imageView) {
        loadImage(context, url, imageView, defaultRes);
    }

    public static void display(Context context, String url, ImageView imageView, int defaultRes, boolean circle) {
        loadImage(context, url, imageView, defaultRes, circle);
    }

    /**
     * Loads a drawable resource id instead of a URL, with the same options.
     */
    public static void display(Context context, int imageRes, ImageView imageView, int defaultRes, boolean circle) {
        Glide.with(context).load(imageRes).apply(options(defaultRes, circle)).into(imageView);
    }

    /**
     * Tells the listener when the load starts, when the picture is in the view, and when it failed.
     */
    public static void display(Context context, final String url, final ImageView imageView, int defaultRes,
                               final ImageLoadListener listener) {
        // Runs on the caller's thread before the request is even built.
        listener.onLoadingStarted(url, imageView);
        // asBitmap makes Glide hand a Bitmap to onResourceReady, which the listener needs for
        // onLoadingComplete.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url).apply(options(defaultRes, false));
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // A failed load is reported as cancelled, since the listener is given no other
                // failure callback here.
                listener.onLoadingCancelled(url, imageView);
                // Returning false lets Glide still put the error drawable into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                listener.onLoadingComplete(url, imageView, resource);
                // Returning false lets Glide still set the bitmap into the view after the listener
                // runs.
                return false;
            }
        }).into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int defaultRes) {
        loadImage(context, url, imageView, defaultRes);
    }

    /**
     * 让系统媒体库收录新拍的图片，相册中才看得到；完成时回调 callback（可为 null）
     */
    public static void scanFile(String path, MediaScannerConnection.OnScanCompletedListener callback) {
        // Uses the application context, so no Activity is needed; a null MIME array lets the
        // scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(AppContextProvider.getContext(), new String[]{path}, null, callback);
    }

    private static RequestOptions options(int defaultRes, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(defaultRes).error(defaultRes);
        // circleCrop is added only on request; otherwise the options carry just the two drawables.
        return circle ? options.circleCrop() : options;
    }

    private static Bitmap nameBitmap(Context context, String text, int textSizeSp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        // The square is one text size wider than the text has characters: a 42 px text size with 2
        // characters gives a 126 px square.
        int side = Math.round(paint.getTextSize() * (text.length() + 1));
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        // The baseline is placed so the text sits centred vertically; ascent is negative, so with
        // side 126, ascent -39 and descent 10 the baseline lands at 77.5.
        canvas.drawText(text, side / 2f, (side - paint.ascent() - paint.descent()) / 2f, paint);
        return bitmap;
    }
}
