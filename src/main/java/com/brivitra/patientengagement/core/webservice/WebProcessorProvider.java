package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Turns a request's parameters into its body, and a reply's body into its object.
 */
public class WebProcessorProvider {
    /**
     * No zone in the pattern, so dates are written and read in the device's time zone; Gson is
     * thread-safe, so one instance is shared.
     */
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    public interface RequestProcessor {
        String getContentType();

        String createBody(Map<String, Object> parameters);
    }

    public interface ResponseProcessor<T> {
        T parse(String body) throws Exception;
    }

    public static RequestProcessor getRequestProcessor(RequestFormat format) {
        return new RequestProcessor() {
            @Override
            public String getContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public String createBody(Map<String, Object> parameters) {
                // The parameters come in a LinkedHashMap, so the JSON keeps the order they were
                // added in.
                return GSON.toJson(parameters);
            }
        };
    }

    /**
     * A reply parsed with Gson into the type; a String type takes the body as it is, Void ignores it.
     *
     * @param context the context the request was made in
     */
    public static <T> ResponseProcessor<T> getResponseProcessor(ResponseFormat format, final Class<T> type, UserContext context) {
        // Void gives null without reading the body; String returns it unparsed.
        return body -> type == Void.class ? null : type == String.class ? type.cast(body) : GSON.fromJson(body, type);
    }
}
