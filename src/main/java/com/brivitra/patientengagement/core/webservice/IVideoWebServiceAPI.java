/*
 * Declares the three how-to video requests, each keyed by a platform and a link and returned as an
 * unstarted web service.
 */
package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Requests for the organization's how-to videos.
 */
public interface IVideoWebServiceAPI {
    IWebService<VideoResponse> getVideo(UserContext userContext, String platform, String link);

    /**
     * This request and the next are typed Void, so the caller gets no result object from them.
     */
    IWebService<Void> logVideoView(UserContext userContext, String platform, String link);

    IWebService<Void> logVideoDismiss(UserContext userContext, String platform, String link);
}
