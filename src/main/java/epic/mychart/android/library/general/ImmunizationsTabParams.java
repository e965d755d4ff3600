package epic.mychart.android.library.general;

import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * @hide
 * Parameter list holding a tab=immunizations parameter.
 */
final class ImmunizationsTabParams extends ArrayList<Parameter> {
    ImmunizationsTabParams() {
        // Adds the single parameter tab=immunizations when the list is created; it is an ordinary
        // list and can still be changed afterwards.
        add(new Parameter("tab", "immunizations"));
    }
}
