/*
 * Shows a provider as initials on a filled, bordered circle, and swaps in a photo fetched from the
 * server when one arrives. Each setProvider call first resets the view to the initials. A fetch
 * starts only for photo info with a non-blank ser id, a patient context and the organization's
 * PROVIDER_PHOTOS feature. The ser id is stored as the view's tag, and the reply is shown only
 * while the tag still equals it. Both children fill the frame.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.patientengagement.core.images.GeneratedBlobImageWebServiceAPI;
import com.brivitra.patientengagement.core.images.ProviderBlobPhotoResponse;
import com.brivitra.patientengagement.core.images.ProviderPhotoInfo;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;

/**
 * A provider's round photo, fetched from the server; until it arrives, or when there is none, the
 * provider's initials on a coloured circle.
 */
public class ProviderImageView extends FrameLayout {
    private final TextView initials;
    private final ImageView photo;

    public ProviderImageView(Context context) {
        this(context, null);
    }

    public ProviderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initials = new TextView(context);
        initials.setGravity(Gravity.CENTER);
        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(initials, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the initials, so it draws on top of them when visible.
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProvider(ProviderPhotoInfo image, String name, PatientContext patientContext,
                            int fillColor, int borderColor, int borderWidth) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(fillColor);
        circle.setStroke(borderWidth, borderColor);
        setBackground(circle);
        initials.setText(initialsOf(name));
        initials.setTextColor(borderColor);
        initials.setVisibility(VISIBLE);
        // Clearing the earlier photo matters when the view is rebound to another provider.
        photo.setImageDrawable(null);
        photo.setVisibility(GONE);
        setContentDescription(name);
        if (image == null || StringUtils.isBlank(image.getSerId()) || patientContext == null
                || !patientContext.getOrganization().isFeatureAvailable(SupportedFeature.PROVIDER_PHOTOS)) {
            return;
        }
        final String serId = image.getSerId();
        setTag(serId);
        IWebService<ProviderBlobPhotoResponse> service = GeneratedBlobImageWebServiceAPI.getInstance().fetchProviderBlobPhoto(
                patientContext, serId, image.getOrganizationId(), image.isExternal(), image.isSerIdEncrypted());
        // on an error the initials stay
        service.setOnCompleteListener(response -> {
            Bitmap bitmap = response == null ? null : response.getPhoto();
            // the view may have been bound to another provider meanwhile
            if (bitmap != null && serId.equals(getTag())) {
                photo.setImageBitmap(bitmap);
                photo.setVisibility(VISIBLE);
                initials.setVisibility(GONE);
            }
        });
        service.run();
    }

    /**
     * Takes the uppercased first letter of at most two words, skipping words that end in a period;
     * for example, "Dr. Jane Q. Doe" gives "JD", and a null name gives an empty string.
     */
    private static String initialsOf(String name) {
        StringBuilder result = new StringBuilder();
        if (name != null) {
            // Trimming first keeps leading whitespace from producing an empty first word, and the
            // isEmpty check covers an all-blank name.
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && !word.endsWith(".") && result.length() < 2) {
                    result.append(Character.toUpperCase(word.charAt(0)));
                }
            }
        }
        return result.toString();
    }
}
