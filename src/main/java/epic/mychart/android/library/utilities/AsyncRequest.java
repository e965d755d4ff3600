/*
 * Posts a SOAP body with HttpURLConnection on the AsyncTask thread pool and hands the outcome to a
 * ResultCallback on the main thread. execute and sendRequest build the URL from a base, the
 * service version and a path, and add content-type and authorization headers. sendSoapRequest
 * instead takes a full URL and only the caller's headers. Either way start stores the URL, body
 * and timeout, then runs the task. doInBackground returns either the reply text or an
 * ErrorDetails, and onPostExecute dispatches on that type, closing any spinner that onPreExecute
 * opened.
 */
package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.soapobjects.SoapFault;

import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A SOAP request POSTed in the background; the callback hears the reply's text (2xx) or the
 * error (the message of the reply's SOAP fault, else its status; or the I/O failure).
 */
@SuppressWarnings("deprecation")
public class AsyncRequest<T> extends AsyncTask<Void, Void, Object> {
    /**
     * A version of the server's SOAP services: its envelope namespace and its path,
     * &lt;web services URL&gt;_&lt;version&gt;/&lt;service path&gt;.
     */
    public enum ServiceType {
        MyChart_2013_Service("2013"),
        MyChart_2019_Service("2019");

        /**
         * Used twice: in the envelope namespace and as the URL suffix, so 2019 gives
         * base_2019/path.
         */
        private final String version;

        ServiceType(String version) {
            this.version = version;
        }

        public String getNamespace() {
            return "urn:mychart:mobile:services:" + version;
        }
    }

    private final Context context;
    private final ResultCallback<T> callback;
    /**
     * Headers accumulate on this object, and an AsyncTask can run only once, so each instance
     * sends exactly one request.
     */
    private final Map<String, String> headers = new HashMap<>();
    private boolean showProgress = true;
    /**
     * send reads this, so setServiceType must be called before execute or sendRequest.
     */
    private ServiceType serviceType = ServiceType.MyChart_2013_Service;
    private String url;
    private String body;
    private int timeout;
    private ProgressDialog progress;

    public AsyncRequest(ResultCallback<T> callback) {
        // With no context, no spinner can be shown.
        this(null, callback);
    }

    /**
     * @param context an activity shows a spinner while the request runs, unless turned off
     */
    public AsyncRequest(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Sends the envelope to the service path of the current server, with the session's ticket.
     *
     * @param timeout in milliseconds
     */
    public void execute(String path, String body, int timeout) {
        // The timeout applies separately to connecting and to reading.
        send(MyChartManager.getUrlForWebServices(), path, body, timeout);
    }

    public void sendRequest(String path, String body, String baseUrl) {
        send(baseUrl, path, body, AppUtils.getRequestTimeout());
    }

    /**
     * Sends the body to the URL with just these headers.
     */
    public void sendSoapRequest(String url, String body, HashMap<String, String> headers) {
        // No content-type or authorization header is added here.
        this.headers.putAll(headers);
        start(url, body, AppUtils.getRequestTimeout());
    }

    private void send(String baseUrl, String path, String body, int timeout) {
        headers.put("Content-Type", "text/xml; charset=utf-8");
        headers.put("Authorization", "MyChart " + TokenStore.getToken());
        // For example, base B, version 2019 and path P give the URL B_2019/P.
        start(baseUrl + "_" + serviceType.version + "/" + path, body, timeout);
    }

    private void start(String url, String body, int timeout) {
        this.url = url;
        this.body = body;
        this.timeout = timeout;
        // The thread pool lets requests run in parallel; plain execute would queue them serially.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog needs an Activity window, so any other context skips the spinner.
        if (showProgress && context instanceof Activity) {
            progress = ProgressDialog.show(context, null, null, true);
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                // This is required before getOutputStream can send the body.
                connection.setDoOutput(true);
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // The stream is closed before the response code is read, which finishes the
                // upload.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // A 3xx status is read from the normal stream but still goes to failure below.
                String reply = FileUtil.readText(status < 300 ? connection.getInputStream() : connection.getErrorStream());
                return status >= 200 && status < 300 ? reply : failure(status, reply);
            } finally {
                // The connection is released on success and when an I/O error is thrown.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Timeouts and malformed URLs are IOExceptions too, so they reach the callback as
            // ErrorDetails.
            return new ErrorDetails(e);
        }
    }

    /**
     * The message is the SOAP Fault detail text, or "HTTP 500" for a status 500 reply with no
     * parsable fault.
     */
    private static ErrorDetails failure(int status, String reply) {
        ErrorDetails error = new ErrorDetails();
        SoapFault fault = XmlUtils.parseResponse(reply, "Fault", SoapFault.class);
        error.setMessage(fault != null ? fault.getDetail().getText() : "HTTP " + status);
        return error;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        dismissProgress();
        // On success the result is the reply String cast to T, so the callback's T must accept a
        // String.
        if (!(result instanceof ErrorDetails)) {
            callback.onSuccess((T) result);
            return;
        }
        // onError may throw any Throwable. Unchecked ones are rethrown as they are, and checked
        // ones are wrapped so they still surface on the main thread.
        try {
            callback.onError((ErrorDetails) result);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        // A cancelled request only closes the spinner; the callback hears nothing.
        dismissProgress();
    }

    private void dismissProgress() {
        // Clearing the field lets this run safely whether or not a spinner was shown, and keeps it
        // from being dismissed twice.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
