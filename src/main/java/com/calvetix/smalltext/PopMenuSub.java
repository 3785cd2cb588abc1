/*
 * Menu for one sub item that can rename it, delete it, or move it one place up or down within its
 * parent text. The id, parent id, current order, sub count and title arrive as extras from Sub's
 * long press. Delete and both moves treat orders as numbered from 1 to the count and renumber
 * neighbours with updateSubOrder(tid, from, to), which moves the row at one order to another.
 */
package com.calvetix.smalltext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PopMenuSub extends Activity {
    private NoteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_menu_sub);
        db=new NoteDatabase(this);
        db.open();
        Intent i=getIntent();
        final int sid=i.getExtras().getInt("sid");
        final int tid=i.getExtras().getInt("tid");
        final int ord=i.getExtras().getInt("ord");
        // The sub count when the menu opened, used as the upper bound for moving down.
        final int sn=i.getExtras().getInt("subNum");
        final String stitle=i.getExtras().getString("title");
        Button updateSupButton=(Button)findViewById(R.id.btnPopSubUpdate);
        Button order1Button=(Button)findViewById(R.id.btnPopSupOrderCh1);
        Button order2Button=(Button)findViewById(R.id.btnPopSupOrderCh2);
        Button deleteSubButton=(Button)findViewById(R.id.btnPopSupDelete);
        updateSupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(PopMenuSub.this,UpdateSubTitle.class);
                i.putExtra("sid",sid);
                i.putExtra("title",stitle);
                startActivity(i);
            }
        });
        deleteSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-subs, the stored count and the later orders are changed only after the
                // sub row has been deleted.
                if(db.deleteSub(sid))
                {
                    int subNum=db.getSubNo(tid);
                    db.deleteSubSubsBySub(sid);
                    db.updateTextSubNo(tid,subNum-1);
                    // shift the following items up by one position
                    for(int i=ord;i<subNum;i++)
                    {
                        // Example: with subNum 4 and ord 2, the loop moves order 3 to 2 and then
                        // order 4 to 3.
                        db.updateSubOrder(tid,i+1,i);
                    }
                    finish();
                }
            }
        });
        order1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order 1 is already first, so moving up only closes the menu.
                if(ord<=1)
                {
                    finish();
                }
                else
                {
                    // swap with the previous item, using -1000 as a temporary order
                    if(db.updateSubOrder(tid,ord,-1000))
                    {
                        // Example for ord 3: order 3 goes to -1000, order 2 takes 3, then -1000
                        // takes 2, so no two rows ever share an order between the steps.
                        db.updateSubOrder(tid,ord-1,ord);
                        db.updateSubOrder(tid,-1000,ord-1);
                    }
                    finish();
                }
            }
        });
        order2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item at order sn is last and cannot move down.
                if(ord>=sn)
                {
                    finish();
                }
                else
                {
                    // swap with the next item, using -1000 as a temporary order
                    if(db.updateSubOrder(tid,ord,-1000))
                    {
                        // The remaining steps run only if the first move succeeded, and the menu
                        // closes either way.
                        db.updateSubOrder(tid,ord+1,ord);
                        db.updateSubOrder(tid,-1000,ord+1);
                    }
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
