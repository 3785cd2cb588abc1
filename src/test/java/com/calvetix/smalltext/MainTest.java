/*
 * Walks a text through its life on the main list: it is added via NewText, opened in Sub, edited
 * through PopMenuText and deleted, with the list count and stored rows checked after each step.
 * Deleting the text must also remove its parts and their choices. A second test checks that
 * Settings opens from Main and About opens from the first screen.
 */
package com.calvetix.smalltext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends Screens {

    @Test
    public void textIsAddedListedOpenedEditedAndDeleted() throws Exception {
        ActivityController<? extends Activity> mainScreen = nextController(start(), Main.class);
        Activity main = mainScreen.get();
        assertEquals(0, count(main, R.id.lvText));

        click(main, R.id.btnAddText);
        Activity newText = next(main, NewText.class);
        // The create button must start disabled before any field is filled.
        assertFalse(newText.findViewById(R.id.btnCreateText).isEnabled());
        type(newText, R.id.edtxtTTitle, "Bank");
        type(newText, R.id.edtxtPhoneNum, "555");
        click(newText, R.id.btnCreateText);
        assertTrue(newText.isFinishing());
        // Main reloads its list only in onResume, so the count is checked after going back to it.
        back(mainScreen);
        assertEquals(1, count(main, R.id.lvText));

        tap(main, R.id.lvText, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Sub.class.getName(), open.getComponent().getClassName());
        assertEquals("Bank", open.getStringExtra("title"));
        assertEquals("555", open.getStringExtra("phn"));
        // sq carries the text's sub_no, expected to be 0 for a text with no parts yet.
        assertEquals(0, open.getIntExtra("sq", -1));
        assertEquals("Bank", open(open).get().getTitle());

        longPress(main, R.id.lvText, 0);
        Activity menu = next(main, PopMenuText.class);
        click(menu, R.id.btnPopTUpdate);
        Activity edit = next(menu, NewText.class);
        assertEquals("Bank", ((TextView) edit.findViewById(R.id.edtxtTTitle)).getText().toString());
        type(edit, R.id.edtxtTTitle, "Post");
        click(edit, R.id.btnCreateText);
        assertTrue(edit.isFinishing());
        back(mainScreen);
        NoteDatabase db = new NoteDatabase(app()).open();
        Cursor texts = db.getTexts();
        assertEquals(1, texts.getCount());
        assertEquals("Post", texts.getString(texts.getColumnIndexOrThrow("title")));
        int tid = texts.getInt(texts.getColumnIndexOrThrow("_id"));
        // A part and one of its choices are stored directly, so the later delete can be checked to
        // remove them too.
        int sid = (int) db.insertSub("M", "pin", tid, 1, "1");
        db.insertSubSub("pin", "1", sid, tid);

        longPress(main, R.id.lvText, 0);
        menu = next(main, PopMenuText.class);
        click(menu, R.id.btnPopTDelete);
        assertTrue(menu.isFinishing());
        back(mainScreen);
        assertEquals(0, count(main, R.id.lvText));
        assertEquals(0, db.getSubs(tid).getCount());
        assertEquals(0, db.getSubSubs(sid).getCount());
    }

    @Test
    public void settingsAndAboutOpen() throws Exception {
        Activity first = start();
        Activity main = next(first, Main.class);
        click(main, R.id.btnSettings);
        next(main, Settings.class);

        click(first, R.id.btnAbout);
        Activity about = next(first, About.class);
        // About's layout root is the first child of the content view, and that root's first child
        // must read SmallText.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("SmallText", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
