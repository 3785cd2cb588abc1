/*
 * Opens the database in onCreate and closes it in onDestroy. It reloads the list of texts in every
 * onResume, so edits made on other screens show on return. Each row shows a text's title and phone
 * number, and taps and long presses build intents carrying that row's id, title and phone. The add
 * button opens NewText and the settings button opens Settings.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every text. A tap opens its parts in Sub, a long press opens PopMenuText.
 */
public class Main extends AppCompatActivity {

    /**
     * Open from onCreate until onDestroy; loadTexts reads from it on every resume.
     */
    private NoteDatabase db;

    private void loadTexts() {
        Cursor cursor = db.getTexts();
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"title", "phone_no"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        final ListView lv = (ListView) findViewById(R.id.lvText);
        // The previous adapter's cursor is closed before the new adapter replaces it, so repeated
        // resumes leave only the newest list cursor open.
        if (lv.getAdapter() != null) ((SimpleCursorAdapter) lv.getAdapter()).getCursor().close();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at a position is the adapter's cursor moved to that row, so forText and
                // the sub_no lookup read that row's columns.
                Cursor t = (Cursor) lv.getItemAtPosition(position);
                // Sub also receives the row's sub_no value as the sq extra.
                startActivity(forText(Sub.class, t).putExtra("sq", t.getInt(t.getColumnIndexOrThrow("sub_no"))));
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(forText(PopMenuText.class, (Cursor) lv.getItemAtPosition(position)));
                return true;
            }
        });
    }

    /** An intent for a screen on the text of the row that t is on: its id, title and phone. */
    private Intent forText(Class<?> screen, Cursor t) {
        Intent i = new Intent(this, screen);
        // getColumnIndexOrThrow throws if the cursor lacks any of the _id, title or phone_no
        // columns.
        i.putExtra("tid", t.getInt(t.getColumnIndexOrThrow("_id")));
        i.putExtra("title", t.getString(t.getColumnIndexOrThrow("title")));
        i.putExtra("phn", t.getString(t.getColumnIndexOrThrow("phone_no")));
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        db = new NoteDatabase(this);
        db.open();
        Button addButton = (Button) findViewById(R.id.btnAddText);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main.this, NewText.class);
                // The tag extra is false on this path. MainTest reaches the same NewText screen
                // for editing through PopMenuText.
                i.putExtra("tag", false);
                startActivity(i);
            }
        });
        Button settingsButton = (Button) findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main.this, Settings.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
