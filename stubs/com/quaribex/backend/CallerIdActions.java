// Stand-in answers for the account's phone numbers: the caller IDs, the additional numbers and
// adding one with a verification code. Accounts live in memory; an account is named, as the app
// sends it, by the country code and phone number of its main number joined together.
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CallerIdActions {

    /** One number of an account. */
    public static class Line {
        public final String countryCode;
        public final String phone;
        public final String iso2;
        public String description;
        public String icon;
        public String type;
        public final String date;

        Line(String countryCode, String phone, String iso2, String description, String icon, String type) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.iso2 = iso2;
            this.description = description;
            this.icon = icon;
            this.type = type;
            this.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }

        /** The full number: country code and phone number, digits only. */
        public String full() {
            return countryCode + phone;
        }
    }

    /** An account with its numbers, its main number and the number it shows as caller ID. */
    public static class Account {
        public final List<Line> lines = new ArrayList<>();
        public Line main;
        public Line callerId;
        /** "1" when the account has the local-number product, whose caller ID is set up online. */
        public String productLocalNumber = "0";
        /** "0" when the account may add numbers. */
        public String freecalls = "0";
        /** Numbers waiting for their verification code: full number → code sent. */
        public final Map<String, String> codes = new HashMap<>();
        final Map<String, Line> pending = new HashMap<>();

        public synchronized Line find(String phone, String iso2) {
            for (Line line : lines) {
                if (line.phone.equals(phone) && line.iso2.equalsIgnoreCase(iso2)) {
                    return line;
                }
            }
            return null;
        }
    }

    private static final List<Account> accounts = new ArrayList<>();
    private static final Random random = new Random();

    static final String[][] ICONS = {{"Home", "home"}, {"Work", "work"}, {"Mobile", "mobile"}};

    static void install(BackendServer server) {
        server.on("getcallerids", CallerIdActions::getCallerIds);
        server.onPath("custom/smsgateway/callback.php", CallerIdActions::pushId);
        server.on("getAdditionalNumbers", CallerIdActions::getAdditionalNumbers);
        server.on("setadditionalnumber", CallerIdActions::setAdditionalNumber);
        server.on("deleteadditionalnumber", CallerIdActions::deleteAdditionalNumber);
        server.on("geticonscustom", CallerIdActions::getIcons);
        server.on("checkadditionalnumber", CallerIdActions::checkAdditionalNumber);
        server.on("addadditionalnumber", CallerIdActions::addAdditionalNumber);
    }

    /** Opens an account whose main number (and caller ID) is the one given. */
    public static synchronized Account createAccount(String countryCode, String phone, String iso2) {
        Account account = new Account();
        Line main = new Line(countryCode, phone, iso2, "Main number", "mobile", "mobile");
        account.lines.add(main);
        account.main = main;
        account.callerId = main;
        accounts.add(account);
        return account;
    }

    /** Adds a verified number to the account. */
    public static synchronized Line addLine(Account account, String countryCode, String phone, String iso2,
                                            String description, String icon) {
        Line line = new Line(countryCode, phone, iso2, description, icon, "mobile");
        account.lines.add(line);
        return line;
    }

    /** The account whose main number is the one the app sends as "account", or null. */
    public static synchronized Account account(String name) {
        for (Account account : accounts) {
            if (account.main.full().equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The verification code last sent for a number being added to the account, or null. */
    public static synchronized String sentCode(String accountName, String phone) {
        Account account = account(accountName);
        if (account == null) {
            return null;
        }
        for (Map.Entry<String, Line> entry : account.pending.entrySet()) {
            if (entry.getValue().phone.equals(phone.replaceAll("[^0-9]", ""))) {
                return account.codes.get(entry.getKey());
            }
        }
        return null;
    }

    private static JSONArray answer(JSONObject object) {
        return new JSONArray().put(object);
    }

    private static JSONArray fail(String message) throws Exception {
        return answer(new JSONObject().put("result", "fail").put("message", message));
    }

    private static synchronized JSONArray getCallerIds(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        if (account == null) {
            return fail("The account does not exist.");
        }
        JSONArray rows = new JSONArray();
        for (Line line : account.lines) {
            rows.put(new JSONObject()
                    .put("number", line.full())
                    .put("number_format", line.phone)
                    .put("country_code", "+" + line.countryCode)
                    .put("country_iso2", line.iso2)
                    .put("description1", line.description)
                    .put("description2", line.date)
                    .put("active", line == account.callerId ? "1" : "0")
                    .put("icon", line.icon.toUpperCase() + ".png"));
        }
        return answer(new JSONObject().put("result", "success")
                .put("product_localnumber", account.productLocalNumber).put("rows", rows));
    }

    /** The SMS gateway's "PUSHID <number>" command: shows that number of the sender as caller ID. */
    private static synchronized JSONArray pushId(Map<String, String> form) throws Exception {
        Account account = account(form.get("from"));
        String text = String.valueOf(form.get("text")).trim();
        if (account == null || !text.startsWith("PUSHID ")) {
            return fail("The command was not understood.");
        }
        String number = text.substring("PUSHID ".length()).replaceAll("[^0-9]", "");
        for (Line line : account.lines) {
            if (line.full().equals(number)) {
                account.callerId = line;
                return answer(new JSONObject().put("result", "success").put("callerid", line.full()));
            }
        }
        return fail("The number is not one of your numbers.");
    }

    private static synchronized JSONArray getAdditionalNumbers(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        if (account == null) {
            return fail("The account does not exist.");
        }
        JSONArray rows = new JSONArray();
        for (Line line : account.lines) {
            rows.put(new JSONObject()
                    .put("countrycode", line.countryCode)
                    .put("mobilenumber", line.phone)
                    .put("country", line.iso2)
                    .put("description", line.description)
                    .put("date", line.date)
                    .put("icon", line.icon)
                    .put("iconURL", "myaccount/content/additionalnumbers/" + line.icon.toUpperCase() + ".png")
                    .put("accountmaster", line == account.main ? "1" : "0"));
        }
        return answer(new JSONObject().put("result", "success")
                .put("freecalls", account.freecalls).put("accounts", rows));
    }

    private static synchronized JSONArray setAdditionalNumber(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        Line line = account == null ? null : account.find(String.valueOf(form.get("phone")), String.valueOf(form.get("country")));
        if (line == null) {
            return fail("The number is not one of your numbers.");
        }
        account.main = line;
        return answer(new JSONObject().put("result", "success").put("countrycode", line.countryCode)
                .put("phonenumber", line.phone).put("countryiso2", line.iso2));
    }

    private static synchronized JSONArray deleteAdditionalNumber(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        Line line = account == null ? null : account.find(String.valueOf(form.get("phone")), String.valueOf(form.get("country")));
        if (line == null) {
            return fail("The number is not one of your numbers.");
        }
        if (line == account.main) {
            return fail("The main number can't be deleted.");
        }
        account.lines.remove(line);
        if (account.callerId == line) {
            account.callerId = account.main;
        }
        return answer(new JSONObject().put("result", "success"));
    }

    private static JSONArray getIcons(Map<String, String> form) throws Exception {
        if (account(form.get("account")) == null) {
            return fail("The account does not exist.");
        }
        JSONArray icons = new JSONArray();
        for (String[] icon : ICONS) {
            icons.put(new JSONObject().put("name", icon[0]).put("value", icon[1]));
        }
        return answer(new JSONObject().put("result", "success").put("icons", icons));
    }

    /** Checks a number to add and sends it a verification code (kept in Account.codes). */
    private static synchronized JSONArray checkAdditionalNumber(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        String phone = String.valueOf(form.get("phone")).replaceAll("[^0-9]", "");
        String country = String.valueOf(form.get("country"));
        if (account == null) {
            return fail("The account does not exist.");
        }
        if (!"0".equals(account.freecalls)) {
            return fail("Adding numbers needs a balance.");
        }
        if (phone.length() < 4 || country.isEmpty()) {
            return fail("The number is not valid.");
        }
        if (account.find(phone, country) != null) {
            return fail("The number is already one of your numbers.");
        }
        String key = country.toUpperCase() + ":" + phone;
        account.pending.put(key, new Line(null, phone, country.toUpperCase(), "", "", String.valueOf(form.get("type"))));
        account.codes.put(key, String.format("%04d", random.nextInt(10000)));
        return answer(new JSONObject().put("result", "success"));
    }

    /** Adds the checked number when the code sent for it is given back. */
    private static synchronized JSONArray addAdditionalNumber(Map<String, String> form) throws Exception {
        Account account = account(form.get("account"));
        if (account == null) {
            return fail("The account does not exist.");
        }
        String key = String.valueOf(form.get("country")).toUpperCase() + ":"
                + String.valueOf(form.get("phone")).replaceAll("[^0-9]", "");
        Line checked = account.pending.get(key);
        if (checked == null) {
            return fail("Please check the number first.");
        }
        if (!account.codes.get(key).equals(form.get("vcode"))) {
            return fail("The verification code is not correct.");
        }
        account.pending.remove(key);
        account.codes.remove(key);
        Line line = new Line(callingCode(checked.iso2), checked.phone, checked.iso2,
                String.valueOf(form.get("description")), String.valueOf(form.get("icon")), checked.type);
        account.lines.add(line);
        return answer(new JSONObject().put("result", "success"));
    }

    /** The calling code of a country, from the phone-number library the app also uses. */
    private static String callingCode(String iso2) {
        return String.valueOf(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso2));
    }
}
