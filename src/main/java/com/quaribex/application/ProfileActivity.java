package com.quaribex.application;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The user's profile: name and e-mail (filled in by IncomingSms when the profile SMS arrives),
 * and the verification code section that IncomingSms opens when the phone is verified.
 */
public class ProfileActivity extends AppCompatActivity {

    public static EditText tx_code;
    public static EditText tx_name;
    public static EditText tx_email;
    public static LinearLayout edit_layout;
    public static LinearLayout layout_code;
    public static ProgressDialog pDialog;

    SharedPreferences loginPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        edit_layout = findViewById(R.id.edit_layout);
        layout_code = findViewById(R.id.layout_code);
        tx_code = findViewById(R.id.tx_code);
        tx_name = findViewById(R.id.tx_name);
        tx_email = findViewById(R.id.tx_email);
        tx_name.setText(loginPreferences.getString("login_name", ""));
        tx_email.setText(loginPreferences.getString("account_email", ""));

        // waits for an SMS reply; IncomingSms dismisses it
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.settings_waiting_sms));
        pDialog.setIndeterminate(true);

        findViewById(R.id.btn_save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginPreferences.edit()
                        .putString("login_name", tx_name.getText().toString().trim())
                        .putString("account_email", tx_email.getText().toString().trim())
                        .commit();
                new AlertDialogManager().showAlertDialog(ProfileActivity.this, getString(R.string.success),
                        getString(R.string.profile_saved), true);
            }
        });

        findViewById(R.id.btn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = ((Telephony_global) getApplicationContext()).getcode();
                if (!TextUtils.isEmpty(code) && code.equals(tx_code.getText().toString().trim())) {
                    layout_code.setVisibility(View.GONE);
                    edit_layout.setVisibility(View.VISIBLE);
                    new AlertDialogManager().showAlertDialog(ProfileActivity.this, getString(R.string.success),
                            getString(R.string.settings_phone_saved), true);
                } else {
                    new AlertDialogManager().showAlertDialog(ProfileActivity.this, getString(R.string.generic_title),
                            getString(R.string.please_enter_verification_code), false);
                }
            }
        });
    }
}
