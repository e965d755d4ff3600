package epic.mychart.android.library.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPEUser;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Per-person stored values: the preference keys of a person's key, photos and proxy colours.
 */
public final class PersonUtil {
    /**
     * Keys are prefixed by kind, so the key "a" gives "Person.String.a", "Person.Uri.a" and
     * "Person.Color.a" without clashes.
     */
    public static String getStringKey(String key) {
        return "Person.String." + key;
    }

    public static String getUriKey(String key) {
        return "Person.Uri." + key;
    }

    public static String getColorKey(String key) {
        return "Person.Color." + key;
    }

    /**
     * The people the user sees: themselves (when not a patient) and the patients they may access.
     */
    static List<IPEPerson> getPersons(IPEUser user) {
        // A null user has no people.
        if (user == null) {
            return Collections.emptyList();
        }
        return ContextProvider.getInstance().getContext(AppUtils.getOrganization(), user).getPersons();
    }

    /**
     * Gives each of the user's people without a stored colour the proxy colour index of their place in the list.
     */
    public static void assignProxyColors(IPEUser user, int colorCount) {
        List<IPEPerson> persons = getPersons(user);
        for (int i = 0; i < persons.size(); i++) {
            String key = getColorKey(persons.get(i).getIdentifier());
            // A stored colour is kept, so a person keeps theirs when the list order changes.
            if (!PreferenceUtil.contains(key)) {
                // The index wraps: 5 people with 4 colours get 0, 1, 2, 3, 0. A colorCount of 0
                // throws ArithmeticException.
                PreferenceUtil.putInt(key, i % colorCount);
            }
        }
    }

    /**
     * The photo the person picked on this device, else the person's own photo; null if neither.
     */
    public static Bitmap getPhoto(Context context, IPEPerson person) {
        if (person == null) {
            return null;
        }
        String uri = PreferenceUtil.getString(getUriKey(person.getIdentifier()), "");
        // An empty string means no photo was picked.
        if (!uri.isEmpty()) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                // The result is null when the content is not an image, and then the person's own
                // photo is used.
                Bitmap photo = BitmapFactory.decodeStream(in);
                if (photo != null) {
                    return photo;
                }
            } catch (Exception ignore) {
            }
        }
        return person.getPhoto(context, false);
    }
}
