/*
 * Edits the title of one sub item: the id and current title arrive as extras from PopMenuSub, the
 * field starts with that title, and the button saves the new one with updateSubTitle.
 */
package com.calvetix.smalltext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class UpdateSubTitle extends Activity {

    private NoteDatabase db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sub_title);
        db=new NoteDatabase(this);
        db.open();
        Intent i =getIntent();
        final int sid=i.getExtras().getInt("sid");
        final String stitle=i.getExtras().getString("title");
        final EditText edtxtstitle=(EditText)findViewById(R.id.edtxtUpdSubTitle);
        Button updateButton=(Button)findViewById(R.id.btnUpdSubTitle);
        edtxtstitle.setText(stitle);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not checked here, and the screen closes only when the update reports
                // success.
                if( db.updateSubTitle(sid,edtxtstitle.getText().toString()))
                {
                    finish();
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
