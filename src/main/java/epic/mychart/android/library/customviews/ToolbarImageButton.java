/*
 * Swaps a button's image and accessibility description between an on and an off state. Each setter
 * stores its value and reapplies the current state, so they can be called in any order.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A toolbar button that is on or off: its image (android:src when on) and its description follow.
 */
public class ToolbarImageButton extends ImageButton {
    private final Drawable drawableOn;
    private Drawable drawableOff;
    private String descriptionOn;
    private String descriptionOff;
    private boolean on = true;

    public ToolbarImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the android:src drawable from the layout as the on image; it is not changed
        // afterwards.
        drawableOn = getDrawable();
    }

    public void setDrawableOff(int resId) {
        drawableOff = getContext().getDrawable(resId);
        update();
    }

    public void setContentDescriptionOn(String description) {
        descriptionOn = description;
        update();
    }

    public void setContentDescriptionOff(String description) {
        descriptionOff = description;
        update();
    }

    public void setOn(boolean on) {
        this.on = on;
        update();
    }

    public boolean isOn() {
        return on;
    }

    private void update() {
        // Without an off image the on image shows in both states; an unset description is applied
        // as null.
        setImageDrawable(on || drawableOff == null ? drawableOn : drawableOff);
        setContentDescription(on ? descriptionOn : descriptionOff);
    }
}
