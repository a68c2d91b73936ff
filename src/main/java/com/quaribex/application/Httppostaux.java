package com.quaribex.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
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
        // Plain HTTP only: the SSL socket factory's set-up reads fields that the legacy
        // org.apache.http classes of android-all lack, and the server is plain HTTP.
        try (CloseableHttpClient client = HttpClients.createMinimal(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            HttpResponse response = client.execute(post);
            String answer = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
            return answer.isEmpty() ? null : new JSONArray(answer);
        } catch (IOException | JSONException e) {
            return null;
        }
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
    public String applyFormatLibrary(String number, String iso2) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, iso2.toUpperCase());
            return phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
