/*
 * Shows the sub items of one text, joins their bodies into one string, and acts on that string: it
 * can copy it, dial it, or send it by SMS to the text's phone number. loadSubs queries the subs,
 * builds the joined text, swaps in a new list adapter over the cursor and rebinds the click
 * handlers. It runs on create, on resume and whenever the separator checkbox changes. A tap opens
 * a body editor chosen by the item's type, and a long press opens PopMenuSub with the item's id,
 * order and the current sub count.
 */
package com.calvetix.smalltext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Sub extends AppCompatActivity  {

    private NoteDatabase db;
    /**
     * Placed after each body in the joined text, and switched between one space and nothing by the
     * checkbox.
     */
    String separator=" ";
    /**
     * textId comes from the "tid" extra and selects which subs are loaded, while sequence is only
     * forwarded to NewSub.
     */
    int sequence,textId;
    private void loadSubs() {

        // The cursor is not closed here because the list adapter below reads from it. The old
        // adapter's cursor is closed when the new adapter replaces it.
        Cursor cursor =db.getSubs(textId);
        // moveToFirst returns false on an empty cursor, which is why the loop below is guarded by
        // the count.
        cursor.moveToFirst();
        String tt="";
        // With no rows, the summary text is empty.
        if(cursor.getCount()>0)
        {
            do {
                String s =cursor.getString(cursor.getColumnIndexOrThrow("sbody"));
                // Every body is followed by the separator, so the result ends with one: bodies
                // "12" and "34" with a space give "12 34 ".
                tt=tt+s+separator;
            }
            while (cursor.moveToNext());
        }
        TextView tv=(TextView)findViewById(R.id.tvSubAllText);
        tv.setText(tt);

        SubItemAdapter temp = new SubItemAdapter(this,cursor,0);
        final ListView lv =(ListView)findViewById(R.id.lvSub);
        // On the first call the list has no adapter yet, so the close is skipped.
        if (lv.getAdapter() != null) ((SubItemAdapter) lv.getAdapter()).getCursor().close();
        lv.setAdapter(temp);

        // The listeners are set again on every load and replace the previous ones.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
             @Override
             public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                 Cursor s=(Cursor) lv.getItemAtPosition(position);
                 int sid=s.getInt(s.getColumnIndexOrThrow("_id"));
                 int ord=s.getInt(s.getColumnIndexOrThrow("sorder"));
                 String stitle=s.getString(s.getColumnIndexOrThrow("stitle"));
                 // The count is read at press time rather than at load time, so PopMenuSub's
                 // move-down bound matches the stored count.
                 int sn=db.getSubNo(textId);
                 Intent i =new Intent(Sub.this,PopMenuSub.class);
                 i.putExtra("sid",sid);
                 i.putExtra("title",stitle);
                 i.putExtra("tid",textId);
                 i.putExtra("ord",ord);
                 i.putExtra("subNum",sn);
                 startActivity(i);

                 // Returning true consumes the long press, so no item click follows on release.
                 return true;
             }
         });



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor s=(Cursor)lv.getItemAtPosition(position);
                int sId=s.getInt(s.getColumnIndexOrThrow("_id"));
                String stitle=s.getString(s.getColumnIndexOrThrow("stitle"));
                String type=s.getString(s.getColumnIndexOrThrow("stype"));
                String sbody=s.getString(s.getColumnIndexOrThrow("sbody"));
                // Type "M" opens ChangeDbody with the text id, type "S" opens ChangeSFbody with
                // the current body, and any other value does nothing.
                switch(type)
                {
                    case "M":
                        Intent i1 =new Intent(Sub.this,ChangeDbody.class);
                        i1.putExtra("sid",sId);
                        i1.putExtra("title",stitle);
                        i1.putExtra("tid",textId);
                        startActivity(i1);
                        break;
                    case "S":
                        Intent i2 =new Intent(Sub.this,ChangeSFbody.class);
                        i2.putExtra("sid",sId);
                        i2.putExtra("title",stitle);
                        i2.putExtra("body",sbody);
                        startActivity(i2);
                }

            }
        });
    }

    public void dial(String phone){
        phone = phone.replace("*", Uri.encode("*"));
        // A raw '#' would start the URI fragment and be cut from the number, so it is replaced
        // with its encoded form, %23.
        phone = phone.replace("#", Uri.encode("#"));
        // ACTION_DIAL only fills in the dialer, so the user still places the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:"+ phone));
        startActivity(dialIntent);
    }
    public void sendSms(String phone , String smsBody)
    {
        // smsto: with the sms_body extra opens a messaging app addressed to phone, with the body
        // already filled in.
        Uri smsUri=Uri.parse("smsto:"+ phone);
        Intent smsIntent=new Intent(Intent.ACTION_SENDTO,smsUri);
        smsIntent.putExtra("sms_body",smsBody);
        startActivity(smsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_sub);
        Intent i =getIntent();
        textId=i.getExtras().getInt("tid");
        final String title=i.getExtras().getString("title");
        final String phone=i.getExtras().getString("phn");
        sequence=i.getExtras().getInt("sq");
        setTitle(title);
        db =new NoteDatabase(this);
        db.open();
        // loadSubs runs here and again in onResume, which follows onCreate, so the first load
        // happens twice.
        loadSubs();
        final TextView allText=(TextView)findViewById(R.id.tvSubAllText);
        Button copyButton=(Button)findViewById(R.id.btnCopy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("calvetix",allText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getBaseContext(),getString(R.string.Done),Toast.LENGTH_SHORT).show();
            }
        });

        Button callButton=(Button)findViewById(R.id.btnCall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole joined text is used as the number, so the bodies together must form
                // the number or code to dial.
                dial(allText.getText().toString());
            }
        });

        Button sendButton=(Button)findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is the text's own number from the extras, and the joined text becomes the
                // message body.
                sendSms(phone,allText.getText().toString());
            }
        });

        Button addSubButton=(Button)findViewById(R.id.btnAddSub);
        addSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(Sub.this,NewSub.class);
                i.putExtra("tid",textId);
                i.putExtra("sq",sequence);
                startActivity(i);
            }
        });

        final CheckBox versatile=(CheckBox)findViewById(R.id.chSpase);

        versatile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    separator=" ";
                }
                else
                {
                    separator="";
                }
                // Reloading rebuilds the joined text with the new separator.
                loadSubs();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSubs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

}
