// Stand-in for the Glide transformations' RoundedCornersTransformation: draws the bitmap inside a
// rounded rectangle of the given radius, inset by the margin (all corners rounded).
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends KeyedTransformation {

    /**
     * Only ALL is defined in this stub, while the library's CornerType also has single-corner,
     * side and diagonal values; the type here goes only into the cache key.
     */
    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRoundRect(margin, margin, width - margin, height - margin, radius, radius, paint);
        return bitmap;
    }
}
