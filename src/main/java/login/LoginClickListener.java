package login;

import android.view.View;

import com.taldatix.measurementapp.login.LoginActivity;

import java.util.List;

import support.links.LinkRegistration;

/**
 * Forwards every click to the activity's back handling. The clicked view is not used.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final LoginActivity loginActivity;

    public LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        List<LinkRegistration> modules = LoginActivity.Companion.getModules();
        loginActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
