/*
 * Form for one sub-sub entry with a title and a body, working in two modes chosen by the "UpdTag"
 * extra. In update mode the "ssid", "sstitle" and "ssbody" extras fill the form and the button
 * calls updateSubSub; otherwise the "fkey" and "tid" extras give the parent ids and the button
 * calls insertSubSub. Two text watchers keep titleValid and bodyValid in step with the fields, and
 * the button is enabled only while both are true. The activity closes after a successful write and
 * keeps its NoteDatabase open from onCreate until onDestroy.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NewSS extends android.support.v7.app.AppCompatActivity {
    private NoteDatabase db;
    boolean updateMode;
    int topicId;
    int bookId;
    int ssId;
    /**
     * Both flags start false, so in insert mode the button waits until each field has had at least
     * one character typed.
     */
    boolean titleValid = false;
    boolean bodyValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ss);
        setTitle(getString(R.string.addNewChoice));
        final Button btnNewSSAdd = (Button)findViewById(R.id.btnNewSSAdd);
        final EditText edtxtNewSStitle = (EditText)findViewById(R.id.edtxtNewSStitle);
        final EditText edtxtNewSSContent = (EditText)findViewById(R.id.edtxtNewSSContent);
        Intent i = getIntent();
        updateMode = i.getExtras().getBoolean("UpdTag");
        if(updateMode)
        {
            ssId=i.getExtras().getInt("ssid");
            String nt= i.getExtras().getString("sstitle");
            // These setText calls run before the watchers are attached, so they don't set the
            // flags, which is why both are set to true by hand below.
            edtxtNewSStitle.setText(nt);
            nt=i.getExtras().getString("ssbody");
            edtxtNewSSContent.setText(nt);
            btnNewSSAdd.setText(getString(R.string.Update));
            titleValid = true;
            bodyValid = true;
            btnNewSSAdd.setEnabled(true);
        }
        else {
            // In update mode bookId and topicId stay 0 and the update path never reads them.
            bookId = i.getExtras().getInt("fkey");
            topicId=i.getExtras().getInt("tid");

        }

        // Opened after the extras are read; only the click listener uses the database.
        db = new NoteDatabase(this);
        db.open();

        btnNewSSAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(updateMode)
                {
                    // The screen closes only when updateSubSub returns true; otherwise the edited
                    // text stays in the form.
                    if (db.updateSubSub(ssId,edtxtNewSStitle.getText().toString(),edtxtNewSSContent.getText().toString()))
                    {

                        finish();
                    }
                }
                else {
                    String tt = edtxtNewSStitle.getText().toString();
                    String cc = edtxtNewSSContent.getText().toString();
                    long id = db.insertSubSub(tt, cc, bookId, topicId);
                    // The toast shows whatever id comes back, but only a positive id closes the
                    // form.
                    Toast.makeText(getBaseContext(), R.string.Done, Toast.LENGTH_SHORT).show();
                    if (id > 0) {
                        finish();
                    }
                }
            }
        });

        edtxtNewSStitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0) {titleValid=true;
                    // Example: typing a title while the body is empty makes titleValid true but
                    // bodyValid false, so the button stays disabled until the body gets a
                    // character.
                    btnNewSSAdd.setEnabled((titleValid && bodyValid));
                }else{titleValid=false; btnNewSSAdd.setEnabled(false);}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtxtNewSSContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0) {bodyValid=true;
                    // Mirrors the title watcher, so the order in which the two fields are filled
                    // does not matter.
                    btnNewSSAdd.setEnabled(titleValid && bodyValid);
                }else{bodyValid=false; btnNewSSAdd.setEnabled(false);}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
