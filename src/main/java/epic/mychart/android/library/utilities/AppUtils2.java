package epic.mychart.android.library.utilities;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * The current session as the core's contexts see it.
 */
public class AppUtils2 {
    public static IPEOrganization getOrganization() {
        OrganizationContext context = ContextProvider.getInstance().getOrganizationContext();
        return context == null ? null : context.getOrganization();
    }

    public static IPEUser getUser() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        return context instanceof UserContext ? ((UserContext) context).getUser() : null;
    }

    /**
     * The context of the patient in view, or null without a session.
     */
    public static PatientContext getPatientContext() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        return context instanceof PatientContext ? (PatientContext) context : null;
    }
}
