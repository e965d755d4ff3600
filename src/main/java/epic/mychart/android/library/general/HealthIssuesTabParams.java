package epic.mychart.android.library.general;

import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * @hide
 * Parameter list holding a tab=healthissues parameter.
 */
final class HealthIssuesTabParams extends ArrayList<Parameter> {
	HealthIssuesTabParams() {
		// Adds the single parameter tab=healthissues when the list is created; it can still be
		// changed afterwards.
		add(new Parameter("tab", "healthissues"));
	}
}
