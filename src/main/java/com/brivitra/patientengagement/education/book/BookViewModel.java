/*
 * Loads one book's pages through the education service into a single LiveData that the caller
 * observes. Each getPageList call sends a new contents request. The first call creates the
 * LiveData and uses the load listener; later calls use the refresh listener on the same LiveData.
 */
package com.brivitra.patientengagement.education.book;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.education.EducationService;
import com.brivitra.patientengagement.education.models.ContentsResult;
import com.brivitra.patientengagement.education.models.PageList;

/**
 * Holds the pages of one book. The first request loads them; a later one (the fragment made
 * again) refreshes them, as their statuses may have changed.
 */
public class BookViewModel extends ViewModel {
    /**
     * Null until the first getPageList call, which also marks every later call as a refresh.
     */
    MutableLiveData<PageList> pageListData;
    private OnWebServiceErrorListener errorListener;

    public void setOnErrorListener(OnWebServiceErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public LiveData<PageList> getPageList(String titleId, PatientContext context) {
        OnWebServiceCompleteListener<ContentsResult> listener;
        if (pageListData == null) {
            pageListData = new MutableLiveData<>();
            listener = new ContentsLoadListener(this);
        } else {
            listener = new ContentsRefreshListener(this);
        }
        IWebService<ContentsResult> service = EducationService.getInstance().getContents(context, titleId);
        service.setOnCompleteListener(listener);
        // The field is read when the error arrives, so a listener set after the request started
        // still gets it; with none set, the error is dropped.
        service.setOnErrorListener(e -> {
            if (errorListener != null) {
                errorListener.onWebServiceError(e);
            }
        });
        service.run();
        return pageListData;
    }
}
