package com.quaribex.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The log-in screen for an existing account, opened by RegistrationOptionsActivity's "have account"
 * link with its action and the extras "actionReceived" and "dialed_number". It logs in with e-mail
 * and password, keeps the account's e-mail, number, hash and timestamp in "loginPrefs" (what the
 * web screens log in with), then opens MainActivity the way the registration screen does. Its
 * forgot-password link opens ForgotPassActivity.
 */
public class LoginActivity extends AppCompatActivity {

    SharedPreferences loginPreferences;
    SharedPreferences.Editor loginPrefsEditor;
    ProgressDialog pDialog;
    EditText tx_email, tx_password;
    Httppostaux post;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    String actionRec, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        post = new Httppostaux(this);
        cd = new ConnectionDetector(getApplicationContext());
        actionRec = getIntent().getStringExtra("actionReceived");
        number = getIntent().getStringExtra("dialed_number");

        tx_email = findViewById(R.id.login_email);
        tx_password = findViewById(R.id.login_password);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    new make_login().execute(tx_email.getText().toString().trim(), tx_password.getText().toString());
                } else {
                    alert.showAlertDialog(LoginActivity.this, getResources().getString(R.string.no_internet_title), cd.LangOffline(), false);
                }
            }
        });
        TextView btnForgot = findViewById(R.id.btn_forgot);
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPassActivity.class));
            }
        });
    }

    /** Posts e-mail and password; gives the server's first answer object, or null. */
    private class make_login extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage(getResources().getString(R.string.logging));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "login"));
            params.add(new BasicNameValuePair("email", args[0]));
            params.add(new BasicNameValuePair("password", args[1]));
            JSONArray json = post.getserverdata(params, post.domain + "myaccount/example_app_getclient.php");
            try {
                return json != null && json.length() > 0 ? json.getJSONObject(0) : null;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            String title = getResources().getString(R.string.generic_title);
            try {
                if (json == null) {
                    alert.showAlertDialog(LoginActivity.this, title, getResources().getString(R.string.general_error_description), false);
                } else if (!json.getString("result").equals("success")) {
                    alert.showAlertDialog(LoginActivity.this, title, json.getString("message"), false);
                } else {
                    loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                    loginPrefsEditor = loginPreferences.edit();
                    loginPrefsEditor.putString("account_email", json.getString("email"));
                    loginPrefsEditor.putString("hash", json.getString("hash"));
                    loginPrefsEditor.putString("timestamp", json.getString("timestamp"));
                    loginPrefsEditor.putString("country_code", json.getString("countrycode"));
                    loginPrefsEditor.putString("phone_number", json.getString("phonenumber"));
                    loginPrefsEditor.putString("user_iso2", json.getString("countryiso2"));
                    loginPrefsEditor.commit();

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setAction(actionRec);
                    intent.putExtra("actionReceived", actionRec);
                    if (number != null && !number.equals("no_number")) {
                        intent.putExtra("dialed_number", number);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                alert.showAlertDialog(LoginActivity.this, title, getResources().getString(R.string.general_error_description), false);
            }
        }
    }
}
