/*
 * Caches, per patient identifier, the alerts fetched from the Alerts/GetAlerts service, and shows
 * the cached ones of chosen types as toasts. refresh replaces a patient's list when its request
 * completes, while register only reads the cache, so alerts appear only after a refresh for that
 * identifier has completed. Reads and writes of the map are synchronized on the map.
 */
package epic.mychart.android.library.alerts;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The alerts the server holds for each patient of the session, by the patient's identifier.
 */
public class AlertManager {
    private static final AlertManager instance = new AlertManager();

    private final Map<String, List<Alert>> alerts = new HashMap<>();

    static class Alert {
        @SerializedName("Type")
        String type;
        @SerializedName("Text")
        String text;
    }

    static class AlertsResponse {
        @SerializedName("Alerts")
        List<Alert> alerts = new ArrayList<>();
    }

    public static AlertManager getInstance() {
        return instance;
    }

    /**
     * Shows on the activity, as toasts, the fetched alerts of the patient in view that are of the
     * types.
     */
    public void register(Activity activity, Set<String> types) {
        List<Alert> shown;
        // Only the lookup holds the lock; the list is iterated afterwards, and a refresh puts in a
        // new list rather than changing this one.
        synchronized (alerts) {
            shown = alerts.get(AppUtils.getCurrentIdentifier());
        }
        // With no cached entry for the current identifier, nothing is shown.
        for (Alert alert : shown == null ? new ArrayList<Alert>() : shown) {
            if (types.contains(alert.type)) {
                Toast.makeText(activity, alert.text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the patient's alerts again.
     */
    public void refresh(Context context, String identifier) {
        IPEPatient patient = null;
        // The loop does not stop at the first match, so the last patient with this identifier is
        // used.
        for (PatientAccess access : AppUtils.getPatients()) {
            if (access.getIdentifier().equals(identifier)) {
                patient = access;
            }
        }
        // An unknown identifier or a null service means no request is made and the cached list
        // stays as it was.
        IWebService<AlertsResponse> service = patient == null ? null : AppUtils.createWebService(patient, "Alerts/GetAlerts", AlertsResponse.class);
        if (service != null) {
            service.setOnCompleteListener(response -> {
                synchronized (alerts) {
                    // A null response stores an empty list, clearing earlier alerts for that
                    // patient.
                    alerts.put(identifier, response == null ? new ArrayList<>() : response.alerts);
                }
            });
            service.run();
        }
    }
}
