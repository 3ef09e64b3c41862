/*
 * Checks under Robolectric that the launch intent which the package manager resolves for the app
 * targets LoginActivity. It builds that activity from the same intent and asserts its two input
 * fields and its visible login button. It then walks the window's view tree depth-first and prints
 * the texts it collects, along with the endpoint of the inherited backend field.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melvitra.amvautologg.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the manifest's launcher activity, as a user does, and prints the texts its first screen shows.
 */
public class StartAppTest extends AppTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
        // The component is asserted before the build because buildActivity is given the class
        // explicitly, so a changed launcher would otherwise go unnoticed.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Backend stand-in: " + backend.endpoint());
        System.out.println("First screen: " + texts);
        assertTrue(texts.contains(activity.getString(R.string.login_button)));
    }

    /**
     * A view that is not VISIBLE is skipped with all its children, so GONE or INVISIBLE subtrees
     * add nothing. An empty TextView, EditTexts and Buttons included, adds its hint in brackets,
     * which reads "[null]" when it has no hint.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
