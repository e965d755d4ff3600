package epic.mychart.android.library.images;

import android.net.Uri;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * URLs of photos on the current server.
 */
public class ImageUrlBuilder {
    /**
     * The URL of the photo the server keeps under the id, for the organization when one is given.
     */
    public static String fromPhotoId(String photoId, OrganizationInfo organization) {
        // The server URL must end with a slash, since the path is appended directly.
        Uri.Builder builder = Uri.parse(serverUrl() + "Image/ProviderPhoto").buildUpon().appendQueryParameter("id", photoId);
        // A blank organization id is left out, so the URL then carries only the id parameter.
        if (organization != null && !StringUtils.isBlank(organization.getOrganizationId())) {
            builder.appendQueryParameter("org", organization.getOrganizationId());
        }
        return builder.build().toString();
    }

    /**
     * An absolute URL as it is; a relative one on the current server.
     */
    public static String fromPhotoUrl(String url) {
        // A relative path loses one leading slash, so a server URL ending in "/app/" and
        // "/photo.png" give ".../app/photo.png".
        if (Uri.parse(url).isAbsolute()) {
            return url;
        }
        return serverUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static String serverUrl() {
        return WebServer.getCurrentServer(AppUtils.getContext()).getUrl();
    }
}
