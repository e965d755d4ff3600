/*
 * Shows one fragment, named by class in the intent's extras along with its argument bundle.
 * makeIntent and addExtra build those intents, and onCreate creates the fragment only on first
 * creation; after a recreation the fragment manager restores it. As the host, it navigates by type
 * and shows progress, messages and service errors. The shown fragment gets the first chance to
 * handle a back press. Two-factor sign-in is completed through PreloginNavigator, or cancelled
 * when the activity finishes.
 */
package epic.mychart.android.library.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.authentication.interfaces.TwoFactorCompletionListener;
import com.brivitra.patientengagement.core.component.IComponentFragment;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.PreloginNavigator;
import epic.mychart.android.library.utilities.ViewStyleUtils;

/**
 * Hosts one component fragment, named in the intent with its argument bundle, and the fragments
 * it navigates to.
 */
public class ComponentActivity extends AppCompatActivity implements IComponentHost, TwoFactorCompletionListener {
    private static final String EXTRA_FRAGMENT_CLASS = "ComponentActivity.fragmentClass";
    private static final String EXTRA_FRAGMENT_ARGUMENTS = "ComponentActivity.fragmentArguments";

    public static Intent makeIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        Intent intent = new Intent(context, ComponentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        // An empty bundle stands in for null, so onCreate and addExtra always find one.
        intent.putExtra(EXTRA_FRAGMENT_ARGUMENTS, arguments == null ? new Bundle() : arguments);
        return intent;
    }

    /**
     * Adds one argument for the fragment the intent shows.
     */
    public static void addExtra(Intent intent, String key, String value) {
        // Null for an intent not built by makeIntent, in which case a new bundle is made.
        Bundle arguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS);
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString(key, value);
        // Storing the bundle again keeps a newly made one; an existing one is simply put back.
        intent.putExtra(EXTRA_FRAGMENT_ARGUMENTS, arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_component_activity);
        Drawable barTint = ViewStyleUtils.getBarTintDrawable(this);
        // The bar is tinted only when the style supplies a drawable.
        if (barTint != null) {
            getSupportActionBar().setBackgroundDrawable(barTint);
        }
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment, so adding it again would show it twice. With no class name the frame stays
        // empty.
        if (savedInstanceState == null && fragmentClass != null) {
            // The factory creates the fragment from its name with a no-argument constructor, so
            // the class must have one.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS));
            // commitNow adds it at once, so getShownFragment finds it as soon as onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.wp_component_activity_frame, fragment).commitNow();
        }
    }

    /**
     * The fragment on top of the host's stack.
     */
    public Fragment getShownFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.wp_component_activity_frame);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getShownFragment();
        // A fragment that returns true has consumed the press, and the default handling is
        // skipped.
        if (shown instanceof IComponentFragment && ((IComponentFragment) shown).handleBackPressed()) {
            return;
        }
        // Otherwise the back stack is popped, or the activity closes when the stack is empty.
        super.onBackPressed();
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public boolean canNavigateBack() {
        // Only DRILLDOWN adds entries, so only a drilled-down fragment counts.
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void navigateTo(Fragment fragment, NavigationType navigationType) {
        FragmentManager manager = getSupportFragmentManager();
        switch (navigationType) {
            case DRILLDOWN:
                // Put on the back stack, so back returns to the previous fragment; REPLACEMENT is
                // not, so back skips the fragment it replaced.
                manager.beginTransaction().replace(R.id.wp_component_activity_frame, fragment).addToBackStack(null).commit();
                break;
            case REPLACEMENT:
                manager.beginTransaction().replace(R.id.wp_component_activity_frame, fragment).commit();
                break;
            case ALERT:
                ((DialogFragment) fragment).show(manager, fragment.getClass().getName());
                break;
            case NEW_WORKFLOW:
                // Only the class and arguments travel; a new ComponentActivity rebuilds the
                // fragment, and this instance is not used.
                startActivity(makeIntent(this, fragment.getClass(), fragment.getArguments()));
                break;
        }
    }

    @Override
    public void navigateToWithSharedElements(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElementArray) {
        // Shared elements are ignored, and navigation is the same as navigateTo.
        navigateTo(fragment, navigationType);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
        findViewById(R.id.wp_component_activity_progress).setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessageResource(int messageResourceId) {
        Toast.makeText(this, messageResourceId, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean reportServiceError(WebServiceFailedException e) {
        showMessageResource(R.string.wp_generic_servererror);
        // Every error, whatever e holds, shows the same generic message and counts as handled.
        return true;
    }

    @Override
    public boolean handleServiceError(WebServiceFailedException e) {
        reportServiceError(e);
        // Unlike reportServiceError, this also closes the host after the message.
        finish();
        return true;
    }

    @Override
    public void finishHost() {
        finish();
    }

    /**
     * The code check of a sign-in ended; the sign-in finishes and this host closes.
     */
    @Override
    public void onTwoFactorComplete(boolean success) {
        PreloginNavigator.completeTwoFactorLogin(this, success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when the activity is leaving for good, not during a recreation, is the pending
        // two-factor sign-in cancelled.
        if (isFinishing()) {
            PreloginNavigator.cancelTwoFactorLogin(this);
        }
    }
}
