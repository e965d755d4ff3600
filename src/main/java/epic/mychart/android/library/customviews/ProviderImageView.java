/*
 * Shows a provider's avatar. setProvider draws the initial of the given name at once. When a
 * provider id and a patient context exist, it then asks the server for the provider's photo and
 * hands it to the same drawable when the reply arrives.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivitra.patientengagement.core.images.GeneratedBlobImageWebServiceAPI;
import com.brivitra.patientengagement.core.images.ProviderBlobPhotoResponse;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AvatarDrawable;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;

/**
 * A provider's round avatar: their initial, then their photo once the server has sent it.
 */
public class ProviderImageView extends ImageView {
    public ProviderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProvider(Appointment.Provider provider, String name) {
        int color = getContext().getColor(R.color.wp_White);
        // Kept in a final local so that the completion listener adds the photo to the drawable
        // already on screen.
        final AvatarDrawable avatar = new AvatarDrawable(getContext(), getContext().getColor(R.color.wp_Black), color);
        if (!StringChecks.isNullOrEmpty(name)) {
            // Only the first character is used; a null or empty name leaves the avatar without an
            // initial.
            avatar.setInitial(name.charAt(0));
        }
        setImageDrawable(avatar);
        PatientContext patientContext = AppUtils.getPatientContext();
        // Without a provider id or a patient context there is nothing to request, so the
        // initial-only avatar stays.
        if (provider == null || StringChecks.isNullOrEmpty(provider.getId()) || patientContext == null) {
            return;
        }
        IWebService<ProviderBlobPhotoResponse> service = GeneratedBlobImageWebServiceAPI.getInstance()
                .fetchProviderBlobPhoto(patientContext, provider.getId(), null, false, false);
        service.setOnCompleteListener(response -> {
            if (response != null && response.getPhoto() != null) {
                avatar.setPhoto(response.getPhoto());
            }
        });
        service.run();
    }
}
