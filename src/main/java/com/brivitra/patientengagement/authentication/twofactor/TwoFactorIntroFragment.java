/*
 * Final screen after two-factor sign-in is turned on or off. It shows a title and message chosen
 * by workflow in the shared info layout, with a single Done button that finishes the host. The
 * host is captured in onAttach. newInstance stores the user context and workflow as arguments, and
 * onCreateView reads the workflow back.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;

/**
 * Shown once two-factor sign-in was turned on or off; Done closes the flow.
 */
public class TwoFactorIntroFragment extends Fragment {
    /**
     * Set only when the attaching context is an IComponentHost; otherwise it stays null and Done
     * does nothing.
     */
    private IComponentHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IComponentHost) {
            host = (IComponentHost) context;
        }
    }

    public static TwoFactorIntroFragment newInstance(UserContext userContext, TwoFactorWorkflow twoFactorWorkflow) {
        TwoFactorIntroFragment introFragment = new TwoFactorIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userContext", userContext);
        bundle.putSerializable("twoFactorWorkflow", twoFactorWorkflow);
        introFragment.setArguments(bundle);
        return introFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wp_two_factor_info_fragment, container, false);
        // Only OptOut selects the opt-out texts; missing arguments or any other workflow,
        // including OptIn, show the turn-on texts.
        boolean optOut = getArguments() != null && getArguments().getSerializable("twoFactorWorkflow") == TwoFactorWorkflow.OptOut;
        ((TextView) root.findViewById(R.id.wp_title_text_view)).setText(optOut ? R.string.wp_two_factor_intro_title_opt_out : R.string.wp_two_factor_intro_title);
        ((TextView) root.findViewById(R.id.wp_message_text_view)).setText(optOut ? R.string.wp_two_factor_intro_message_opt_out : R.string.wp_two_factor_intro_message);
        // The shared layout has two buttons; this screen uses only the primary one, as Done.
        root.findViewById(R.id.wp_two_factor_secondary_button).setVisibility(View.GONE);

        BottomButton doneButton = root.findViewById(R.id.wp_two_factor_primary_button);
        doneButton.setText(getString(R.string.wp_two_factor_intro_done_button));
        // Done hands control back through the host's finishHost; with no host the click is
        // ignored.
        doneButton.setOnClickListener(view -> {
            if (host != null) {
                host.finishHost();
            }
        });
        return root;
    }
}
