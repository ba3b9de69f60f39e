// Stand-in for the BlurView library (com.github.Dimezis:BlurView is not served here). Written for
// this project: only the members the app calls, under the library's public names.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A layout that shows, behind its children, the blurred content of a root view under it, with an
 * overlay color on top. The content is captured at an eighth of the size, blurred and drawn
 * stretched, each time the view is drawn.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final float SCALE = 8f;

    @Nullable
    private ViewGroup rootView;
    @Nullable
    private BlurAlgorithm algorithm;
    @Nullable
    private Drawable frameClearDrawable;
    private float radius = 16f;
    @ColorInt
    private int overlayColor;
    private boolean blurEnabled = true;
    private boolean capturing;
    @Nullable
    private Bitmap capture;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] ownLocation = new int[2];

    public BlurView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Blurs what {@code rootView} shows under this view with {@code algorithm}.
     */
    public BlurViewFacade setupWith(@NonNull ViewGroup rootView, @Nullable BlurAlgorithm algorithm) {
        this.rootView = rootView;
        this.algorithm = algorithm;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(@Nullable Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(@ColorInt int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (capturing) {
            // Drawn while the root view is captured: this view is part of it, and draws nothing.
            return;
        }
        if (blurEnabled && rootView != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap blurred = captureRoot();
            if (blurred != null) {
                canvas.save();
                canvas.scale(SCALE, SCALE);
                canvas.drawBitmap(blurred, 0f, 0f, paint);
                canvas.restore();
            }
        }
        canvas.drawColor(overlayColor);
        super.onDraw(canvas);
    }

    @Nullable
    private Bitmap captureRoot() {
        int width = (int) Math.ceil(getWidth() / SCALE);
        int height = (int) Math.ceil(getHeight() / SCALE);
        if (capture == null || capture.getWidth() != width || capture.getHeight() != height) {
            capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(capture);
        rootView.getLocationOnScreen(rootLocation);
        getLocationOnScreen(ownLocation);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(new Rect(0, 0, rootView.getWidth(), rootView.getHeight()));
            frameClearDrawable.draw(canvas);
        }
        capturing = true;
        try {
            rootView.draw(canvas);
        } finally {
            capturing = false;
        }
        return algorithm.blur(capture, radius / SCALE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (capture != null) {
            capture.recycle();
            capture = null;
        }
    }
}
