package epic.mychart.android.library.general;

import com.brivitra.patientengagement.core.utilities.color.ColorUtil;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.StringChecks;

import java.util.Map;

/**
 * Loads the signed-in organization's branding (mobile assets, branding configuration) and custom
 * strings from the server. Runs on the sign-in's background thread; what fails to load keeps the
 * defaults.
 */
public final class BrandingLoader {
    /**
     * The style sheet colour the other brand colours are derived from.
     */
    private static final String BRAND_COLOR_KEY = "WPColor-BrandPrimary";

    public static void load(WebServer server, AuthenticateResponse response) {
        String serverUrl = server.getUrl();
        String language = LocaleUtil.getLocaleIdentifier();
        // Cleared first, so a previous organization's colours and strings do not carry into this
        // sign-in even when every fetch below fails.
        BrandingColors.reset();
        CustomStrings.clearAll();

        BrandingColors.BrandingAssets assets = fetch(serverUrl, BrandingColors.BrandingAssets.buildMobileAssetsUrl(serverUrl, language),
                response, BrandingColors.BrandingAssets.class);
        String configUrl = response.getBrandingConfigurationUrl();
        // With no configuration URL no request is made, and initialize receives null JSON.
        String json = StringChecks.isNullOrEmpty(configUrl) ? null : fetch(serverUrl, configUrl, response, String.class);
        BrandingColors.initialize(serverUrl, server.getWebsiteName(), assets, json);
        // The brand colour is read only when initialize has left branding configured.
        if (BrandingColors.isConfigured()) {
            BrandingColors.setBrandColor(brandColor(json));
        }

        // The custom strings URL is built on the server URL, so this request always carries the
        // ticket.
        Map<?, ?> strings = fetch(serverUrl, serverUrl + "api/MobileAssets/LoadCustomStrings?lang=" + language, response, Map.class);
        if (strings != null) {
            for (Map.Entry<?, ?> entry : strings.entrySet()) {
                // Keys and values are stored as text whatever JSON type they came as. Keys are
                // normalized so that lookups match.
                CustomStrings.getDefaultCache().put(StringChecks.normalizeKey(String.valueOf(entry.getKey())), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * The brand colour of the configuration, or -1 (no brand colour) when it has none.
     */
    private static int brandColor(String json) {
        BrandingConfig.ColorSettings settings = BrandingConfig.parse(json).getColorSettings();
        // A missing colour name and a value that does not parse both end as -1.
        Integer color = settings == null || settings.getColors() == null ? null : ColorUtil.parseRgba(settings.getColors().get(BRAND_COLOR_KEY));
        return color == null ? -1 : color;
    }

    /**
     * The JSON reply of the URL read as the type, or null when the request fails. Only the
     * server's own URLs get the session ticket.
     */
    private static <T> T fetch(String serverUrl, String url, AuthenticateResponse response, Class<T> type) {
        // The one-element array lets the listener hand the result back. fetch reads it as soon as
        // run() returns, and the slot stays null when no result was delivered.
        final Object[] reply = new Object[1];
        IWebService<T> service = new WebService<>(true);
        service.setUrl(url);
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        // This is a prefix check on the server URL. Requests to any other address, such as a
        // configuration hosted elsewhere, go without the ticket.
        if (url.startsWith(serverUrl)) {
            service.setAuthorization("MyChart " + response.getTicket());
        }
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, null));
        service.setOnCompleteListener(result -> reply[0] = result);
        service.run();
        // type.cast accepts null, so a failed request returns null instead of throwing.
        return type.cast(reply[0]);
    }
}
