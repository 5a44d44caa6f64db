/*
 * Checks where the launcher screen sends the user. WelcomeActivity is built through its full
 * lifecycle, and the activity it then starts is the landing page: the login screen when nobody is
 * logged in, and the home page once register() has set up a user.
 */
package com.example.wj_designassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.wj_designassistant.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    private String landing() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensLoginWhenNobodyIsLoggedIn() {
        assertEquals(MainActivity.class.getName(), landing());
    }

    @Test
    public void launcherOpensHomePageForLoggedInUser() {
        register();
        assertEquals(HomePageActivity.class.getName(), landing());
    }
}
