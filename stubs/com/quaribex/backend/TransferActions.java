// Stand-in for the account server's transfer request (action=actiontransfer, posted by
// TransferActivity): each account (country code + phone number) has an e-wallet and a call
// balance, and the transfer limits that the app stores as transfer_min and transfer_max.
package com.quaribex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferActions {

    /** One account's two balances and its transfer limits, in whole units. */
    public static class Account {
        public int wallet;
        public int callBalance;
        public int min;
        public int max;

        Account(int wallet, int callBalance, int min, int max) {
            this.wallet = wallet;
            this.callBalance = callBalance;
            this.min = min;
            this.max = max;
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();

    /** Opens (or replaces) an account with these balances and limits. */
    public static Account open(String account, int wallet, int callBalance, int min, int max) {
        Account a = new Account(wallet, callBalance, min, max);
        accounts.put(account, a);
        return a;
    }

    public static Account get(String account) {
        return accounts.get(account);
    }

    static void install(BackendServer server) {
        server.on("actiontransfer", TransferActions::transfer);
    }

    private static JSONArray transfer(Map<String, String> form) throws Exception {
        synchronized (accounts) {
            Account from = accounts.get(String.valueOf(form.get("account")));
            if (from == null) {
                return fail("Unknown account.");
            }
            int amount;
            try {
                amount = Integer.parseInt(String.valueOf(form.get("amount_param")));
            } catch (NumberFormatException e) {
                return fail("Invalid amount.");
            }
            if (amount <= 0 || amount < from.min || amount > from.max) {
                return fail("The amount must be between " + from.min + " and " + from.max + ".");
            }
            String source = String.valueOf(form.get("from_param"));
            String target = String.valueOf(form.get("to_param"));
            if (!source.equals("Electronic_Wallet") && !source.equals("Call_Balance")) {
                return fail("Unknown source account.");
            }
            if (source.equals(target)) {
                return fail("Please select another account to transfer to.");
            }
            Account to = from;
            if (target.equals("Other_Account")) {
                to = accounts.get(String.valueOf(form.get("account_to_param")));
                if (to == null || to == from) {
                    return fail("The account does not exist.");
                }
            } else if (!target.equals("Electronic_Wallet") && !target.equals("Call_Balance")) {
                return fail("Unknown target account.");
            }
            int available = source.equals("Electronic_Wallet") ? from.wallet : from.callBalance;
            if (available < amount) {
                return fail("Insufficient funds.");
            }
            if (source.equals("Electronic_Wallet")) {
                from.wallet -= amount;
            } else {
                from.callBalance -= amount;
            }
            // an own target gets the other own account; another account gets it in its e-wallet
            if (target.equals("Call_Balance")) {
                to.callBalance += amount;
            } else {
                to.wallet += amount;
            }
            return new JSONArray().put(new JSONObject().put("result", "success").put("message", "OK"));
        }
    }

    private static JSONArray fail(String message) throws Exception {
        return new JSONArray().put(new JSONObject().put("result", "fail").put("message", message));
    }
}
