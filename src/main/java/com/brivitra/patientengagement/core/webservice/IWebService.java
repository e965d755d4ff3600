/*
 * Contract of one server request whose reply becomes a T: callers set the URL, headers, parameters
 * and both processors, attach listeners, then call run to send it.
 */
package com.brivitra.patientengagement.core.webservice;

/**
 * A request to the server whose reply is parsed into T.
 */
public interface IWebService<T> {
    void setUrl(String url);

    void setUserAgent(String userAgent);

    void setAuthorization(String authorization);

    void addHeader(String name, String value);

    void setRequestProcessor(WebProcessorProvider.RequestProcessor requestProcessor);

    void setResponseProcessor(WebProcessorProvider.ResponseProcessor<T> responseProcessor);

    void addParameter(String name, Object value);

    /**
     * Returns the service so the listener setters can be chained.
     */
    IWebService<T> setOnCompleteListener(OnWebServiceCompleteListener<T> listener);

    IWebService<T> setOnErrorListener(OnWebServiceErrorListener listener);

    void run();
}
