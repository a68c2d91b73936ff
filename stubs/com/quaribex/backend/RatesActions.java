// Part of the account server stand-in: the call rates screen (RatesActivity) posts
// action=getrates with the origin and destination ISO codes and a currency, and gets the
// destination's per-minute rates from the small table in rates.csv next to this file.
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

final class RatesActions {

    private static final Path TABLE = Paths.get("stubs", "com", "quaribex", "backend", "rates.csv");

    private RatesActions() {
    }

    static void install(BackendServer server) throws IOException {
        List<String> table = Files.readAllLines(TABLE, StandardCharsets.UTF_8);
        server.on("getrates", form -> {
            String to = String.valueOf(form.get("to"));
            String currency = form.getOrDefault("currency", "");
            JSONArray rates = new JSONArray();
            for (String line : table) {
                String[] row = line.split(",");
                if (line.startsWith("#") || row.length < 5) {
                    continue;
                }
                if (row[0].equalsIgnoreCase(currency.isEmpty() ? "USD" : currency) && row[1].equalsIgnoreCase(to)) {
                    rates.put(new JSONObject().put("Area", row[2]).put("Mobile", row[3]).put("Rate", row[4]));
                }
            }
            JSONObject answer = new JSONObject();
            if (rates.length() > 0) {
                answer.put("result", "success").put("rates", rates);
            } else {
                answer.put("result", "fail");
            }
            return new JSONArray().put(answer);
        });
    }
}
