package epic.mychart.android.library.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * The home screen the app opens after sign-in: the home page component's view for the session's
 * user, with the walkthrough over it until the user has completed it, or an empty screen when no
 * home page component is registered or the user may not see it.
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ComponentAPIProvider provider = ComponentAPIProvider.getInstance();
        IHomePageComponentAPI home = provider.getComponentAPI(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        IApplicationComponentAPI application = provider.getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        UserContext userContext = application == null ? null : application.getUserContext();
        // Any missing part gives an empty view rather than null, so the host's frame always gets a
        // view.
        if (home == null || userContext == null || home.checkHomeAccess(userContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return new FrameLayout(inflater.getContext());
        }
        // The application context keeps the home view from holding the activity.
        View view = home.createHomeViewForFragment(inflater.getContext().getApplicationContext(), this, userContext);
        // The overlay is made only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        Fragment overlay = savedInstanceState != null || home.checkOverlayAccess(userContext) != ComponentAccessResult.ACCESS_ALLOWED ? null
                : home.createOverlayFragment(userContext, IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC, userContext.getUser());
        if (overlay != null) {
            // over the home view, in the host's frame, so that the host's back reaches it
            getParentFragmentManager().beginTransaction().add(getId(), overlay).commit();
        }
        return view;
    }
}
