/*
 * Tests the app's password gate by driving real screens through the Screens helpers: settings()
 * walks from the launcher to Main to Settings, ticks the protect box and submits a password and
 * its confirmation, and saved() reads back what was stored. Each test then calls start() again, so
 * the launcher activity runs against whatever the earlier steps stored. Results are judged by the
 * latest toast, view visibility and which activity the launcher started next.
 */
package com.calvetix.smalltext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends Screens {

    /** Main, then Settings: the box checked and the password typed twice. */
    private static Activity settings(String password, String confirm) throws Exception {
        Activity main = next(start(), Main.class);
        click(main, R.id.btnSettings);
        Activity settings = next(main, Settings.class);
        // The first password box is disabled before chbProtect is ticked; the helper asserts that
        // before clicking.
        assertFalse(settings.findViewById(R.id.edtxtPassword1).isEnabled());
        click(settings, R.id.chbProtect);
        type(settings, R.id.edtxtPassword1, password);
        type(settings, R.id.edtxtPassword2, confirm);
        click(settings, R.id.btnPassowrdOK);
        return settings;
    }

    private static String saved() {
        // Mode 0 is MODE_PRIVATE; the empty default is how the tests tell that no password is
        // stored.
        return app().getSharedPreferences("YadumiSMSS", 0).getString("PassWord", "");
    }

    @Test
    public void savedPasswordIsAskedForAtStart() throws Exception {
        settings("12", "12");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        Activity first = start();
        // With a password stored, the launcher stays put instead of starting Main.
        assertNull(shadowOf(first).getNextStartedActivity());
        View enter = first.findViewById(R.id.btnPassEnter);
        // The Enter button stays disabled until the entry box holds text.
        assertFalse(enter.isEnabled());
        type(first, R.id.edtxtPeassEnter, "99");
        assertTrue(enter.isEnabled());
        click(first, R.id.btnPassEnter);
        assertEquals(app().getString(R.string.PassNOTCORRECT), ShadowToast.getTextOfLatestToast());
        // A wrong entry shows PassNOTCORRECT and starts nothing, so the user stays on the gate.
        assertNull(shadowOf(first).getNextStartedActivity());
        type(first, R.id.edtxtPeassEnter, "12");
        click(first, R.id.btnPassEnter);
        next(first, Main.class);
    }

    @Test
    public void mismatchSavesNothingAndUncheckingClears() throws Exception {
        settings("12", "13");
        assertEquals(app().getString(R.string.noMatchedPass), ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation stores nothing.
        assertEquals("", saved());

        Activity settings = settings("12", "12");
        assertEquals("12", saved());
        // Unticking the box clears the stored password at once, without pressing OK.
        click(settings, R.id.chbProtect);
        assertEquals("", saved());
        // With nothing stored, the launcher forwards straight to Main.
        next(start(), Main.class);
    }

    @Test
    public void fiveWrongTriesOfferSettingsAfterTenYes() throws Exception {
        settings("12", "12");
        Activity first = start();
        View ask = first.findViewById(R.id.tvAsk), yes = first.findViewById(R.id.tvYes), no = first.findViewById(R.id.tvNo);
        // The text stays "99", so every click below counts as a wrong try.
        type(first, R.id.edtxtPeassEnter, "99");
        for (int i = 0; i < 4; i++) {
            click(first, R.id.btnPassEnter);
        }
        // Four wrong tries leave the prompt hidden; the fifth shows tvAsk, tvYes and tvNo
        // together.
        assertEquals(View.INVISIBLE, yes.getVisibility());
        click(first, R.id.btnPassEnter);
        assertEquals(View.VISIBLE, ask.getVisibility());
        assertEquals(View.VISIBLE, yes.getVisibility());
        assertEquals(View.VISIBLE, no.getVisibility());

        no.performClick();
        assertEquals(View.INVISIBLE, ask.getVisibility());
        assertEquals(View.INVISIBLE, yes.getVisibility());
        assertEquals(View.INVISIBLE, no.getVisibility());
        // After No, a further wrong try does not bring the prompt back.
        click(first, R.id.btnPassEnter);
        assertEquals(View.INVISIBLE, yes.getVisibility());

        // Nine Yes taps start nothing; only the tenth opens Settings.
        for (int i = 0; i < 9; i++) {
            yes.performClick();
        }
        assertNull(shadowOf(first).getNextStartedActivity());
        yes.performClick();
        next(first, Settings.class);
    }
}
