package epic.mychart.android.library.customobjects;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * App-wide names and addresses.
 */
public class MyChartManager {
    public static String getLoginIdLabel() {
        return AppUtils.getContext().getString(R.string.wp_login_username);
    }

    public static String getLoginPasswordLabel() {
        return AppUtils.getContext().getString(R.string.wp_login_password);
    }

    /**
     * The base of the current server's web services.
     */
    public static String getUrlForWebServices() {
        return WebServer.getCurrentServer(AppUtils.getContext()).getWebServicesUrl();
    }

    public static String getAppId() {
        return AppUtils.getContext().getPackageName();
    }
}
