/*
 * Builds the web-view fragments and argument bundles that open the messaging screens, and decides
 * whether a patient may use messaging or compose. Each builder points a MyChartWebArgs at a named
 * web activity and gives the patient context for both context arguments. The four fragment methods
 * share getTitle and the same close-button style. The bundle methods instead store the args,
 * button style and an alert-refresh flag under three fixed keys. Bundle methods that URL-encode a
 * value return null when encoding fails.
 */
package com.brivitra.patientengagement.messages;

import android.content.Context;
import android.os.Bundle;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IMessagesComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MessagesComponentAPI implements IMessagesComponentAPI {

    /**
     * Prefers the current organization's custom Messages string from ContextProvider. It falls
     * back to the component's title resource when there is no current context or organization, or
     * when that custom string is blank.
     */
    private String getTitle(Context context) {
        String result = "";
        if(context != null && ContextProvider.getInstance().getCurrentContext() != null && ContextProvider.getInstance().getCurrentContext().getOrganization() != null) {
            result = ContextProvider.getInstance().getCurrentContext().getOrganization().getCustomString(context, IPEOrganization.OrganizationCustomString.Messages);
        }

        if(StringUtils.isBlank(result)) {
            result = context.getResources().getString(R.string.wp_messages_component_title);
        }

        return result;
    }

    @Override
    public MyChartWebViewFragment createMessagesWebFragment(PatientContext patientContext, Context context) {
        // The activity name is the only difference between the four fragment methods: inbox opens
        // "customerservice", sent opens "commcenter" and drafts opens "medicaladvice". None of
        // them passes URL parameters.
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "askquestion", null);
        return MyChartWebViewFragment.newInstance(args, null, getTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public MyChartWebViewFragment createInboxWebFragment(PatientContext patientContext, Context context) {
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "customerservice", null);
        return MyChartWebViewFragment.newInstance(args, null, getTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public ComponentAccessResult checkMessagesAccess(PatientContext patientContext) {
        ComponentAccessResult componentAccessResult;

        if (patientContext == null || patientContext.getPatient() == null || patientContext.getOrganization() == null) {
            componentAccessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (!patientContext.getPatient().hasSecurityPoint("MedicalAdvice")) {
            componentAccessResult = ComponentAccessResult.MISSING_SECURITY;
        } else {
            componentAccessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return componentAccessResult;
    }

    @Override
    public MyChartWebViewFragment createSentWebFragment(PatientContext patientContext, Context context) {
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "commcenter", null);
        return MyChartWebViewFragment.newInstance(args, null, getTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public MyChartWebViewFragment createDraftsWebFragment(PatientContext patientContext, Context context) {
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", null);
        return MyChartWebViewFragment.newInstance(args, null, getTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public ComponentAccessResult checkComposeAccess(PatientContext patientContext) {
        ComponentAccessResult componentAccessResult;

        if (patientContext == null || patientContext.getPatient() == null || patientContext.getOrganization() == null) {
            componentAccessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (!patientContext.getOrganization().isFeatureAvailable(SupportedFeature.MO_MESSAGES)) {
            componentAccessResult = ComponentAccessResult.MISSING_SERVER_UPDATE;
        } else if(!patientContext.getPatient().hasSecurityPoint("CommCenter")) {
            componentAccessResult = ComponentAccessResult.MISSING_SECURITY;
        } else {
            componentAccessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return componentAccessResult;
    }

    @Override
    public Bundle createReplyBundle(PatientContext patientContext, String subject, String orgId) {
        ArrayList<Parameter> urlParameters = new ArrayList<>();
        urlParameters.add(new Parameter("subject", subject));
        if (!StringUtils.isBlank(orgId)) {
            String encodedOrgId;
            try {
                encodedOrgId = URLEncoder.encode(orgId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            urlParameters.add(new Parameter("org", encodedOrgId));
        }
        // This uses the five-argument constructor with a fresh PEOrganizationInfo, as
        // createMessageBundle does. The fragment methods use the four-argument form.
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", urlParameters, new PEOrganizationInfo());
        Bundle b = new Bundle();
        // These three entries (args, CLOSE style value, refresh-alerts true) are identical in
        // every bundle method here.
        b.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", args);
        b.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        b.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS", true);
        return b;
    }

    @Override
    public Bundle createDraftBundle(PatientContext patientContext, String subject, String body) {
        ArrayList<Parameter> urlParameters = new ArrayList<>();
        urlParameters.add(new Parameter("account", subject));
        urlParameters.add(new Parameter("context", body));

        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "billingcustsvc", urlParameters);
        Bundle b = new Bundle();
        b.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", args);
        b.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        b.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS", true);
        return b;
    }

    @Override
    public Bundle createComposeBundle(PatientContext patientContext, String key, String value, boolean isEncrypted, String orgID) {
        String encodedValue;
        try {
            encodedValue = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        String encrypted = isEncrypted ? "1" : "0";
        ArrayList<Parameter> urlParameters = new ArrayList<>();
        urlParameters.add(new Parameter(key, encodedValue));
        urlParameters.add(new Parameter("isencrypted", encrypted));
        if (!StringUtils.isBlank(orgID)) {
            String encodedOrgID;
            try {
                encodedOrgID = URLEncoder.encode(orgID, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            urlParameters.add(new Parameter("org", encodedOrgID));
        }
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "conversation", urlParameters);
        Bundle b = new Bundle();
        b.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", args);
        b.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        b.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS", true);
        return b;
    }

    @Override
    public Bundle createMessageBundle(PatientContext patientContext, IMessageProvider provider) {
        ArrayList<Parameter> urlParameters = new ArrayList<>();
        urlParameters.add(new Parameter("provRecip", provider.getId()));

        String encrypted = provider.isActive() ? "1" : "0";
        urlParameters.add(new Parameter("isProvEncrypted", encrypted));

        if (provider.getOrganization().isExternal()) {
            String encodedOrgID;
            try {
                encodedOrgID = URLEncoder.encode(provider.getOrganization().getOrganizationID(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            urlParameters.add(new Parameter("org", encodedOrgID));
        }

        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", urlParameters, new PEOrganizationInfo());
        Bundle b = new Bundle();
        b.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", args);
        b.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        b.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS", true);
        return b;
    }
}
