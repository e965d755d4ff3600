/*
 * Runs the sign-in form. The button starts a password sign-in through PreloginNavigator. The
 * answer returns in onActivityResult, either directly from the navigator or from the two-factor
 * host it started for this request code. Success opens the home fragment in a component host and
 * closes the form; any other outcome shows that outcome's message.
 */
package epic.mychart.android.library.prelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.components.HomeFragment;

/**
 * The launcher: the sign-in form. A successful sign-in opens the home screen; a failed one shows
 * the server's message.
 */
public class LoginActivity extends AppCompatActivity implements PreloginNavigator.LoginCallbacks {
    /**
     * Marks replies to this form's sign-in; onActivityResult ignores results carrying other codes.
     */
    private static final int REQUEST_LOGIN = 1;

    private EditText username;
    private EditText password;
    private TextView error;
    private View progress;
    private View signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_login_activity);
        username = findViewById(R.id.wp_login_username);
        password = findViewById(R.id.wp_login_password);
        error = findViewById(R.id.wp_login_error);
        progress = findViewById(R.id.wp_login_progress);
        signInButton = findViewById(R.id.wp_login_button);
        signInButton.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // Clears any earlier error and disables the button while the sign-in runs, so a second tap
        // cannot start another one.
        error.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        signInButton.setEnabled(false);
        // The user name is trimmed, but the password is passed as typed. true sends the secret as
        // a Password, so a successful sign-in also saves the user name for the server.
        PreloginNavigator.startLogin(this, username.getText().toString().trim(), password.getText().toString(), true, REQUEST_LOGIN);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        // Both outcomes restore the form before branching.
        progress.setVisibility(View.GONE);
        signInButton.setEnabled(true);
        if (resultCode == Activity.RESULT_OK) {
            startActivity(ComponentActivity.makeIntent(this, HomeFragment.class, null));
            finish();
        } else {
            String message = PreloginNavigator.resultFromIntent(data).getErrorMessage(this);
            error.setText(message);
            // An empty message, as for UserCanceled, keeps the error line hidden.
            error.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
