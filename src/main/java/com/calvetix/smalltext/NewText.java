/*
 * Creates a text record from a title and a phone number, or edits an existing one when the "tag"
 * extra is true. In edit mode the field values and the record id come from the extras sent by
 * PopMenuText, and the button shows the update label. The title watcher keeps the button enabled
 * only while the title is non-empty, and the click runs updateText or insertText depending on the
 * mode.
 */
package com.calvetix.smalltext;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NewText extends AppCompatActivity {

    private NoteDatabase db;
    boolean editing;
    int tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_text);
        setTitle(getString(R.string.addNewService));
        db=new NoteDatabase(this);
        db.open();
        final Button createTextButton=(Button)findViewById(R.id.btnCreateText);
        final EditText title=(EditText)findViewById(R.id.edtxtTTitle);
        final EditText phone=(EditText)findViewById(R.id.edtxtPhoneNum);
        Bundle extras=getIntent().getExtras();
        // getBoolean returns false when "tag" is absent, so a plain launch opens in create mode.
        editing=extras.getBoolean("tag");
        if(editing)
        {
            title.setText(extras.getString("title"));
            phone.setText(extras.getString("phn"));
            tid=extras.getInt("tid");
            createTextButton.setText(R.string.Update);
            createTextButton.setEnabled(true);
        }

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field may stay empty; only the title controls the button.
                createTextButton.setEnabled(s.length()>0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        createTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editing)
                {
                    String ttitle=title.getText().toString();
                    String tphn=phone.getText().toString();
                    // The screen closes only when the update reports success, and on failure it
                    // stays open with the edits.
                    if(db.updateText(tid,ttitle,tphn))
                    {
                        finish();
                    }
                }
                else
                {
                    String ttitle=title.getText().toString();
                    String tphn=phone.getText().toString();
                    long i=db.insertText(ttitle,tphn);
                    Toast.makeText(getBaseContext(),getString(R.string.Done),Toast.LENGTH_SHORT).show();
                    // The screen closes only when insertText returns a positive row id.
                    if(i>0)
                    {
                        finish();
                    }
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
