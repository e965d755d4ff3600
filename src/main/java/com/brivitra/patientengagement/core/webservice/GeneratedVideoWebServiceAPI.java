/*
 * Supplies one lazily created IVideoWebServiceAPI whose three requests differ only in path and
 * response type. All three go through create. create picks the user's server URL or the app-wide
 * default, sets the authorization and headers from the user context, and adds the platform and
 * link as JSON parameters. The service is returned without being run, so the caller starts it and
 * handles its result.
 */
package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Builds the how-to video requests; each call returns a new, unstarted web service.
 */
public class GeneratedVideoWebServiceAPI {
    private static IVideoWebServiceAPI instance;

    /**
     * The instance is created on the first call and reused afterwards; it keeps no per-request
     * state.
     */
    public static IVideoWebServiceAPI getInstance() {
        if (instance == null) {
            instance = new VideoWebServiceAPIImpl();
        }
        return instance;
    }

    private static class VideoWebServiceAPIImpl implements IVideoWebServiceAPI {
        @Override
        public IWebService<VideoResponse> getVideo(UserContext userContext, String platform, String link) {
            // The response is parsed into VideoResponse, while the two logging calls below parse
            // into Void.
            return create(userContext, "Video/GetVideo", VideoResponse.class, platform, link);
        }

        @Override
        public IWebService<Void> logVideoView(UserContext userContext, String platform, String link) {
            return create(userContext, "Video/LogVideoView", Void.class, platform, link);
        }

        @Override
        public IWebService<Void> logVideoDismiss(UserContext userContext, String platform, String link) {
            return create(userContext, "Video/LogVideoDismiss", Void.class, platform, link);
        }

        private static <T> IWebService<T> create(UserContext userContext, String path, Class<T> type, String platform, String link) {
            IWebService<T> service = new WebService<>(false);
            // A missing user, or a blank URL, falls back to the app-wide default base.
            String urlString = userContext.getUser() == null ? null : userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
            if (StringUtils.isBlank(urlString)) {
                urlString = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            // Example: base "B/" and path "Video/GetVideo" give "B/_2019/Video/GetVideo". No
            // separator is added after the base.
            service.setUrl(urlString + "_2019/" + path);
            service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The token, locale and device id come from the user and the website name from the
            // organization, so the user context must carry both a user and an organization.
            service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
            service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
            service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
            service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The response class chosen by the caller decides how the JSON body is parsed.
            service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, userContext));
            service.addParameter("Platform", platform);
            service.addParameter("Link", link);
            return service;
        }
    }
}
