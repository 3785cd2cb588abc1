/*
 * Exercises the screens for a text's parts. It adds static and dynamic parts through NewSub, edits
 * their bodies, and chooses among a dynamic part's choices. It also reorders, renames and deletes
 * parts through PopMenuSub, edits and deletes choices through PopMenuSS, and uses the joined text
 * to copy, dial and send SMS. Each test starts from one stored text, Bank with phone 555, may seed
 * parts directly in the database, then opens the text from Main. Assertions read both Sub's joined
 * text and the stored rows, so order and counts are checked in storage as well as on screen.
 */
package com.calvetix.smalltext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class PartsTest extends Screens {

    private NoteDatabase db;
    /**
     * Id of the seeded text; every part and choice in these tests belongs to it.
     */
    private int tid;
    private ActivityController<? extends Activity> subScreen;
    private Activity sub;

    @Before
    public void text() {
        db = new NoteDatabase(app()).open();
        tid = (int) db.insertText("Bank", "555");
    }

    /** Stores parts in order, each a type and a body; its title is its body. Returns the last id. */
    private int parts(String... typesAndBodies) {
        // Pairs are read two at a time. For parts("S","a","S","b") the loop inserts order 1 with
        // body a, then order 2 with body b, and sets the text's part count to 4/2 = 2.
        long id = 0;
        for (int i = 0; i < typesAndBodies.length; i += 2) {
            id = db.insertSub(typesAndBodies[i], typesAndBodies[i + 1], tid, i / 2 + 1, typesAndBodies[i + 1]);
        }
        db.updateTextSubNo(tid, typesAndBodies.length / 2);
        return (int) id;
    }

    /** The text opened from Main. */
    private void openSub() throws Exception {
        Activity main = next(start(), Main.class);
        tap(main, R.id.lvText, 0);
        subScreen = nextController(main, Sub.class);
        sub = subScreen.get();
    }

    private String joined() {
        return ((TextView) sub.findViewById(R.id.tvSubAllText)).getText().toString();
    }

    /** Each part as its order and title, in the list's order. */
    private String stored() {
        // For parts a, b and c stored in orders 1 to 3 this yields 1a 2b 3c, each entry followed
        // by a space.
        StringBuilder all = new StringBuilder();
        Cursor c = db.getSubs(tid);
        for (int i = 0; i < c.getCount(); i++, c.moveToNext()) {
            all.append(c.getInt(c.getColumnIndexOrThrow("sorder"))).append(c.getString(c.getColumnIndexOrThrow("stitle"))).append(' ');
        }
        return all.toString();
    }

    private void addPart(int typeButton, String title, String body) throws Exception {
        click(sub, R.id.btnAddSub);
        Activity newSub = next(sub, NewSub.class);
        type(newSub, R.id.edtxtNewSubTitle, title);
        type(newSub, R.id.edtxtNewSubContent, body);
        // With title and body typed, the add button must stay disabled until a type radio button
        // is chosen.
        assertFalse(newSub.findViewById(R.id.btnAddNewSub).isEnabled());
        click(newSub, typeButton);
        click(newSub, R.id.btnAddNewSub);
        assertTrue(newSub.isFinishing());
        back(subScreen);
    }

    @Test
    public void newPartsOpenTheirBodyScreens() throws Exception {
        openSub();
        addPart(R.id.rbtnStatic, "pin", "1234");
        // Each body in the joined text is followed by a space, so 1234 shows as 1234 plus a
        // trailing space.
        assertEquals("1234 ", joined());
        tap(sub, R.id.lvSub, 0);
        Activity fixed = next(sub, ChangeSFbody.class);
        assertEquals("1234", ((TextView) fixed.findViewById(R.id.edtxtChangeSFbody)).getText().toString());
        type(fixed, R.id.edtxtChangeSFbody, "99");
        click(fixed, R.id.btnChangeSFbody);
        assertTrue(fixed.isFinishing());
        back(subScreen);
        assertEquals("99 ", joined());

        // A dynamic part added through the screen starts with its body as its only choice, so the
        // choice list shows one row.
        addPart(R.id.rbtnDynamic, "op", "*1#");
        assertEquals(2, db.getSubNo(tid));
        assertEquals("99 *1# ", joined());
        tap(sub, R.id.lvSub, 1);
        ActivityController<? extends Activity> choicesScreen = nextController(sub, ChangeDbody.class);
        Activity choices = choicesScreen.get();
        assertEquals(1, count(choices, R.id.lvSS));
        click(choices, R.id.btnAddNewSS);
        Activity newChoice = next(choices, NewSS.class);
        type(newChoice, R.id.edtxtNewSStitle, "two");
        // NewSS keeps its add button disabled until the content is typed as well as the title.
        assertFalse(newChoice.findViewById(R.id.btnNewSSAdd).isEnabled());
        type(newChoice, R.id.edtxtNewSSContent, "*2#");
        click(newChoice, R.id.btnNewSSAdd);
        assertTrue(newChoice.isFinishing());
        back(choicesScreen);
        assertEquals(2, count(choices, R.id.lvSS));
        // Tapping a choice closes the choice screen, and the joined text then uses *2# for the
        // second part.
        tap(choices, R.id.lvSS, 1);
        assertTrue(choices.isFinishing());
        back(subScreen);
        assertEquals("99 *2# ", joined());
    }

    @Test
    public void joinedTextIsCopiedDialledAndSent() throws Exception {
        parts("S", "*1", "S", "2#");
        openSub();
        assertEquals("*1 2# ", joined());
        // Two static parts with bodies *1 and 2#. The space checkbox drops the separators, giving
        // *12#.
        click(sub, R.id.chSpase);
        assertEquals("*12#", joined());

        click(sub, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("*12#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(sub, R.id.btnCall);
        Intent dial = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // In the dial Uri, # is percent-encoded as %23.
        assertEquals("tel:*12%23", dial.getDataString());

        click(sub, R.id.btnSend);
        Intent sms = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("*12#", sms.getStringExtra("sms_body"));
    }

    /** Long press on a part, then a button of its menu. */
    private Activity partMenu(int position, int button) throws Exception {
        longPress(sub, R.id.lvSub, position);
        Activity menu = next(sub, PopMenuSub.class);
        click(menu, button);
        return menu;
    }

    @Test
    public void partMenuMovesRenamesAndDeletes() throws Exception {
        parts("S", "a", "S", "b", "S", "c");
        openSub();
        // btnPopSupOrderCh1 on the first part and btnPopSupOrderCh2 on the last part leave the
        // order unchanged, and the menu still finishes.
        assertTrue(partMenu(0, R.id.btnPopSupOrderCh1).isFinishing());
        partMenu(2, R.id.btnPopSupOrderCh2);
        assertEquals("1a 2b 3c ", stored());

        // btnPopSupOrderCh1 on position 1 swaps that part with the one before it: 1a 2b becomes 1b
        // 2a.
        partMenu(1, R.id.btnPopSupOrderCh1);
        assertEquals("1b 2a 3c ", stored());
        back(subScreen);
        // btnPopSupOrderCh2 on position 1 swaps that part with the one after it: 2a 3c becomes 2c
        // 3a.
        partMenu(1, R.id.btnPopSupOrderCh2);
        assertEquals("1b 2c 3a ", stored());
        back(subScreen);

        Activity rename = next(partMenu(0, R.id.btnPopSubUpdate), UpdateSubTitle.class);
        assertEquals("b", ((TextView) rename.findViewById(R.id.edtxtUpdSubTitle)).getText().toString());
        type(rename, R.id.edtxtUpdSubTitle, "B");
        click(rename, R.id.btnUpdSubTitle);
        assertTrue(rename.isFinishing());
        assertEquals("1B 2c 3a ", stored());

        // Deleting the first part renumbers the remaining parts from 1 and lowers the text's part
        // count from 3 to 2.
        assertTrue(partMenu(0, R.id.btnPopSupDelete).isFinishing());
        assertEquals("1c 2a ", stored());
        assertEquals(2, db.getSubNo(tid));
        back(subScreen);
        // Two more deletes empty the text, leaving a joined string with no trailing space.
        partMenu(0, R.id.btnPopSupDelete);
        back(subScreen);
        partMenu(0, R.id.btnPopSupDelete);
        back(subScreen);
        assertEquals("", joined());
    }

    @Test
    public void choiceMenuEditsAndDeletes() throws Exception {
        // One M part with choices one (body 1) and two (body 2). A later delete leaves a count of
        // 1, which shows the direct insert adds no choice of its own.
        int sid = parts("M", "1");
        db.insertSubSub("one", "1", sid, tid);
        db.insertSubSub("two", "2", sid, tid);
        openSub();
        tap(sub, R.id.lvSub, 0);
        ActivityController<? extends Activity> choicesScreen = nextController(sub, ChangeDbody.class);
        Activity choices = choicesScreen.get();
        longPress(choices, R.id.lvSS, 1);
        Activity menu = next(choices, PopMenuSS.class);

        click(menu, R.id.btnPopMenuSSUpdate);
        Activity edit = next(menu, NewSS.class);
        // In edit mode the same NewSS screen labels its button Update and prefills the choice's
        // title.
        Button update = edit.findViewById(R.id.btnNewSSAdd);
        assertEquals("two", ((TextView) edit.findViewById(R.id.edtxtNewSStitle)).getText().toString());
        assertEquals(app().getString(R.string.Update), update.getText().toString());
        type(edit, R.id.edtxtNewSSContent, "22");
        click(edit, R.id.btnNewSSAdd);
        assertTrue(edit.isFinishing());
        back(choicesScreen);
        Cursor stored = db.getSubSubs(sid);
        // Position 1 is the edited choice two, whose stored text must now be 22.
        stored.moveToPosition(1);
        assertEquals("22", stored.getString(stored.getColumnIndexOrThrow("sstext")));

        // The PopMenuSS opened before the edit is still for choice two, and it deletes that
        // choice.
        click(menu, R.id.btnPopMenuSSDelete);
        assertTrue(menu.isFinishing());
        back(choicesScreen);
        assertEquals(1, count(choices, R.id.lvSS));
        longPress(choices, R.id.lvSS, 0);
        click(next(choices, PopMenuSS.class), R.id.btnPopMenuSSDelete);
        // With both choices deleted, reopening the part must show an empty choice list.
        tap(sub, R.id.lvSub, 0);
        assertEquals(0, count(next(sub, ChangeDbody.class), R.id.lvSS));
    }
}
