/*
 * Offers delete and update actions for one sub-sub row whose id, title and body arrive as extras.
 * Delete removes the row and closes on success, while update forwards the same values to NewSS
 * with "UpdTag" set.
 */
package com.calvetix.smalltext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PopMenuSS extends Activity {

    private NoteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_menu_ss);
        db=new NoteDatabase(this);
        db.open();
        Intent i=getIntent();
        final int ssid=i.getExtras().getInt("ssid");
        final String sstitle=i.getExtras().getString("sstitle");
        final String ssbody=i.getExtras().getString("ssbody");
        Button updateSSButton=(Button)findViewById(R.id.btnPopMenuSSUpdate);
        Button deleteSSButton=(Button)findViewById(R.id.btnPopMenuSSDelete);
        deleteSSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the delete reports failure, the menu stays open.
                if(db.deleteSubSub(ssid))
                {
                    finish();
                }
            }
        });
        updateSSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(PopMenuSS.this,NewSS.class);
                i.putExtra("UpdTag",true);
                i.putExtra("ssid",ssid);
                i.putExtra("sstitle",sstitle);
                i.putExtra("ssbody",ssbody);
                // This activity is not finished here, so leaving NewSS returns to this menu.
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
