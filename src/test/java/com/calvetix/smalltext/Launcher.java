/*
 * Starts the launcher activity and, if that first screen started another, follows it one step. It
 * then prints the resulting screen's class name, title and visible text views to standard output.
 * print walks the view tree depth-first, skipping hidden views together with their children.
 */
package com.calvetix.smalltext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: launches the manifest's launcher activity under Robolectric and
 * prints the screen that shows, with its texts. Run it with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.start();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one step is followed: when the first screen started another, the printed screen is
        // that one.
        if (next != null) {
            screen = Screens.open(next).get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text shows its hint in brackets, and disabled views are marked. For
            // example, an empty enabled EditText hinted Title prints EditText: [Title].
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : "")
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
