// Part of the account server stand-in (see BackendServer): the log-in request of LoginActivity.
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginActions {

    /** The accounts that can log in, by e-mail. */
    private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    /** Opens an account that can log in with the e-mail and password. */
    public static void addAccount(String email, String password, String countrycode, String phonenumber,
                                  String countryiso2) throws Exception {
        accounts.put(email, new JSONObject().put("email", email).put("password", password)
                .put("countrycode", countrycode).put("phonenumber", phonenumber).put("countryiso2", countryiso2));
    }

    static void install(BackendServer server) {
        // "login": email, password -> result success with the account, a new hash and its timestamp;
        // else result fail with a message.
        server.on("login", form -> {
            JSONObject account = accounts.get(String.valueOf(form.get("email")));
            if (account == null || !account.getString("password").equals(form.get("password"))) {
                return new JSONArray().put(new JSONObject().put("result", "fail")
                        .put("message", "The e-mail or the password is not right."));
            }
            String hash = UUID.randomUUID().toString().replace("-", "");
            return new JSONArray().put(new JSONObject().put("result", "success")
                    .put("email", account.getString("email"))
                    .put("hash", hash)
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("countrycode", account.getString("countrycode"))
                    .put("phonenumber", account.getString("phonenumber"))
                    .put("countryiso2", account.getString("countryiso2")));
        });
    }
}
