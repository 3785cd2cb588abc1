/*
 * Settings screen for an optional password and for database backup and restore. The password and
 * its protect flag live in the app's private shared preferences under "PassWord" and "PassCh": the
 * checkbox shows the stored flag, unchecking it clears both, and the OK button saves a password
 * once both fields match. Backup calls backupDatabase directly, while restore opens a system file
 * picker and passes the chosen Uri, as a string, to importDatabase in onActivityResult.
 */
package com.calvetix.smalltext;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

public class Settings extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * Both flags must be true for the OK button to be enabled.
     */
    boolean passwordFilled=false,confirmFilled=false;
    private NoteDatabase db;
    /**
     * The last restore source, kept as the picked Uri in string form.
     */
    String backupPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns no Intent, there is nothing to read.
        if(data!=null)
        {
            switch (requestCode)
            {
                // restore file picked
                case 11:
                    // Request code 11 matches the one the restore button passes to
                    // startActivityForResult.
                    if(resultCode==RESULT_OK)
                    {
                        try {
                            // The returned Uri is read through the content resolver. Any
                            // exception, from the Uri or the import, is shown as a toast instead
                            // of ending the activity.
                            backupPath=data.getData().toString();
                            db.importDatabase(backupPath);
                        }catch(Exception e)
                        {
                            Toast.makeText(getBaseContext(),e.getMessage() +"FilePath error!",Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        db=new NoteDatabase(this);
        db.open();

        final Button okButton=(Button)findViewById(R.id.btnPassowrdOK);
        Button backupButton=(Button)findViewById(R.id.btnBackup);
        Button restoreButton=(Button)findViewById(R.id.btnRestore);
        final EditText password=(EditText)findViewById(R.id.edtxtPassword1);
        final EditText confirm=(EditText)findViewById(R.id.edtxtPassword2);
        CheckBox protect=(CheckBox)findViewById(R.id.chbProtect);

        // Every read and write in this class uses the same preferences file, so they all share one
        // store.
        prefs=getSharedPreferences("YadumiSMSS",MODE_PRIVATE);
        // The checkbox is set before its listener is attached, so showing the saved state does not
        // clear the stored password.
        if(prefs.getBoolean("PassCh",false))
        {
            protect.setChecked(true);
        }
        else
        {
            protect.setChecked(false);
        }
        // Only the background colour is set here, while the enabled state follows the two text
        // watchers.
        okButton.setBackgroundColor(getResources().getColor(R.color.btnBackG2Disable));
        protect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    password.setEnabled(true);
                    confirm.setEnabled(true);
                    okButton.setBackgroundColor(getResources().getColor(R.color.btnBackG2));
                }
                else
                {
                    // Turning protection off overwrites the stored password, clears the flag and
                    // disables the inputs; apply writes the change in the background.
                    prefs=getSharedPreferences("YadumiSMSS",MODE_PRIVATE);
                    SharedPreferences.Editor ed=prefs.edit();
                    okButton.setEnabled(false);
                    password.setEnabled(false);
                    confirm.setEnabled(false);
                    ed.putBoolean("PassCh",false);
                    ed.putString("PassWord","");
                    ed.apply();
                    okButton.setBackgroundColor(getResources().getColor(R.color.btnBackG2Disable));
                }
            }
        });

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.backupDatabase();
            }
        });
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*") ;
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // resolveActivity returns null when no app can handle the picker Intent, and
                // starting it in that case would throw.
                if(intent.resolveActivity(getPackageManager())!=null)
                {
                        startActivityForResult(intent, 11);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String p=password.getText().toString();
                    String cof=confirm.getText().toString();
                // Only matching entries are saved, and both fields must be non-empty for the
                // button to be enabled at all.
                if(p.equals(cof))
                {
                    prefs=getSharedPreferences("YadumiSMSS",MODE_PRIVATE);
                    SharedPreferences.Editor ed=prefs.edit();
                    ed.putString("PassWord",p);
                    // The flag is stored with the password so that the checkbox shows as checked
                    // on the next visit.
                    ed.putBoolean("PassCh",true);
                    ed.apply();
                    Toast.makeText(getBaseContext(),getString(R.string.Done),Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getBaseContext(),getString(R.string.noMatchedPass),Toast.LENGTH_LONG).show();
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so clearing either field disables OK again.
                passwordFilled=s.length()>0;
                okButton.setEnabled(passwordFilled && confirmFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmFilled=s.length()>0;
                okButton.setEnabled(passwordFilled && confirmFilled);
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
