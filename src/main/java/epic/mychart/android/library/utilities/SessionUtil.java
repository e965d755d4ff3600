package epic.mychart.android.library.utilities;

import android.database.DataSetObservable;
import android.net.Uri;

import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPEUser;

import epic.mychart.android.library.api.patient.IWPPatient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The people of the current session by token (a patient's index in the user's list).
 */
public final class SessionUtil {
    /**
     * An account is made on first use of its token and kept for the life of the process. Access is
     * guarded by the class lock.
     */
    private static final Map<Integer, Account> accounts = new HashMap<>();

    /**
     * One person's account in the session; observers hear when the person's stored values change.
     */
    public static class Account extends DataSetObservable {
    }

    public static IPEUser getCurrentUser() {
        return AppUtils.getUser();
    }

    /**
     * The same token always gives the same Account, so observers that registered earlier keep
     * hearing.
     */
    public static synchronized Account getAccount(int token) {
        Account account = accounts.get(token);
        if (account == null) {
            account = new Account();
            accounts.put(token, account);
        }
        return account;
    }

    /**
     * The session's person the patient stands for.
     */
    public static IPEPerson getPerson(IWPPatient patient) {
        // The result is null when the patient is not an IPEPerson.
        return patient instanceof IPEPerson ? (IPEPerson) patient : null;
    }

    /**
     * The proxy colour index of the person with the token: the stored index, else the person's place in the list.
     */
    public static int getProxyColorIndex(int token) {
        List<IPEPerson> persons = PersonUtil.getPersons(getCurrentUser());
        for (int i = 0; i < persons.size(); i++) {
            IPEPerson person = persons.get(i);
            // Only people that carry a patient index can match a token.
            if (person instanceof IPEPatientIndex && ((IPEPatientIndex) person).getPatientIndex() == token) {
                int stored = PreferenceUtil.getInt(PersonUtil.getColorKey(person.getIdentifier()), -1);
                // A missing colour reads as -1, and then the person's place in the list is used.
                return stored >= 0 ? stored : i;
            }
        }
        // A token matching no one gets index 0.
        return 0;
    }

    /**
     * The proxy colour index a person added to the user's list would get.
     */
    public static int getNextProxyColorIndex() {
        // This is the list size: with 3 people the next index is 3. It is not wrapped by a colour
        // count.
        return PersonUtil.getPersons(getCurrentUser()).size();
    }

    /**
     * Stores the photo picked for the person with the token under that person's own key.
     */
    public static void setPhotoUri(int token, Uri uri) {
        for (IPEPerson person : PersonUtil.getPersons(getCurrentUser())) {
            if (person instanceof IPEPatientIndex && ((IPEPatientIndex) person).getPatientIndex() == token) {
                // Every person with the token is updated, and a token matching no one stores
                // nothing.
                PreferenceUtil.putString(PersonUtil.getUriKey(person.getIdentifier()), uri.toString());
            }
        }
    }
}
