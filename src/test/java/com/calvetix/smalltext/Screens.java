/*
 * Base class for Robolectric tests that drive screens as a user would. start() opens the launcher
 * activity the way the host would. next() takes the last intent a screen started, checks its
 * target class and opens it, so tests follow the app's real navigation. The helpers are static and
 * act on the activities they are given. type(), click(), tap() and longPress() act on views by id.
 */
package com.calvetix.smalltext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app's screens as a person does: each screen is opened from the intent the app started. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so only explicit intents can be opened;
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, leaving the screen ready for
        // input.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The launcher activity, as the host starts the app. */
    static Activity start() throws Exception {
        // The package manager resolves the activity declared for MAIN and LAUNCHER in the
        // manifest.
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
    }

    /** The screen that `from` started last, checked to be `expected`, opened. */
    static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        return nextController(from, expected).get();
    }

    static ActivityController<? extends Activity> nextController(Activity from, Class<? extends Activity> expected) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once. If nothing was started, it returns null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Back on a screen after another one closed. */
    static Activity back(ActivityController<? extends Activity> screen) {
        // Pausing and then resuming runs the screen's onResume again, as when a screen above it
        // closes.
        return screen.pause().resume().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void tap(Activity screen, int listId, int position) {
        // The shadow calls the list's item click listener for that position.
        shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
    }

    /** A long press, which the list must consume so that no tap follows on release. */
    static void longPress(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The listener is called directly with a null view. Its true return, meaning the press was
        // consumed, is what the assertion requires.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position)));
    }

    static int count(Activity screen, int listId) {
        // getCount() is the number of items in the list's adapter, not the number of rows drawn.
        return ((ListView) screen.findViewById(listId)).getCount();
    }
}
