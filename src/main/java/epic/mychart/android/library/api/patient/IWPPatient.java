package epic.mychart.android.library.api.patient;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * A patient whose record the signed-in user may see, as the library shows it to the app that hosts it.
 */
public interface IWPPatient extends IWPPerson {
}
