/*
 * Describes the signed-in user: account ids, web-service URLs, tokens per type, client and app
 * ids, locale, feature flags, the user's own patient record and display settings. Default methods
 * derive the id and person identifier from the account fields, and get the device id from
 * DeviceUtil.
 */
package com.brivitra.patientengagement.core.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivitra.patientengagement.core.utilities.DeviceUtil;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * The signed-in user of a session.
 */
public interface IPEUser extends IPEPerson {
    String getAccountId();

    String getAccountIdentifier();

    String getName();

    String getWebServiceUrl(UrlType targetType);

    String getToken(TokenType targetType);

    void setToken(String token, TokenType targetType);

    String getClientId();

    String getAppId();

    boolean isTrackingEnabled();

    String getLocale();

    boolean isFeatureEnabled(String featureFlag);

    /**
     * Null when the user has no patient record. ContextProvider.getPersons then lists the user as
     * a person, and UserContext.hasProxies treats every accessible patient as a proxy.
     */
    IPEPatient getPatient();

    Bitmap getAvatar(Context context);

    void setDisplayName(String displayName);

    void setColorIndex(int colorIndex);

    void setPhoto(Bitmap photo);

    String getNickname();

    /**
     * The user's id, as the server knows the account.
     */
    default String getId() {
        return getAccountId();
    }

    /**
     * Uses getAccountIdentifier, while getId and the parcel that OrganizationContext writes use
     * getAccountId.
     */
    default String getIdentifier() {
        return getAccountIdentifier();
    }

    /**
     * The id of this device for the user's requests.
     */
    default String getDeviceId() {
        return DeviceUtil.getDeviceId(this);
    }
}
