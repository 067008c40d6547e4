/*
 * Launches AppStart under Robolectric, takes the Intent it started, builds that activity from the
 * same Intent, drains the main looper, then prints its title and the visible text of its view
 * tree; activityClass turns the Intent's component name into a class and print walks the views
 * recursively.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): launches AppStart, follows the Intent it starts and prints what that
 * screen shows. Not a test; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("AppStart started " + next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Runs work posted during setup, so the views read below show its results.
        ShadowLooper.idleMainLooper();
        System.out.println("Title: " + home.getTitle());
        print(home.getWindow().getDecorView(), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree of a hidden view, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println(indent + "[toolbar] " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a Toolbar keep the Toolbar's indent rather than going two spaces
                // deeper.
                print(group.getChildAt(i), view instanceof Toolbar ? indent : indent + "  ");
            }
        }
    }
}
