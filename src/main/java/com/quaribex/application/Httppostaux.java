package com.quaribex.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Posts forms to the account server and reads its JSON answers. The server addresses are the
 * string resources server_domain, server_domain_web and server_domain_web2.
 */
public class Httppostaux {

    /** How long a web login stays valid before the pages ask for a new one. */
    private static final long LOGIN_VALIDITY_MS = 15 * 60 * 1000;
    private static final String LOGIN_TIMESTAMP = "login_timestamp";

    public String domain;
    public String domain_web;
    public String domain_web2;
    private final SharedPreferences preferences;

    public Httppostaux(Context context) {
        domain = context.getString(R.string.server_domain);
        domain_web = context.getString(R.string.server_domain_web);
        domain_web2 = context.getString(R.string.server_domain_web2);
        preferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
    }

    /** Posts the form to url and returns the answer as a JSON array, or null when there is none. */
    public JSONArray getserverdata(List<NameValuePair> parameters, String url) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : parameters) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(readAll(in), StandardCharsets.UTF_8).trim();
            } finally {
                connection.disconnect();
            }
            return answer.isEmpty() ? null : new JSONArray(answer);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** True when no web login was made yet or the last one is too old, so a new one is needed. */
    public boolean CheckLoginTimestamp() {
        long last = preferences.getLong(LOGIN_TIMESTAMP, 0);
        return System.currentTimeMillis() - last > LOGIN_VALIDITY_MS;
    }

    public void saveLoginTimestamp() {
        preferences.edit().putLong(LOGIN_TIMESTAMP, System.currentTimeMillis()).commit();
    }

    /** The number in international format for the country iso2, or the number as given. */
    public String formatInternational(String number, String iso2) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, iso2.toUpperCase());
            return phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
