package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.utilities.UiUtil;

/**
 * A round photo of a person the session knows (the person's avatar when there is no photo).
 */
public class PersonImageView extends AppCompatImageView {

    public PersonImageView(Context context) {
        super(context);
    }

    public PersonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param sizeDp the width and height of the photo
     * @param color  the ring drawn around the photo
     */
    public void setPerson(IPEPerson person, int sizeDp, int color) {
        int size = (int) UiUtil.dipToPixels(getContext(), sizeDp);
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view that has no layout params yet keeps whatever size its layout gives it.
        if (params != null) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(color);
        setBackground(ring);
        // A 2 dp padding lets the ring background show around the photo.
        int border = (int) UiUtil.dipToPixels(getContext(), 2);
        setPadding(border, border, border, border);
        // Passing true asks for the avatar when the person has no photo.
        Bitmap photo = person.getPhoto(getContext(), true);
        setImageBitmap(photo);
        setContentDescription(person.getFullName());
    }
}
