/*
 * Fetches the custom features from the CustomFeatures/GetFeatures web service for the patient in
 * view and hands them to a FeatureListener as CustomFeature objects. Gson reads the JSON reply
 * into FeaturesResponse and Feature, then each entry's type text is matched to a FeatureType. The
 * listener hears of failure at once when no service can be made. Otherwise it hears from the
 * service's complete or error callback.
 */
package epic.mychart.android.library.springboard;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.customobjects.ReadOnlyList;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The custom features (FDIs) the patient in view's organization offers.
 */
public class FeatureService {
    /**
     * Told the features, or why they could not be fetched.
     */
    public interface FeatureListener {
        void onSuccess(ReadOnlyList<CustomFeature> availableFeatures);

        void onFailure(ErrorDetails error);
    }

    static class Feature {
        @SerializedName("FdiId")
        String fdiId;
        @SerializedName("Encrypted")
        boolean encrypted;
        @SerializedName("Type")
        String type;
    }

    static class FeaturesResponse {
        /**
         * Starts as an empty list, so a reply object built without this field yields no features.
         */
        @SerializedName("Features")
        List<Feature> features = new ArrayList<>();
    }

    /**
     * A feature of a type the app does not know keeps no type.
     */
    public static void getFeatures(final FeatureListener listener) {
        PatientContext context = AppUtils.getPatientContext();
        // With no patient context, a null patient is passed on.
        IWebService<FeaturesResponse> service = AppUtils.createWebService(context == null ? null : context.getPatient(),
                "CustomFeatures/GetFeatures", FeaturesResponse.class);
        // Without a service no request is sent, and the failure is reported at once with empty
        // error details.
        if (service == null) {
            listener.onFailure(new ErrorDetails());
            return;
        }
        service.setOnCompleteListener(response -> {
            final ArrayList<CustomFeature> features = new ArrayList<>();
            // A null reply is treated as an empty list, so success is still reported, with no
            // items.
            for (Feature feature : response == null ? new ArrayList<Feature>() : response.features) {
                CustomFeature custom = new CustomFeature();
                custom.setFdiId(feature.fdiId, feature.encrypted);
                for (CustomFeature.FeatureType type : CustomFeature.FeatureType.values()) {
                    // The match ignores case, so "contextual_fdi" maps to CONTEXTUAL_FDI. An
                    // unmatched type leaves the feature's type null, but the feature is still
                    // added.
                    if (type.name().equalsIgnoreCase(feature.type)) {
                        custom.setFeatureType(type);
                    }
                }
                features.add(custom);
            }
            listener.onSuccess(new ReadOnlyList<CustomFeature>() {
                @Override
                public List<CustomFeature> getItems() {
                    // getItems gives a read-only view of the list, while toArrayList gives a copy
                    // the caller may change.
                    return Collections.unmodifiableList(features);
                }

                @Override
                public boolean hasItems() {
                    return !features.isEmpty();
                }

                @Override
                public ArrayList<CustomFeature> toArrayList() {
                    return new ArrayList<>(features);
                }
            });
        });
        service.setOnErrorListener(error -> listener.onFailure(new ErrorDetails(error)));
        service.run();
    }
}
