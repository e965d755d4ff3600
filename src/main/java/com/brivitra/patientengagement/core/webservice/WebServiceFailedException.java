package com.brivitra.patientengagement.core.webservice;

/**
 * A failed web service: a non-2xx status, an I/O failure or a reply that could not be parsed.
 */
public class WebServiceFailedException extends Exception {
    private final WebServiceExceptionType type;
    private final int statusCode;

    public WebServiceFailedException(WebServiceExceptionType type) {
        // This has no message, no cause and status 0, which getStatusCode reports as no reply.
        this(type, null, 0, null);
    }

    /**
     * Pass 0 as statusCode when no HTTP reply arrived, as on an I/O failure or a parse failure.
     */
    public WebServiceFailedException(WebServiceExceptionType type, String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.statusCode = statusCode;
    }

    public WebServiceExceptionType getType() {
        return type;
    }

    /**
     * The HTTP status of the reply, or 0 when there was none.
     */
    public int getStatusCode() {
        return statusCode;
    }
}
