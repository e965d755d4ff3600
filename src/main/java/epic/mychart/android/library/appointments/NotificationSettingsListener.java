/*
 * On a positive dialog answer, opens the system notification settings screen for this app. The
 * other buttons do nothing.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import epic.mychart.android.library.dialogs.AlertDialogs;

class NotificationSettingsListener implements AlertDialogs.ButtonListener {
    final AppointmentsHelper.DialogHelper parent;
    final Context context;

    NotificationSettingsListener(AppointmentsHelper.DialogHelper parent,
                                 Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onPositive(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // The package is sent under the app_package and app_uid extras and also under the
        // android.provider.extra.APP_PACKAGE key. Different Android versions of the settings
        // screen read different keys, and this way each one can find the app.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        parent.helper.startActivity(intent);
    }

    @Override
    public void onNegative(DialogInterface dialog, int which) {}

    @Override
    public void onDismiss(DialogInterface dialog) {}
}
