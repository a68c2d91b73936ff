package com.quaribex.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * The account settings screen, the hub's last tab: the account's phone number, verified with a
 * code that the server sends by SMS (IncomingSms fills the code and switches the sections), and a
 * way to the profile.
 */
public class SettingsActivity extends AppCompatActivity {

    /** Set by IncomingSms when the verification SMS arrives. */
    public static EditText tx_code;
    public static LinearLayout layout_phone;
    public static ScrollView scroll_phone;
    public static LinearLayout layout_code;
    public static ProgressDialog pDialog;

    SharedPreferences loginPreferences;
    EditText tx_country_code;
    EditText tx_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        layout_phone = findViewById(R.id.layout_phone);
        scroll_phone = findViewById(R.id.scroll_phone);
        layout_code = findViewById(R.id.layout_code);
        tx_code = findViewById(R.id.tx_code);
        tx_country_code = findViewById(R.id.tx_country_code);
        tx_phone = findViewById(R.id.tx_phone);
        tx_country_code.setText(loginPreferences.getString("country_code", ""));
        tx_phone.setText(loginPreferences.getString("phone_number", ""));

        // waits for the verification SMS; IncomingSms dismisses it
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.settings_waiting_sms));
        pDialog.setIndeterminate(true);

        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidPhone(tx_country_code.getText().toString(), tx_phone.getText().toString())) {
                    pDialog.show();
                } else {
                    new AlertDialogManager().showAlertDialog(SettingsActivity.this, getString(R.string.generic_title),
                            getString(R.string.please_enter_a_valid_phone_number), false);
                }
            }
        });

        findViewById(R.id.btn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = ((Telephony_global) getApplicationContext()).getcode();
                if (!TextUtils.isEmpty(code) && code.equals(tx_code.getText().toString().trim())) {
                    loginPreferences.edit()
                            .putString("country_code", tx_country_code.getText().toString().replaceAll("[^0-9]", ""))
                            .putString("phone_number", tx_phone.getText().toString().replaceAll("[^0-9]", ""))
                            .commit();
                    new AlertDialogManager().showAlertDialog(SettingsActivity.this, getString(R.string.success),
                            getString(R.string.settings_phone_saved), true);
                } else {
                    new AlertDialogManager().showAlertDialog(SettingsActivity.this, getString(R.string.generic_title),
                            getString(R.string.please_enter_verification_code), false);
                }
            }
        });

        findViewById(R.id.btn_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ProfileActivity.class));
            }
        });
    }

    /** Whether libphonenumber accepts the calling code and national number as one number. */
    static boolean isValidPhone(String countryCode, String phone) {
        String code = countryCode.replaceAll("[^0-9]", "");
        String number = phone.replaceAll("[^0-9]", "");
        if (code.isEmpty() || number.isEmpty()) {
            return false;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.isValidNumber(phoneUtil.parse("+" + code + number, "ZZ"));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** A country of the country lists: its calling code, name and ISO2 short name. */
    public static class Country extends TransferActivity.Country {
    }
}
