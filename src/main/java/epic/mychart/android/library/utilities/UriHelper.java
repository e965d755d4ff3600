package epic.mychart.android.library.utilities;

import android.net.Uri;

/**
 * Changes to URIs.
 */
public class UriHelper {
    /**
     * The URI with the query parameter set to the value, replacing any values it had.
     */
    public static Uri setParameter(Uri uri, String name, String value) {
        // Opaque URIs such as "mailto:" have no query to change, and getQueryParameterNames would
        // throw on them.
        if (uri.isOpaque()) {
            return uri;
        }
        // The other parameters are re-added in order and the named one goes last: "?a=1&b=2&a=3"
        // with a=9 gives "?b=2&a=9".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String parameter : uri.getQueryParameterNames()) {
            if (!parameter.equals(name)) {
                for (String existing : uri.getQueryParameters(parameter)) {
                    builder.appendQueryParameter(parameter, existing);
                }
            }
        }
        return builder.appendQueryParameter(name, value).build();
    }
}
