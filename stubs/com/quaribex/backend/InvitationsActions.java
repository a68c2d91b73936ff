// Part of the account server stand-in: the invitation text in the asked language, posted by
// InvitationsActivity to myaccount/app_getlangs.php with "uid", "iso_lang" and "lang".
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class InvitationsActions {

    private static final Map<String, String> TEXTS = Map.of(
            "en", "Join me on QuariBex and call abroad for less.",
            "es", "Únete a QuariBex y llama al extranjero por menos.");

    private InvitationsActions() {
    }

    static void install(BackendServer server) {
        server.onPath("myaccount/app_getlangs.php", form -> {
            String text = TEXTS.get(String.valueOf(form.get("lang")).toLowerCase());
            JSONObject answer = text == null ? new JSONObject().put("result", "fail")
                    : new JSONObject().put("result", "success").put("text", text);
            return new JSONArray().put(answer);
        });
    }
}
