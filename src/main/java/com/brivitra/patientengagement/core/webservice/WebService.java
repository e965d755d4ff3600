/*
 * Sends one HTTP POST and reports how it ended. The setters fill the URL, headers, parameters and
 * processors; run picks the thread; request does the round trip and the parsing; execute turns the
 * result or the failure into a call to the complete or error listener. The setters and run share
 * the instance's fields without locking, so the URL, headers and parameters belong before run.
 */
package com.brivitra.patientengagement.core.webservice;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * POSTs its parameters, as the request processor writes them, with its headers; a 2xx reply is
 * parsed by the response processor and handed to the complete listener, anything else to the
 * error listener. Listeners are called on the main thread.
 */
public class WebService<T> implements IWebService<T> {
    /**
     * Shared by every instance; a cached pool starts threads as needed, so concurrent asynchronous
     * requests do not wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(1);

    private final boolean synchronous;
    /**
     * Taken from a counter shared by all instances, so the first service gets 1, the next 2, and
     * so on.
     */
    private final long requestId = NEXT_REQUEST_ID.getAndIncrement();
    /**
     * Keeps insertion order; a second put under the same name replaces the value, and null values
     * are skipped when the request is sent.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private String url;
    /**
     * The provider ignores its format argument, so this default already writes a JSON body.
     */
    private WebProcessorProvider.RequestProcessor requestProcessor = WebProcessorProvider.getRequestProcessor(null);
    private WebProcessorProvider.ResponseProcessor<T> responseProcessor;
    private OnWebServiceCompleteListener<T> completeListener;
    private OnWebServiceErrorListener errorListener;

    /**
     * @param synchronous true to make the request on the calling thread and call the listeners there
     */
    public WebService(boolean synchronous) {
        this.synchronous = synchronous;
    }

    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    @Override
    public void setAuthorization(String authorization) {
        headers.put("Authorization", authorization);
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void setRequestProcessor(WebProcessorProvider.RequestProcessor requestProcessor) {
        this.requestProcessor = requestProcessor;
    }

    @Override
    public void setResponseProcessor(WebProcessorProvider.ResponseProcessor<T> responseProcessor) {
        this.responseProcessor = responseProcessor;
    }

    @Override
    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }

    @Override
    public IWebService<T> setOnCompleteListener(OnWebServiceCompleteListener<T> listener) {
        completeListener = listener;
        return this;
    }

    @Override
    public IWebService<T> setOnErrorListener(OnWebServiceErrorListener listener) {
        errorListener = listener;
        return this;
    }

    @Override
    public void run() {
        if (synchronous) {
            execute();
        } else {
            // Asynchronous requests run on the pool, and execute then posts the listener call to
            // the main thread.
            EXECUTOR.execute(this::execute);
        }
    }

    private void execute() {
        T result = null;
        WebServiceFailedException failure = null;
        try {
            result = request();
        } catch (WebServiceFailedException e) {
            failure = e;
        } catch (Exception e) {
            // Any other failure, such as an I/O or parse exception, is wrapped as an unknown error
            // with status 0, so listeners only see WebServiceFailedException.
            failure = new WebServiceFailedException(WebServiceExceptionType.WebUnknownError, e.toString(), 0, e);
        }
        final T response = result;
        final WebServiceFailedException error = failure;
        Runnable callback = () -> {
            // The listeners are read when the callback runs, not when the request started; if the
            // matching listener is unset, the outcome is dropped.
            if (error == null && completeListener != null) {
                completeListener.onWebServiceComplete(response);
            } else if (error != null && errorListener != null) {
                errorListener.onWebServiceError(error);
            }
        };
        if (synchronous) {
            callback.run();
        } else {
            // A new Handler on the main looper makes the listeners run on the main thread,
            // whichever pool thread finished the request.
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    private T request() throws Exception {
        // Braces of an unfilled path placeholder are sent encoded, as the platform's HTTP client does.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("{", "%7B").replace("}", "%7D")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting may take up to 30 seconds and each read up to 60 before the exception
            // ends in the error listener.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // These are set after the custom headers, so they replace any same-named header a
            // caller added.
            connection.setRequestProperty("Content-Type", requestProcessor.getContentType());
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(requestProcessor.createBody(parameters).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 through 299 count as success; a 404 throws with the error stream's text as
            // the message and 404 as the status.
            if (status < 200 || status > 299) {
                throw new WebServiceFailedException(WebServiceExceptionType.WebUnknownError,
                        FileUtil.readText(connection.getErrorStream()), status, null);
            }
            String body = FileUtil.readText(connection.getInputStream());
            // An empty body, as for a 204, or a missing response processor yields null without
            // parsing.
            return responseProcessor == null || body.isEmpty() ? null : responseProcessor.parse(body);
        } finally {
            connection.disconnect();
        }
    }
}
