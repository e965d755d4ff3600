package epic.mychart.android.library.customobjects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.ViewStyleUtils;

/**
 * A person's round avatar: their photo, or their initial on their colour, inside a ring.
 */
public class AvatarDrawable extends Drawable {
    private final Context context;
    private final int color;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    private String initial;
    private Bitmap rendered;

    public AvatarDrawable(Context context, @ColorInt int color, @ColorInt int ringColor) {
        this.context = context;
        this.color = color;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ViewStyleUtils.dipToPixels(context, 2));
        ringPaint.setColor(ringColor);
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        rendered = null;
        invalidateSelf();
    }

    public void setInitial(char initial) {
        this.initial = String.valueOf(initial);
        rendered = null;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        if (rendered == null || rendered.getWidth() != size) {
            rendered = ViewStyleUtils.createAvatarBitmap(context, photo, color, initial, size);
            fillPaint.setShader(new BitmapShader(rendered, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        float radius = size / 2f;
        canvas.save();
        canvas.translate(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius);
        canvas.drawCircle(radius, radius, radius, fillPaint);
        canvas.drawCircle(radius, radius, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
