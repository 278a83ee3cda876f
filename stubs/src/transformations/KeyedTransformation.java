// Part of the stand-in for the Glide transformations: the cache key, equals and hashCode shared by
// the transformations, made from the class name and the parameters.
package transformations;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

abstract class KeyedTransformation extends BitmapTransformation {

    private final String id;

    KeyedTransformation(Object... params) {
        StringBuilder builder = new StringBuilder(getClass().getName());
        for (Object param : params) {
            builder.append('/').append(param);
        }
        id = builder.toString();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyedTransformation && ((KeyedTransformation) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
