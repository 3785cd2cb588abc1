/*
 * Edits the body text of one record: the "body" extra fills the text box, and the button writes
 * the box contents back with updateSubBody for the "sid" id, closing the screen only when that
 * call returns true. A text watcher disables the button whenever the box becomes empty, so an
 * empty body cannot be saved after editing. The database is opened in onCreate and closed in
 * onDestroy.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ChangeSFbody extends android.support.v7.app.AppCompatActivity {
    private NoteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_sfbody);

        db= new NoteDatabase(this);
        db.open();
        Intent i = getIntent();

        // Final so the click listener below can capture it.
        final int bookId = i.getExtras().getInt("sid");
        String myTitle=i.getExtras().getString("title");
        String myBody=i.getExtras().getString("body");
        final Button btnChangeSFbody = (Button)findViewById(R.id.btnChangeSFbody);
        final EditText edtxtChangeSFbody=(EditText)findViewById(R.id.edtxtChangeSFbody);
        // The text is set before the watcher is attached, so this prefill does not change the
        // button's enabled state.
        edtxtChangeSFbody.setText(myBody);
        setTitle(myTitle);
        btnChangeSFbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ns=edtxtChangeSFbody.getText().toString();
                if(db.updateSubBody(bookId, ns)) {finish();}

            }
        });
        edtxtChangeSFbody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0) {btnChangeSFbody.setEnabled(true);
                }else{btnChangeSFbody.setEnabled(false);}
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
