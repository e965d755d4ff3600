/*
 * Declares the request that fetches a provider's photo from the server as base64 blob data.
 */
package com.brivitra.patientengagement.core.images;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;

/**
 * Requests for photos the server keeps as blobs.
 */
public interface IBlobImageWebServiceAPI {
    /**
     * Takes the same four values a ProviderPhotoInfo carries.
     */
    IWebService<ProviderBlobPhotoResponse> fetchProviderBlobPhoto(PatientContext userContext, String serId, String organizationId, boolean isExternal, boolean isSerIdEncrypted);
}
