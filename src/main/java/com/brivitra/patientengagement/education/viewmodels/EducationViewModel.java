/*
 * Caches one LiveData of books per context and starts the books request only when a context is
 * first asked for. The asynchronous web service sets the result on the main thread.
 */
package com.brivitra.patientengagement.education.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.education.EducationService;
import com.brivitra.patientengagement.education.models.BookResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the books of each patient or encounter context; each is loaded on the first request.
 */
public class EducationViewModel extends ViewModel {
    /**
     * Keyed by the context's equals and hashCode, so an equal context reuses the same LiveData.
     */
    private final Map<PatientContext, MutableLiveData<BookResult>> bookResults = new HashMap<>();
    private OnWebServiceErrorListener errorListener;

    public void setOnErrorListener(OnWebServiceErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * The books of the patient, or of the encounter when given an encounter context.
     */
    public LiveData<BookResult> getBookResult(PatientContext context) {
        MutableLiveData<BookResult> data = bookResults.get(context);
        if (data == null) {
            data = new MutableLiveData<>();
            // Stored before the request runs, so a second call during loading returns this
            // LiveData without another request; after a failure it stays without a value and is
            // not requested again.
            bookResults.put(context, data);
            IWebService<BookResult> service = EducationService.getInstance().getBooks(context);
            service.setOnCompleteListener(data::setValue);
            service.setOnErrorListener(e -> {
                if (errorListener != null) {
                    errorListener.onWebServiceError(e);
                }
            });
            service.run();
        }
        return data;
    }
}
