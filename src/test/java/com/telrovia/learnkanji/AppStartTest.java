/*
 * Launches the start activity under Robolectric and checks that it hands off to the home screen,
 * finishes itself and counts one launch in its private preferences.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.content.Intent;

import com.telrovia.learnkanji.presentation.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensHomeAndCountsTheLaunch() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // A fresh test environment has no stored count, so one launch must leave exactly 1;
        // reading the default 0 would mean the counter was never written.
        assertEquals(1, start.getSharedPreferences(AppStart.APP_LAUNCHES, Context.MODE_PRIVATE)
                .getInt(AppStart.LAUNCHES_NUM, 0));
    }
}
