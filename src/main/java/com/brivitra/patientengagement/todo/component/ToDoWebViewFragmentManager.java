package com.brivitra.patientengagement.todo.component;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.models.EscalationProvider;

import java.net.URLEncoder;
import java.util.HashMap;

public class ToDoWebViewFragmentManager extends MyChartWebViewFragmentManager {
    private static final String ARGS_KEY_PATIENT_CONTEXT = "ToDoWebViewFragmentManager.ARGS_KEY_PATIENT_CONTEXT";

    public ToDoWebViewFragmentManager() {
        super();
    }

    /**
     * The context is stored in the inherited args bundle rather than in a field.
     */
    public ToDoWebViewFragmentManager(PatientContext patientContext) {
        getArgs().putParcelable(ARGS_KEY_PATIENT_CONTEXT, patientContext);
    }

    @Override
    public boolean handleUri(MyChartWebViewFragment fragment, Uri uri, boolean fromUserInteraction) {
        if (super.handleUri(fragment, uri, fromUserInteraction)) {
            return true;
        } else {
            // Matched as a substring anywhere in the full URI string.
            if (uri.toString().contains("communication-center/medical-advice")) {
                String provRecip = uri.getQueryParameter("provRecip");
                return openProviderDeepLink(fragment.getContext(), provRecip, fragment.getOrgInfo());
            }
        }
        return false;
    }

    private boolean openProviderDeepLink(Context context, String serializedProviderRecip, PEOrganizationInfo organizationInfo) {
        IDeepLinkComponentAPI deepLinkAPI = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        // With no deep-link API registered, the URI is reported as not handled.
        if (deepLinkAPI == null) {
            return false;
        }
        HashMap<String, String> properties = new HashMap<>();
        // A blank provRecip, or an encoding failure that empties the map, still launches the link,
        // only without a provider property.
        if (!StringUtils.isBlank(serializedProviderRecip)) {
            EscalationProvider provider = new EscalationProvider(serializedProviderRecip, organizationInfo, true);
            String strJson = new Gson().toJson(provider);
            try {
                properties.put("provider", URLEncoder.encode(strJson, "UTF-8"));
            } catch (Exception e) {
                properties.clear();
            }
        }
        deepLinkAPI.launchDeepLink(context, null, deepLinkAPI.buildDeepLinkUrl("medadvice", properties), organizationInfo.getOrganizationID());
        // Reports the URI as handled once the launch call returns.
        return true;
    }
}
