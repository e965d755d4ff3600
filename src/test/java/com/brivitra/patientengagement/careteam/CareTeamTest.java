/*
 * Signs in as the demo user and loads care teams through CareTeamRepository. Each callback result
 * is collected in one list, so the test can wait on the list's size. The first patient's load
 * lists members as name and role in the server's order. Loading for the second patient, who has no
 * care team on the server, reaches onLoadFailed instead.
 */
package com.brivitra.patientengagement.careteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.careteam.models.CareTeamRepository;
import com.brivitra.patientengagement.careteam.models.CareTeamViewData;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {
    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void loadGivesThePatientsCareTeamAndAnEmptyReplyFails() {
        TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        PatientContext patient = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        // Both callbacks add to this list, so its size counts finished loads and each index tells
        // which load produced that result.
        final List<Object> results = new ArrayList<>();
        CareTeamRepository.CareTeamCallback callback = new CareTeamRepository.CareTeamCallback() {
            @Override
            public void onCareTeamLoaded(CareTeamViewData careTeam) {
                results.add(careTeam);
            }

            @Override
            public void onLoadFailed(WebServiceFailedException exception) {
                results.add(exception);
            }
        };
        CareTeamRepository repository = new CareTeamRepository();
        repository.loadCareTeam(RuntimeEnvironment.getApplication(), patient, callback);
        // The load answers in the background. Waiting for one result keeps the second load from
        // starting before the first has answered.
        TestSession.idleUntil(() -> results.size() == 1);
        List<String> members = new ArrayList<>();
        for (CareTeamViewData.MemberViewData member : ((CareTeamViewData) results.get(0)).getMembers()) {
            members.add(member.getName() + ", " + member.getRole());
        }
        // Order matters here, since assertEquals on lists compares them element by element.
        assertEquals(List.of("Dr. Alex Rivera, Attending Physician", "Dr. Morgan Lee, Surgeon", "Dr. Casey Kim, Primary Care Provider"), members);

        // P200 has no care team on the server: the reply holds none.
        PatientContext other = ContextProvider.getInstance().getPatientContext(patient.getOrganization(), patient.getUser(), AppUtils.getPatient(1));
        // Reuses the same repository and callback, so this result lands at index 1 of results.
        repository.loadCareTeam(RuntimeEnvironment.getApplication(), other, callback);
        TestSession.idleUntil(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof WebServiceFailedException);
    }
}
