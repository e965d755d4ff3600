/*
 * Sets up the first two-factor screen and the web calls behind it. makeFirstFragment picks that
 * screen from the workflow and from the sign-in reply's list of destinations. Each instance method
 * returns a web service that is set up but not yet run, and the caller runs it. All four calls are
 * built by create, which sets the address, user agent, authorization and headers from the
 * signed-in user. The two code checks share their parameters through addValidationParameters.
 */
package com.brivitra.patientengagement.authentication;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.model.DeliveryMethod;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.twofactor.CodeEntryFragment;
import com.brivitra.patientengagement.authentication.twofactor.DeliverySelectionFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorLandingFragment;
import com.brivitra.patientengagement.authentication.webservice.CodeValidationRequest;
import com.brivitra.patientengagement.authentication.webservice.CodeValidationResponse;
import com.brivitra.patientengagement.authentication.webservice.SendCodeResponse;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the two-factor requests (send a code, check a code, at sign-in or for enrollment); each
 * call returns a new, unstarted web service.
 */
public class TwoFactorService {
    /**
     * Created on first use by getInstance and then shared; the class has no other fields.
     */
    private static TwoFactorService instance;

    public static TwoFactorService getInstance() {
        if (instance == null) {
            instance = new TwoFactorService();
        }
        return instance;
    }

    /**
     * The first two-factor screen, for a component host to show: the landing screen to enroll or
     * opt in or out; at sign-in the code entry when the code went (or can only go) to one
     * destination, else the delivery choice.
     *
     * @param allowedDestinations the sign-in reply's destinations, delivery-method values separated by commas
     */
    public static Fragment makeFirstFragment(UserContext userContext, TwoFactorWorkflow workflow, String allowedDestinations, boolean canTrustDevice) {
        // Enrollment, opt-in and opt-out never read the destination list and always start at the
        // landing screen, so allowedDestinations may be null for them.
        if (workflow == TwoFactorWorkflow.Enrollment || workflow.isPostLoginWorkflow()) {
            return TwoFactorLandingFragment.newInstance(userContext, canTrustDevice, workflow);
        }
        List<DeliveryMethod> methods = new ArrayList<>();
        // A null list counts as empty. Each comma-separated entry is trimmed and compared,
        // ignoring case, with every delivery method's wire value. None is skipped, so an empty
        // entry matches nothing. For example "sms, Email" yields SMS then Email, and "SMS,SMS"
        // yields SMS twice.
        for (String destination : allowedDestinations == null ? new String[0] : allowedDestinations.split(",")) {
            for (DeliveryMethod method : DeliveryMethod.values()) {
                if (method != DeliveryMethod.None && method.getValue().equalsIgnoreCase(destination.trim())) {
                    methods.add(method);
                }
            }
        }
        // Exactly one match opens code entry with that method. LoginWithoutDeliverySelection opens
        // code entry whatever matched, with the first match, or None when nothing matched. For
        // "sms, Email" under Login the size is 2, so the delivery choice is shown; under
        // LoginWithoutDeliverySelection code entry opens with SMS. An empty list under Login also
        // leads to the delivery choice.
        if (methods.size() == 1 || workflow == TwoFactorWorkflow.LoginWithoutDeliverySelection) {
            return CodeEntryFragment.newInstance(userContext, methods.isEmpty() ? DeliveryMethod.None : methods.get(0), canTrustDevice, workflow);
        }
        return DeliverySelectionFragment.newInstance(userContext, canTrustDevice, workflow);
    }

    /**
     * Unlike sendEnrollmentCode, this call also sends DeviceID; isResend is passed through as
     * given.
     */
    public IWebService<SendCodeResponse> sendLoginCode(UserContext userContext, String deliveryMethod, String userId, String deviceId, boolean isResend) {
        IWebService<SendCodeResponse> service = create(userContext, "SendLoginCode", SendCodeResponse.class);
        service.addParameter("DeliveryMethod", deliveryMethod);
        service.addParameter("UserID", userId);
        service.addParameter("DeviceID", deviceId);
        service.addParameter("IsResend", isResend);
        return service;
    }

    public IWebService<SendCodeResponse> sendEnrollmentCode(UserContext userContext, String deliveryMethod, String userId, boolean isResend) {
        IWebService<SendCodeResponse> service = create(userContext, "SendEnrollmentCode", SendCodeResponse.class);
        service.addParameter("DeliveryMethod", deliveryMethod);
        service.addParameter("UserID", userId);
        service.addParameter("IsResend", isResend);
        return service;
    }

    /**
     * Sends the code and the trust choice, plus the user and device IDs taken from request;
     * request is read at once, so it must not be null.
     */
    public IWebService<CodeValidationResponse> validateLoginCode(UserContext userContext, String code, boolean trustDevice, CodeValidationRequest request) {
        IWebService<CodeValidationResponse> service = create(userContext, "ValidateLoginCode", CodeValidationResponse.class);
        addValidationParameters(service, code, trustDevice, request);
        return service;
    }

    /**
     * @param isOptInOrOut true when a signed-in user turns two-factor on or off, false for enrollment at sign-in
     */
    public IWebService<CodeValidationResponse> validateEnrollmentCode(UserContext userContext, String code, boolean trustDevice, CodeValidationRequest request, boolean isOptInOrOut) {
        // Same parameters as validateLoginCode, with IsOptInOrOut added after the shared ones.
        IWebService<CodeValidationResponse> service = create(userContext, "ValidateEnrollmentCode", CodeValidationResponse.class);
        addValidationParameters(service, code, trustDevice, request);
        service.addParameter("IsOptInOrOut", isOptInOrOut);
        return service;
    }

    /**
     * Both code checks use this, so they send the same parameter names; UserID and DeviceID come
     * from request, not from the user context.
     */
    private static void addValidationParameters(IWebService<?> service, String code, boolean trustDevice, CodeValidationRequest request) {
        service.addParameter("Code", code);
        service.addParameter("TrustDevice", trustDevice);
        service.addParameter("UserID", request.getUserId());
        service.addParameter("DeviceID", request.getDeviceId());
    }

    /**
     * Returns a JSON web service for one TwoFactor call, not yet run. The user's own Interconnect
     * address is used first; a blank one falls back to the app-wide address from UrlProvider.
     */
    private static <T> IWebService<T> create(UserContext userContext, String call, Class<T> responseType) {
        IWebService<T> service = new WebService<>(false);
        String url = userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // The suffix and call name are joined to the base as plain text with no slash inserted,
        // e.g. base + "_2016/TwoFactor/ValidateLoginCode".
        service.setUrl(url + "_2016/TwoFactor/" + call);
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        // The authorization value is a fixed scheme word, a space and the user's token. The
        // headers that follow carry the user's locale and device ID and the organization's website
        // name.
        service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
        service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
        service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
        service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // The response processor gets responseType, so the reply is parsed into SendCodeResponse
        // or CodeValidationResponse, whichever the caller asked for.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, responseType, userContext));
        return service;
    }
}
