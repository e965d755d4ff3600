package epic.mychart.android.library.general;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Links to pages of the server's site named by a key, as the generic page (ServerFeature.GENERIC_MO_JUMP) opens them.
 */
public class GenericLinks {
    /**
     * "name?parameter=value&amp;..." with the parameters in name order.
     */
    public static String build(String name, HashMap<String, String> parameters) {
        // The name goes in as an already encoded path, while appendQueryParameter encodes the keys
        // and values.
        Uri.Builder builder = new Uri.Builder().encodedPath(name);
        // The TreeMap sorts the parameters by name, so equal sets build equal strings. For
        // example, {b=2, a=1} gives "name?a=1&b=2".
        for (Map.Entry<String, String> parameter : new TreeMap<>(parameters).entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build().toString();
    }
}
