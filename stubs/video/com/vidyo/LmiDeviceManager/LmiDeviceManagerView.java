// Stand-in for the video SDK's video view (com.vidyo.LmiDeviceManager.LmiDeviceManagerView); joins the main build as the SDK jar would.
package com.vidyo.LmiDeviceManager;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view the call's video is drawn in. It tells the Callback its context implements when to
 * render, release, resize and of touches.
 */
public class LmiDeviceManagerView extends View {
    public interface Callback {
        void LmiDeviceManagerViewRender();

        void LmiDeviceManagerViewRenderRelease();

        void LmiDeviceManagerViewTouchEvent(int id, int action, int x, int y);

        void LmiDeviceManagerViewResize(int width, int height);
    }

    private final Callback callback;
    private boolean paused;

    public LmiDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        while (!(context instanceof Callback) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        callback = context instanceof Callback ? (Callback) context : null;
        setWillNotDraw(false);
    }

    public void onPause() {
        paused = true;
        if (callback != null) {
            callback.LmiDeviceManagerViewRenderRelease();
        }
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (callback != null) {
            callback.LmiDeviceManagerViewResize(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paused && callback != null) {
            callback.LmiDeviceManagerViewRender();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.LmiDeviceManagerViewTouchEvent(event.getPointerId(0), event.getActionMasked(), (int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
