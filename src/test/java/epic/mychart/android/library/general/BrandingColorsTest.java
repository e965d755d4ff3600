/*
 * Robolectric tests that sign-in loads the organization's branding from the stub server into the
 * theming helpers. Each test edits the organization's stored data before signing in, so the app
 * downloads the changed branding. The first removes the header text colour, so header text is
 * derived from the brand colour while the server's bar tint, header background and person colours
 * still apply. The second removes branding entirely, so the app's default colours apply, including
 * for a user who matches none of the listed persons.
 */
package epic.mychart.android.library.general;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme.BrandedColor;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.utilities.color.ColorConverter;
import com.brivitra.patientengagement.core.utilities.color.HuslColor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.ViewStyleUtils;
import stubserver.StubServer;

/**
 * After sign-in the themed views take the organization's colours from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandingColorsTest {
    /**
     * Application context used both for inflating views and for resolving the app's colour
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Each test starts its own server, so stopping the session here returns the next test to a
        // signed-out start.
        TestSession.stop();
    }

    @Test
    public void signInThemesViewsWithTheServersColours() {
        StubServer server = TestSession.startServer();
        // the organization sends no header text colour, so it is derived from the brand colour
        server.getStore().locked(() -> server.getStore().organization("ORG1").getAsJsonObject("branding").remove("HEADER_TEXT_COLOR"));
        TestSession.signIn("demo", "demo-password");

        TextView header = ViewStyleUtils.createListHeader(LayoutInflater.from(context), new FrameLayout(context), R.string.wp_testresults_title);
        // The bar tint is the brand colour, the same value the derivation below starts from.
        assertEquals(0xFF1F5C99, ((ColorDrawable) ViewStyleUtils.getBarTintDrawable(context)).getColor());
        // the server's background wins over the one derived from the brand colour
        assertEquals(Color.WHITE, ((ColorDrawable) header.getBackground()).getColor());
        HuslColor brand = ColorConverter.toHuslColor(0xFF1F5C99);
        // The header text keeps the brand hue, caps saturation at 60, and sets lightness 10 lower
        // clamped into 20..45, e.g. lightness 38 gives 28, 70 gives 45 and 25 gives 20.
        int derived = ColorConverter.toColor(new HuslColor(brand.getHue(), Math.min(brand.getSaturation(), 60),
                Math.max(Math.min(brand.getLightness() - 10, 45), 20)));
        assertEquals(derived, header.getCurrentTextColor());
        // Person index 1 takes the server's colour; index 3 falls back to the app's default for
        // that index.
        assertEquals(0xFF2A6FB5, BrandingColors.getPersonColor(context, 1));
        assertEquals(context.getColor(R.color.wp_default_person_color_3), BrandingColors.getPersonColor(context, 3));
        // The signed-in patient resolves to the same colour as person index 1.
        assertEquals(0xFF2A6FB5, BrandingColors.getPersonColorFor(context, AppUtils.getPatientContext().getPatient()));
    }

    @Test
    public void withoutBrandingTheDefaultsApply() {
        StubServer server = TestSession.startServer();
        // The whole branding object is removed, not just one key.
        server.getStore().locked(() -> server.getStore().organization("ORG1").remove("branding"));
        TestSession.signIn("demo", "demo-password");

        assertEquals(Color.parseColor("#246FB5"), BrandingColors.getBrandedColor(context, BrandedColor.BAR_TINT_COLOR));
        assertEquals(Color.parseColor("#EDF3F9"), BrandingColors.getBrandedColor(context, BrandedColor.BACKGROUND_COLOR));
        assertEquals(Color.parseColor("#00A1DB"), BrandingColors.getBrandedColor(context, BrandedColor.LINK_COLOR));
        int[] defaults = {R.color.wp_default_person_color_1, R.color.wp_default_person_color_2, R.color.wp_default_person_color_3,
                R.color.wp_default_person_color_4, R.color.wp_default_person_color_5, R.color.wp_default_person_color_6,
                R.color.wp_default_person_color_7};
        // All seven default person colours are checked in order against the app's resources.
        for (int i = 0; i < 7; i++) {
            assertEquals(context.getColor(defaults[i]), BrandingColors.getPersonColors(context)[i]);
        }
        // the signed-in user is not one of the listed persons: the first colour, not a crash
        IPEUser user = AppUtils.getUser();
        // The fallback is the first default colour.
        assertEquals(context.getColor(defaults[0]), BrandingColors.getPersonColorFor(context, user));
    }
}
