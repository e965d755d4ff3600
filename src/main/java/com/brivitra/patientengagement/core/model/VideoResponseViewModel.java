/*
 * Exposes a fetched video to the UI through LiveData and offers static calls that log when a video
 * is viewed or dismissed. Every network call is made only when the organization supports the
 * HOW_TO_VIDEOS feature. The fetch happens once per view model, and its outcome, success or
 * failure, is posted into the shared LiveData.
 */
package com.brivitra.patientengagement.core.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.GeneratedVideoWebServiceAPI;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

public class VideoResponseViewModel extends ViewModel {
    /**
     * This field is created on the first getVideos call and reused after that; it holds null after
     * a failed fetch.
     */
    private MutableLiveData<VideoResponse> videoLiveData;

    /**
     * The log request runs with no listeners, so its outcome is ignored. The call is skipped when
     * there is no application component, no user context, no organization, or when the feature is
     * off.
     */
    public static void logVideoView(String linkClicked){
        IApplicationComponentAPI appAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if(appAPI != null && appAPI.getUserContext() != null){
            UserContext userContext = appAPI.getUserContext();
            if(userContext.getOrganization() != null && userContext.getOrganization().isFeatureAvailable(SupportedFeature.HOW_TO_VIDEOS)) {
                GeneratedVideoWebServiceAPI.getInstance().logVideoView(userContext, "Android", linkClicked).run();
            }
        }
    }

    /**
     * This follows the same guards as logVideoView but sends the dismiss log instead.
     */
    public static void logVideoDismiss(String linkClicked){
        IApplicationComponentAPI appAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if(appAPI != null && appAPI.getUserContext() != null){
            UserContext userContext = appAPI.getUserContext();
            if(userContext.getOrganization() != null && userContext.getOrganization().isFeatureAvailable(SupportedFeature.HOW_TO_VIDEOS)) {
                GeneratedVideoWebServiceAPI.getInstance().logVideoDismiss(userContext, "Android", linkClicked).run();
            }
        }
    }

    /**
     * Only the first call starts a load. Later calls return the same LiveData even with a
     * different videoId, and they do not fetch again.
     */
    public LiveData<VideoResponse> getVideos(UserContext userContext, String videoId){
        if(videoLiveData == null){
            videoLiveData = new MutableLiveData<>();
            loadVideos(userContext, videoId);
        }

        return videoLiveData;
    }

    /**
     * If the feature is unavailable, nothing is posted, so observers never receive a value.
     */
    private void loadVideos(UserContext userContext, String videoId){
        if(userContext.getOrganization() != null && userContext.getOrganization().isFeatureAvailable(SupportedFeature.HOW_TO_VIDEOS)){
            final WebService service = VideoResponse.fetchVideo(userContext, videoId);
            service.setOnCompleteListener(new OnWebServiceCompleteListener<VideoResponse>(){
                @Override
                public void onWebServiceComplete(VideoResponse response){
                    // postValue is used, so the result can be delivered from a thread other than
                    // the main one.
                    videoLiveData.postValue(response);
                }
            });
            service.setOnErrorListener(new OnWebServiceErrorListener(){

                @Override
                public void onWebServiceError(WebServiceFailedException e){
                    // A failure is reported as a null value, so observers must treat null as "no
                    // video".
                    videoLiveData.postValue(null);
                }
            });
            service.run();
        }
    }
}
