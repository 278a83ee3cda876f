/*
 * An activity with no layout that turns the caller's extras into MIME types and a
 * multiple-selection flag, then launches ACTION_GET_CONTENT once. When the picker returns, a
 * worker thread collects the picked URIs and copies up to the maximum count into the cache
 * directory. The result is then set on the UI thread and the activity finishes. The minimum count
 * only decides whether an empty selection is reported as a cancel.
 */
package com.galvonex.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvonex.mediapicker.bean.BMediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks media through the system's content picker and copies each picked item into the cache, so
 * that the caller gets plain file paths. Answers with "EXTRA_MEDIA_PICK_DATA" (ArrayList of
 * BMediaFile) and "EXTRA_OPEN_ORIGIN".
 */
public class MediaPickerActivity extends Activity {

    /**
     * The key names are shared with MediaPickerBuilder, which writes them into the launching
     * intent.
     */
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String EXTRA_MIN_COUNT = "EXTRA_MIN_COUNT";
    public static final String EXTRA_IMAGE_ONLY = "EXTRA_IMAGE_ONLY";
    public static final String EXTRA_INCLUDE_FILES = "EXTRA_INCLUDE_FILES";
    public static final String EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE";
    public static final String EXTRA_SHOW_ORIGIN = "EXTRA_SHOW_ORIGIN";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker has already been launched, so returning here avoids opening
        // a second one; its answer still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent args = getIntent();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // setType takes one type: images and videos (type 0) go as a list of types
        String[] types = mimeType(args).split(",");
        pick.setType(types.length > 1 ? "*/*" : types[0]);
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The default maximum of 9 allows multiple selection; a maximum of 1 or less asks for one
        // item.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, args.getIntExtra(EXTRA_MAX_COUNT, 9) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    /**
     * Precedence: including files beats everything. Image-only or media type 1 (the default) gives
     * images, and type 2 gives videos. Any other value, such as 0, gives images and videos.
     */
    private static String mimeType(Intent args) {
        if (args.getBooleanExtra(EXTRA_INCLUDE_FILES, false)) {
            return "*/*";
        }
        if (args.getBooleanExtra(EXTRA_IMAGE_ONLY, false) || args.getIntExtra(EXTRA_MEDIA_TYPE, 1) == 1) {
            return "image/*";
        }
        return args.getIntExtra(EXTRA_MEDIA_TYPE, 1) == 2 ? "video/*" : "image/*,video/*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copying large videos takes long: it runs off the main thread, and the answer comes back on it.
        new Thread(() -> {
            // The list is filled on the worker thread and read on the UI thread only after the
            // loop has finished.
            ArrayList<BMediaFile> files = new ArrayList<>();
            if (resultCode == RESULT_OK && data != null) {
                // Items beyond the maximum are dropped in pick order: 12 picked with the default
                // maximum of 9 keeps the first 9. The check runs before copying, so dropped items
                // are never copied.
                int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
                for (Uri uri : pickedUris(data)) {
                    if (files.size() >= max) {
                        break;
                    }
                    // An item whose copy throws IOException is skipped and the rest are kept, so
                    // the list can end up empty. The MIME type comes from the content resolver and
                    // may be null.
                    try {
                        files.add(new BMediaFile(copyToCache(uri), getContentResolver().getType(uri)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            runOnUiThread(() -> {
                // With the default minimum of 1, an empty list means RESULT_CANCELED. With a
                // minimum of 0, even a picker cancel returns RESULT_OK with an empty list.
                if (files.isEmpty() && getIntent().getIntExtra(EXTRA_MIN_COUNT, 1) > 0) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent result = new Intent();
                    result.putExtra("EXTRA_MEDIA_PICK_DATA", files);
                    // Always false here.
                    result.putExtra("EXTRA_OPEN_ORIGIN", false);
                    setResult(RESULT_OK, result);
                }
                finish();
            });
        }).start();
    }

    /**
     * Multiple selection comes back as ClipData and a single pick as getData. If neither is
     * present, the list is empty.
     */
    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file: URI is already a path, so it is returned without copying; any other scheme is
     * streamed into the cache.
     */
    private String copyToCache(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "mediapicker");
        dir.mkdirs();
        String name = uri.getLastPathSegment();
        // The timestamp prefix separates names across picks. File.getName keeps only the text
        // after the last slash, so a segment such as "x/a.jpg" becomes "a.jpg". A missing segment
        // falls back to "media".
        File target = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "media" : new File(name).getName()));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target.getAbsolutePath();
    }
}
