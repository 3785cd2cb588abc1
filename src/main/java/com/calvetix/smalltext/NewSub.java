/*
 * Collects a title, a body and one of two types for a new sub item under the text whose id arrives
 * as the "tid" extra, then saves it through NoteDatabase. Each input has a flag that the radio and
 * text listeners update, and every listener enables the add button only when all three flags are
 * set. On add, the item is inserted at the order one past the current sub count, a matching
 * sub-sub row is added for type "M", and the text's stored count is raised by one.
 */
package com.calvetix.smalltext;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class NewSub extends AppCompatActivity {

    private NoteDatabase db;
    /**
     * Holds "M" or "S" from the last checked radio button and is read when the add button is
     * pressed.
     */
    String type;
    /**
     * All three flags start false, so the add button can only become enabled after the user has
     * filled every input.
     */
    boolean titleFilled=false,typeChoosen=false,bodyFilled=false ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sub);
        setTitle(getString(R.string.addNewFrag));
        db=new NoteDatabase(this);
        db.open();

        Bundle extras=getIntent().getExtras();
        // Id of the parent text, used both to count its subs and as the parent id of the inserted
        // rows.
        final int tid=extras.getInt("tid");
        final Button addButton=(Button)findViewById(R.id.btnAddNewSub);
        final EditText titleField=(EditText)findViewById(R.id.edtxtNewSubTitle);
        final EditText conField=(EditText)findViewById(R.id.edtxtNewSubContent);
        RadioButton mButton=(RadioButton)findViewById(R.id.rbtnDynamic);
        RadioButton sButton=(RadioButton)findViewById(R.id.rbtnStatic);
        mButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    type="M";
                }
                // Set on both check and uncheck, because checking one radio button unchecks its
                // partner and either event means a type has been picked.
                typeChoosen=true;
                addButton.setEnabled(titleFilled && typeChoosen && bodyFilled);
            }
        });

        sButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    type="S";
                }
                typeChoosen=true;
                addButton.setEnabled(titleFilled && typeChoosen && bodyFilled);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stitle=titleField.getText().toString();
                String sbody=conField.getText().toString();
                // sno is the parent's current sub count, and the new item takes order sno+1, so a
                // text with 3 subs gets its new item at order 4.
                int sno=db.getSubNo(tid);
                long result=db.insertSub(type,stitle,tid,sno+1,sbody);
                // The new sub's row id, narrowed to int, becomes the parent id of the sub-sub row.
                int i= ( int)result;
                // A non-positive result means nothing was inserted, so the screen stays open.
                if(result>0)
                {
                    if(type.equals("M"))
                    {
                        db.insertSubSub(stitle,sbody,i,tid);
                    }
                    // The Done toast depends on this count update, but finish runs whenever the
                    // insert succeeded.
                    if(db.updateTextSubNo(tid,sno+1))
                    {
                        Toast.makeText(getBaseContext(),getString(R.string.Done),Toast.LENGTH_SHORT).show();
                    }
                    finish();

                }
            }
        });
        titleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts as filled, including text made only of spaces.
                titleFilled=s.length()>0;
                addButton.setEnabled(titleFilled && typeChoosen && bodyFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        conField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bodyFilled=s.length()>0;
                addButton.setEnabled(titleFilled && typeChoosen && bodyFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
