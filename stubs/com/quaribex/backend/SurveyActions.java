// Stand-in for the account server's call survey (action=setsurvey, posted by SurveyActivity):
// keeps each rating of 1 to 5 stars, with its call id and comment, under the account that sent it.
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurveyActions {

    /** One rating as the server stored it. */
    public static class Survey {
        public final String account;
        public final String callid;
        public final int stars;
        public final String comment;

        Survey(String account, String callid, int stars, String comment) {
            this.account = account;
            this.callid = callid;
            this.stars = stars;
            this.comment = comment;
        }
    }

    private static final List<Survey> surveys = new CopyOnWriteArrayList<>();

    /** The ratings received so far, oldest first. */
    public static List<Survey> surveys() {
        return surveys;
    }

    static void install(BackendServer server) {
        server.on("setsurvey", SurveyActions::setSurvey);
    }

    private static JSONArray setSurvey(Map<String, String> form) throws Exception {
        int stars;
        try {
            stars = Integer.parseInt(String.valueOf(form.get("n")));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        JSONObject answer = new JSONObject();
        if (stars < 1 || stars > 5) {
            answer.put("result", "fail");
        } else {
            surveys.add(new Survey(String.valueOf(form.get("account")), String.valueOf(form.get("callid")),
                    stars, form.getOrDefault("comment", "")));
            answer.put("result", "success");
        }
        return new JSONArray().put(answer);
    }
}
