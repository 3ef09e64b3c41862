/*
 * Entry screen for signing in: a user who is already logged in is sent straight to MainActivity,
 * otherwise the login form is shown in the shared container layout.
 */
package com.melvitra.amvautologg.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.fragments.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AutoLoggApplication.getAccountManager().isLoggedIn(this)) {
            navigateToMainActivity();
            // The return keeps setContentView from running once the activity has been asked to
            // finish.
            return;
        }
        setContentView(R.layout.activity_container);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // LoginFragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, LoginFragment.newInstance()).commit();
        }
    }

    public void navigateToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so going back from MainActivity does not return to login.
        finish();
    }
}
