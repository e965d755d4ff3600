/*
 * Checks the view style helpers under Robolectric with native graphics, so drawables paint real
 * pixels that can be sampled. The avatar test starts the local server, signs in and then uses the
 * signed-in user's first two patients. It writes a red PNG as the first patient's photo and checks
 * avatars and stored colours by rendering them into a 100 by 100 bitmap. The other tests call the
 * colour, theme, text and numeric input helpers directly, and check the server error toast and
 * snackbar on a sign-in screen.
 */
package epic.mychart.android.library.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * The view style helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewStyleUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Safe to run after every test, including those that never started a server: stop only
        // signs out when a user is signed in, and only stops a server that exists.
        TestSession.stop();
    }

    @Test
    public void avatarsAndProxyColoursOfThePeopleSignedIn() throws Exception {
        // Must come before signIn, because it points the app's server setting at the local server;
        // signIn then waits up to 10 seconds for a signed-in user.
        TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        // Expects the account to have at least two patients; get(1) throws otherwise.
        PatientAccess self = AppUtils.getPatients().get(0);
        PatientAccess proxy = AppUtils.getPatients().get(1);

        File file = new File(context.getCacheDir(), "photo.png");
        // The photo is 30 by 20, but the avatar is drawn at 100 by 100, so a red centre pixel
        // shows that the photo fills the middle of the avatar.
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(ViewStyleUtils.storeUriForKey(Uri.fromFile(file), self.getIdentifier(), self.getPatientIndex()));
        assertEquals(Color.RED, draw(ViewStyleUtils.createPatientAvatar(context, self)).getPixel(50, 50));
        // no photo: the patient's colour with the initial in white
        Bitmap initial = draw(ViewStyleUtils.createPatientAvatar(context, proxy));
        // The point (50, 10) is near the top edge and away from the initial, so it should show the
        // plain background colour.
        assertEquals(proxy.getColor(context), initial.getPixel(50, 10));
        // A pixel counts as light when both its red and green exceed 200, so the white initial
        // must cover more than 50 of the 10,000 pixels.
        assertTrue(countLight(initial) > 50);
        assertTrue(ViewStyleUtils.removeStoredValue(self.getIdentifier(), self.getPatientIndex()));
        // Once the photo is removed, the same patient falls back to the coloured background.
        assertEquals(self.getColor(context), draw(ViewStyleUtils.createPatientAvatar(context, self)).getPixel(50, 10));

        // a stored colour reads back opaque; a person with none gets the proxy colour of their place
        assertTrue(ViewStyleUtils.storeColorValue(0x123456, self.getIdentifier()));
        // 0x123456 is stored with no alpha byte and comes back as 0xFF123456, fully opaque.
        assertEquals(0xFF123456, ViewStyleUtils.getStoredColor(context, self.getIdentifier()));
        assertEquals(ViewStyleUtils.getProxyColor(context, 1), ViewStyleUtils.getStoredColor(context, proxy.getIdentifier()));
        assertEquals(ViewStyleUtils.getProxyColor(context, 1), ViewStyleUtils.getProxyColorForToken(context, proxy.getPatientIndex()));
    }

    @Test
    public void colourTextAndNumberHelpers() {
        // Six digits get alpha FF; the eight-digit form keeps its own alpha (0x80 in the next
        // line) with or without the leading '#'.
        assertEquals(0xFF1F5C99, ViewStyleUtils.parseColor("#1F5C99"));
        assertEquals(0x801F5C99, ViewStyleUtils.parseColor("801F5C99"));
        assertEquals(0xFF112233, ViewStyleUtils.parseColor("#FF112233"));
        assertEquals(-1, ViewStyleUtils.parseColor("not a colour"));
        // a theme attribute that holds its dimension inline, not as a dimen resource
        ContextThemeWrapper dialog = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        // The expected value is in pixels at the test environment's default density, with a 0.001
        // tolerance.
        assertEquals(24f, ViewStyleUtils.resolveThemeDimension(dialog, androidx.appcompat.R.attr.listPreferredItemPaddingLeft), 0.001f);

        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Each argument gets its own row of styles; a null row leaves that argument unstyled.
        Spanned text = (Spanned) ViewStyleUtils.formatStyledString(context, new String[]{"user name", "password"},
                R.string.wp_login_wrong_password_cannotresetpassword, new CharacterStyle[][]{{bold}, null});
        assertEquals("The user name or password you entered is incorrect.", text.toString());
        // "The " is 4 characters and "user name" is 9, so the bold span runs from 4 to 13.
        assertEquals(4, text.getSpanStart(bold));
        assertEquals(13, text.getSpanEnd(bold));

        Locale locale = Locale.getDefault();
        try {
            // The German locale uses a comma as the decimal separator; the finally block restores
            // the previous default so other tests keep their locale.
            Locale.setDefault(Locale.GERMANY);
            EditText input = new EditText(context);
            ViewStyleUtils.configureNumericInput(input);
            input.setText("");
            // Appending to the Editable runs the input's filters on the inserted text, so "12,5a"
            // keeps the comma and drops the letter.
            input.getText().append("12,5a");
            assertEquals("12,5", input.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void serverErrorToastAndSnackbar() {
        // No server is started here; the sign-in screen only serves as the host for the toast and
        // the snackbar.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewStyleUtils.showServerErrorToast(activity);
        assertEquals(activity.getString(R.string.wp_generic_servererror), ShadowToast.getTextOfLatestToast());

        View content = activity.findViewById(android.R.id.content);
        ViewStyleUtils.showServerErrorSnackbar(content);
        // The snackbar is shown through posts on the main looper, so the looper must run idle
        // before the snackbar's text view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(message);
        assertEquals(activity.getString(R.string.wp_generic_servererror), message.getText().toString());
    }

    /**
     * Draws at a fixed 100 by 100 whatever the drawable's own size, so the pixel coordinates used
     * in the tests mean the same thing for every avatar.
     */
    private static Bitmap draw(Drawable avatar) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        avatar.setBounds(0, 0, 100, 100);
        avatar.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int countLight(Bitmap bitmap) {
        int light = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                light += Color.red(bitmap.getPixel(x, y)) > 200 && Color.green(bitmap.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        return light;
    }
}
