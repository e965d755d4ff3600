/*
 * Shows a long toast with the result of the contact-settings save that DeviceEnableListener
 * starts, using that owner's context. A success message follows a save and an error message
 * follows a failure.
 */
package epic.mychart.android.library.appointments;

import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.ContactUpdater;
import epic.mychart.android.library.customobjects.ErrorDetails;

class SaveResultListener implements ContactUpdater.Callback {
    final DeviceEnableListener owner;

    SaveResultListener(DeviceEnableListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailSave() {
        ToastUtil.makeErrorToast(owner.context, R.string.wp_videovisit_saveunsuccessfultoast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSave() {
        ToastUtil.makeSuccessToast(owner.context, R.string.wp_videovisit_savesuccessfultoast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnServerError(ErrorDetails details) { }
}
