/*
 * Gates the app behind a password kept in the "YadumiSMSS" shared preferences under "PassWord".
 * With no stored password Main starts at once; otherwise Main starts only when the typed text
 * equals the stored value, which is reread on every tap. After five wrong tries three hidden text
 * views appear: "no" hides them and resets the count, while ten taps on "yes" open Settings. The
 * enter button follows whether the field is empty, and About has its own button.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class First extends android.support.v7.app.AppCompatActivity {
    SharedPreferences lregister;
    /**
     * Failed tries since this activity was created or since the last tap on tvNo; nothing stores
     * it, so it starts from zero each time onCreate runs.
     */
    int wrongPass = 0;
    int numTaps = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);
        wrongPass=0;
        numTaps=0;
        final Button btnPassEnter=(Button)findViewById(R.id.btnPassEnter);
        final Button btnAbout=(Button)findViewById(R.id.btnAbout);
        final EditText passEdit = (EditText)findViewById(R.id.edtxtPeassEnter);

        final  TextView tvYes =(TextView)findViewById(R.id.tvYes);
        final TextView tvNo=(TextView)findViewById(R.id.tvNo);
        final TextView tvAsk=(TextView)findViewById(R.id.tvAsk);

        lregister = this.getSharedPreferences("YadumiSMSS", 0);
        // A one-element array lets the anonymous listener reassign the value while the local
        // itself stays final.
        final String[] savedPass = {lregister.getString("PassWord", "")};
        if(savedPass[0].equals(""))
        {//If the user has not made a password, go to main directly
            Intent n = new Intent(this, Main.class);
            // This activity is not finished, so pressing back from Main returns to the password
            // screen.
            startActivity(n);
        }
        btnPassEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typedPass = passEdit.getText().toString();
                // Reread on each tap, so a password changed while this screen stayed alive is the
                // one compared.
                savedPass[0] = lregister.getString("PassWord", "");
                if (typedPass.equals(savedPass[0]))
                {
                    Intent s = new Intent(First.this, Main.class);
                    startActivity(s);}
                else
                {
                    Toast.makeText(getBaseContext(), R.string.PassNOTCORRECT, Toast.LENGTH_SHORT).show();
                    wrongPass++;

                }
                // Checked after every tap, including correct ones, so once the fifth wrong try
                // makes wrongPass 5 the views stay visible until tvNo resets them.
                if (wrongPass>=5)
                {
                    tvYes.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.VISIBLE);
                    tvAsk.setVisibility(View.VISIBLE);
                }
            }
        });

        // ten taps on "yes" open the settings
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numTaps++;
                // tvNo does not reset numTaps, so taps add up across reveals; the tenth starts
                // Settings and the count goes back to zero.
                if (numTaps >= 10) {
                    numTaps=0;
                    Intent s = new Intent(First.this, Settings.class);
                    startActivity(s);
                }

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrongPass = 0;
                tvYes.setVisibility(View.INVISIBLE);
                tvNo.setVisibility(View.INVISIBLE);
                tvAsk.setVisibility(View.INVISIBLE);

            }
        });

        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty field disables the enter button, so an empty entry cannot be submitted
                // after typing.
                if (charSequence.length()>0) {btnPassEnter.setEnabled(true);
                }else{btnPassEnter.setEnabled(false);}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent about= new Intent(First.this, About.class);
                startActivity(about);
            }
        });

    }

}
