/*
 * Shows the sub-sub entries of one record (the "sid" extra) in a single-choice list, and a tap
 * copies the chosen entry's text into that record's body through updateSubBody and then closes the
 * screen. One NoteDatabase is opened in onCreate, shared by every query and listener, and closed
 * in onDestroy. loadList builds a fresh cursor-backed adapter and runs from both onCreate and
 * every onResume, so the list is requeried whenever the screen returns to the front, for example
 * after NewSS finishes. The add button starts NewSS in insert mode with this record's id and the
 * "tid" value.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class ChangeDbody extends android.support.v7.app.AppCompatActivity {
    private NoteDatabase db;
    /**
     * Id from the "sid" extra; it selects which sub-subs are listed and is also the record whose
     * body a tap overwrites.
     */
    int bookId;
    /**
     * Passed on to NewSS as "tid" and not otherwise read here.
     */
    int targetId;
    // id of the list item picked last
    int selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_dbody);

        db = new NoteDatabase(this);
        db.open();
        Intent i = getIntent();
        bookId = i.getExtras().getInt("sid");
        targetId=i.getExtras().getInt("tid");
        String myTitle = i.getExtras().getString("title");
        Cursor tmpCursor = db.getSubSubs(bookId);
        // With an empty cursor selectedId keeps its default 0; either way the tap handlers
        // overwrite it before reading it.
        if (tmpCursor.moveToFirst())
            selectedId = tmpCursor.getInt(tmpCursor.getColumnIndexOrThrow("_id"));
        tmpCursor.close();
        Button btnAddNewSS = (Button) findViewById(R.id.btnAddNewSS);
        setTitle(myTitle);
        btnAddNewSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent si = new Intent(ChangeDbody.this, NewSS.class);
                si.putExtra("UpdTag", false);
                si.putExtra("fkey", bookId);
                si.putExtra("tid",targetId);
                startActivity(si);
            }
        });
        loadList();
    }

    private void loadList()
    {
        Cursor c = db.getSubSubs(bookId);
        // The return value is not checked, so an empty result simply gives an empty list.
        c.moveToFirst();
        SubSubItemAdapter ssa;
        ssa = new SubSubItemAdapter(this, c, 0);
        final ListView listView = (ListView) findViewById(R.id.lvSS);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // onCreate and onResume both call loadList, so it runs twice on first start; closing the
        // old adapter's cursor before the swap stops each requery from leaving the previous cursor
        // open.
        if (listView.getAdapter() != null) ((SubSubItemAdapter) listView.getAdapter()).getCursor().close();
        listView.setAdapter(ssa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a cursor adapter the item is the shared cursor moved to that row, so _id is
                // the tapped entry's id.
                Cursor itemCursor = (Cursor) listView.getItemAtPosition(position);
                selectedId = itemCursor.getInt(itemCursor.getColumnIndexOrThrow("_id"));
                String sssText = db.getSubSubText(selectedId);
                // The screen closes only when the update returns true; otherwise it stays open.
                if(db.updateSubBody(bookId,sssText))
                {

                    finish();

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                Cursor itemCursor = (Cursor) listView.getItemAtPosition(position);
                selectedId = itemCursor.getInt(itemCursor.getColumnIndexOrThrow("_id"));
                String ssTitle = itemCursor.getString(itemCursor.getColumnIndexOrThrow("sstitle"));
                String ssBody = itemCursor.getString(itemCursor.getColumnIndexOrThrow("sstext"));
                Intent menuIntent= new Intent(ChangeDbody.this,PopMenuSS.class);
                menuIntent.putExtra("ssid", selectedId);
                menuIntent.putExtra("sstitle",ssTitle);
                menuIntent.putExtra("ssbody",ssBody);
                startActivity(menuIntent);


                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }



}
