/*
 * Renders a message preview bubble with the sender name, the preview text, an optional sent date
 * and a sender photo, all tinted from the model's tab color. bindModel does all the work. On its
 * first call it looks up the child views through findViews, so the layout holding these ids must
 * already be inflated. It derives a light fill and a stronger border color from the tab color and
 * shares them across the bubble, its tail and the photo. It then shows either a person photo or a
 * provider photo, never both.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.ui.ProviderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;
import com.brivitra.patientengagement.homepage.utilities.TabColorConverter;

import java.util.List;

public class ProviderTextBubbleControl extends LinearLayout {

    protected ProviderImageView providerPhoto;
    protected PersonImageView personPhoto;
    protected TextView personName;
    protected TextView messagePreview;

    protected ImageView messageTail;
    protected ImageView messageTailBorder;
    protected View messageBackground;
    private TextView dateSent;

    /**
     * Binds the model to the views and tints the text bubble with the tab color
     * @param model The model containing display info
     */
    public void bindModel(ProviderTextBubbleViewModel model) {

        // A null personName marks views not yet looked up; findViews fills all eight fields
        // together, so checking one is enough.
        if (personName == null) {
            findViews();
        }

        int baseColor = TabColorConverter.toColorInt(
                model.getTabColor(),
                getContext());

        // Mixes 85% white into the tab color for the fill: a pure blue base gives red and green
        // near 216 with blue kept at 255.
        int lighterColor = ColorUtils.blendARGB(
                baseColor,
                Color.WHITE,
                0.85f);

        // A half blend with white stays closer to the base than the fill does, so it serves as the
        // border and outline color; pure blue gives about 127, 127, 255.
        int darkerColor = ColorUtils.blendARGB(
                baseColor,
                Color.WHITE,
                0.5f);

        // Sender
        personName.setText(model.getPersonName());

        // Message
        messagePreview.setText(model.getMessagePreview());
        // The typeface is set in both cases so a rebound view does not keep italics from a
        // previous model with no preview.
        messagePreview.setTypeface(null, model.hasNoPreview() ? Typeface.ITALIC : Typeface.NORMAL);

        // A blank date hides the view with GONE, so it takes no layout space.
        if (!StringUtils.isBlank(model.getDateSentDisplayText())) {
            dateSent.setText(model.getDateSentDisplayText());
            dateSent.setVisibility(VISIBLE);
        } else {
            dateSent.setVisibility(GONE);
        }

        // Set message bubble color
        LayerDrawable messageBubble = (LayerDrawable) ContextCompat.getDrawable(getContext(),
                R.drawable.wp_message_bubble_oval).mutate();
        // The mutate above gives this drawable its own state, so tinting does not change other
        // users of the same resource; layer 0 takes the fill and layer 1 the border color.
        messageBubble.getDrawable(0).setTint(lighterColor);
        messageBubble.getDrawable(1).setTint(darkerColor);

        // Set message tail color
        Drawable messageTailDrawable = ContextCompat.getDrawable(getContext(),
                R.drawable.wp_hmp_new_tail);
        Drawable messageBorderDrawable = ContextCompat.getDrawable(getContext(),
                R.drawable.wp_hmp_new_tail_border);
        UiUtil.tintDrawable(messageTailDrawable, lighterColor);
        UiUtil.tintDrawable(messageBorderDrawable, darkerColor);

        messageTail.setImageDrawable(messageTailDrawable);
        messageTailBorder.setImageDrawable(messageBorderDrawable);
        messageBackground.setBackground(messageBubble);

        // Load user photo
        if (model.isSenderMyChartUser() && model.getSenderWprId() != null) {
            // The sender id is compared case-insensitively with each person's identifier; the
            // first match wins and the early return skips the provider branch.
            List<IPEPerson> patientProxies = model.getPatientContext().getPersons();
            if (patientProxies != null) {
                for (IPEPerson proxy : patientProxies) {
                    if (proxy != null && model.getSenderWprId().equalsIgnoreCase(proxy.getIdentifier())) {
                        personPhoto.setPerson(proxy, 48, darkerColor);
                        // INVISIBLE rather than GONE keeps the photo slot's space while the other
                        // photo is shown in it.
                        providerPhoto.setVisibility(INVISIBLE);
                        personPhoto.setVisibility(VISIBLE);
                        return;
                    }
                }
            }
        }
        // Reached when the sender flag is unset, the id is null, the list is null or no person
        // matches; the border width of 1 dp is converted to pixels.
        providerPhoto.setProvider(model.getPersonImage(),
                model.getPersonName(), model.getPatientContext(),
                lighterColor,
                darkerColor,
                (int) UiUtil.dipToPixels(getContext(), 1.0f));
        personPhoto.setVisibility(INVISIBLE);
        providerPhoto.setVisibility(VISIBLE);
    }
    /**
     * Called lazily from bindModel rather than from the constructors, because the children exist
     * only once the layout is inflated.
     */
    protected void findViews() {
        providerPhoto = findViewById(R.id.wp_provider_photo);
        personPhoto = findViewById(R.id.wp_person_photo);
        personName = findViewById(R.id.wp_person_name);
        messagePreview = findViewById(R.id.wp_message_preview);
        messageTail = findViewById(R.id.wp_message_tail);
        messageTailBorder = findViewById(R.id.wp_message_tail_border);
        messageBackground = findViewById(R.id.wp_message_background);
        dateSent = findViewById(R.id.wp_date_sent);

    }

    /**
     * None of the constructors looks up child views; that happens on the first bind.
     */
    public ProviderTextBubbleControl(Context context) {
        super(context);
    }

    public ProviderTextBubbleControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProviderTextBubbleControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
