/*
 * Handles the buttons of a dialog that offers to turn the device on. A positive answer sets the
 * shared device status to ON and starts a save. Negative answers and dismissals change nothing.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.DialogInterface;

import epic.mychart.android.library.accountsettings.ContactUpdater;
import epic.mychart.android.library.accountsettings.Device;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.utilities.ContextManager;

class DeviceEnableListener implements AlertDialogs.ButtonListener {
    final AppointmentsHelper.DialogHelper parent;
    final Context context;

    DeviceEnableListener(AppointmentsHelper.DialogHelper parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onPositive(DialogInterface dialog, int which) {
        ContextManager.getInstance().setDeviceStatus(Device.Status.ON);
        // The status is set on the same ContextManager instance that is then handed to the save.
        // SaveResultListener shows its success or failure toast with this listener's context.
        ContactUpdater.save(ContextManager.getInstance(), false, new SaveResultListener(this));
    }

    @Override
    public void onNegative(DialogInterface dialog, int which) {}

    @Override
    public void onDismiss(DialogInterface dialog) {}
}
