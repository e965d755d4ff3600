/*
 * Component API for deep links. It has two ways to build a link from a mode and its parameters,
 * one to open a link for a patient in an organization, and one to get the Intent for a link and a
 * person.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPerson;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and opens the app's deep links: a feature's mode with its parameters.
 */
public interface IDeepLinkComponentAPI extends IComponentAPI {
    String buildDeepLink(String mode, HashMap<String, String> parameters);

    String buildDeepLinkUrl(String mode, Map<String, String> parameters);

    void launchDeepLink(Context context, IPEPatient patient, String link, String organizationId);

    Intent getDeepLinkIntent(String link, IPEPerson person, Context context);
}
