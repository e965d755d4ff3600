package epic.mychart.android.library.documentcenter;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Fetches a document of the patient in view from the server, with its content.
 */
public class DocumentLoader {
    /**
     * Told on the main thread.
     */
    public interface Callback {
        void onAttachmentLoaded(Attachment attachment);

        void onLoadFailed(WebServiceFailedException e);
    }

    /**
     * @param id           the document's DCS id
     * @param organization the organization holding it; blank for the server's own
     */
    public void loadDocument(String id, String organization, Callback callback) {
        PatientContext patientContext = AppUtils.getPatientContext();
        IWebService<Attachment> service = AppUtils.createWebService(patientContext == null ? null : patientContext.getPatient(),
                "DocumentCenter/GetDocument", Attachment.class);
        // If no service can be made, the failure is reported at once as an unknown web error, on
        // the caller's thread, before loadDocument returns.
        if (service == null) {
            callback.onLoadFailed(new WebServiceFailedException(WebServiceExceptionType.WebUnknownError));
            return;
        }
        service.addParameter("DcsID", id);
        // The organization is sent as given, so a blank value reaches the server, which reads it
        // as its own.
        service.addParameter("OrganizationID", organization);
        service.setOnCompleteListener(callback::onAttachmentLoaded).setOnErrorListener(callback::onLoadFailed).run();
    }
}
