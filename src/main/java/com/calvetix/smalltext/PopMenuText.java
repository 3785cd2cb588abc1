/*
 * Menu for one text record that either deletes it together with its subs and sub-subs or reopens
 * it in NewText for editing. The edit launch sends "tag" as true plus the id, title and phone
 * under the keys that NewText reads in edit mode.
 */
package com.calvetix.smalltext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class PopMenuText extends Activity {

    private NoteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_menu_text);
        db=new NoteDatabase(this);
        db.open();
        Intent i=getIntent();
        final int textId=i.getExtras().getInt("tid");
        final String title=i.getExtras().getString("title");
        final String phone=i.getExtras().getString("phn");
        Button updateTextButton=(Button)findViewById(R.id.btnPopTUpdate);
        Button deleteTextButton=(Button)findViewById(R.id.btnPopTDelete);

        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With &&, each later delete runs only when the previous one returned true, and
                // the Done toast needs all three to succeed.
                if(db.deleteText(textId) && db.deleteSubsByText(textId) &&db.deleteSubSubsByText(textId))
                {
                    Toast.makeText(getBaseContext(),getString(R.string.Done),Toast.LENGTH_SHORT).show();
                }
                // The menu closes whether or not the deletes succeeded.
                finish();
            }
        });
        updateTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(PopMenuText.this,NewText.class);
                i.putExtra("tag",true);
                i.putExtra("tid",textId);
                i.putExtra("title",title);
                i.putExtra("phn",phone);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
