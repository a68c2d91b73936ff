/*
 * Acts as the app's Application object and as a shared store of phone settings. Almost every
 * getter and setter opens the same private SharedPreferences file, with its name and every key
 * produced at run time by decodeString from the encryptedBytes table. Each call also reassigns the
 * static loginPreferences and loginPrefsEditor fields. Other methods fill in resource strings, and
 * static helpers turn decimal strings into binary, XOR bit strings and turn bits into hex. The
 * static block sets cs when the class loads, and decrypt_TRV later uses it.
 */
package com.quaribex.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import java.math.BigInteger;
import java.util.Random;

/**
 * A single class both sets up the process (MultiDex) and holds helpers that other code calls
 * through the application instance or statically.
 */
public class Telephony_global extends MultiDexApplication {

    /**
     * Static, so one copy is shared by every instance and caller. value is set by setvalue, hexa
     * is written by dencryptvalue, and cs is set once in the static block.
     */
    public static String value, cypher, result, bin, hexa, cs;
    public static Security sec;
    /**
     * Reassigned by nearly every preference method, so they always refer to the file and editor of
     * the latest call.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Static although it is reached through this in the accessors below, so the stored view
     * outlives any one instance.
     */
    public static View notifications_view;

    public String getcode_version() {
        return "QuariBex Android 1.1";
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so the base context exists before MultiDex.install uses this
        // application.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String decrypt_TRV() {
        try {
            // A new Security object replaces sec on every call.
            sec = new Security();
            // The result depends on cs, which the static block fills from decodeString before any
            // instance exists.
            String trv = Security.encrypt(decodeString((byte) 29, (byte) 72, 571), cs);
            decodeString((byte) 9, (byte) 38, 500);
            return trv;
        } catch (Exception exc) {
            throw exc;
        }
    }

    public View getNotificationsView() {
        return this.notifications_view;
    }

    /**
     * Overwrites any earlier view. getNotificationsView returns null until this has been called
     * once.
     */
    public void saveNotificationView(View view) {
        this.notifications_view = view;
    }

    public String getVerification_sms_code() {
        String verification_sms_code = "";
        // The argument triple (20, 13, 0) recurs in every preference method, and decodeString is
        // deterministic for fixed arguments, so all of them use one file.
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Uses the same key triple as getcode, so both methods return the same stored value, with
        // an empty string when nothing is stored.
        verification_sms_code = loginPreferences.getString(decodeString((byte) 13, (byte) 3, 311), "");
        decodeString((byte) 0, (byte) 48, 143);
        new StringBuilder().append(verification_sms_code);
        return verification_sms_code;
    }

    public String getVerification_sms_code_incorrect() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        String verification_sms_code = loginPreferences.getString(decodeString((byte) 13, (byte) 3, 311), "");
        decodeString((byte) 0, (byte) 48, 143);
        new StringBuilder().append(verification_sms_code);
        Random random = new Random();
        int r = random.nextInt(100);
        // Throws NumberFormatException when the stored code is empty or not a decimal integer.
        // With code "1234" and r = 7 the product is 8638, so "863" is returned. With r = 0 the
        // product is 0 and the result is "000".
        verification_sms_code = String.valueOf(Integer.parseInt(verification_sms_code) * r);
        // A product of fewer than three digits, such as 0, is padded with zeros.
        return (verification_sms_code + "00").substring(0, 3);
    }

    public String getVerification_number() {
        String verification_number = "";
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        verification_number = loginPreferences.getString(decodeString((byte) 20, (byte) 6, 405), "");
        decodeString((byte) 0, (byte) 48, 143);
        new StringBuilder().append(verification_number);
        return verification_number;
    }

    public boolean get_speaker_mode() {
        boolean speaker_mode = false;
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Defaults to false when the key is absent. The two getters that follow use the same
        // pattern with their own keys.
        speaker_mode = loginPreferences.getBoolean(decodeString((byte) 23, (byte) 6, 6), false);
        decodeString((byte) 7, (byte) 48, 247);
        new StringBuilder().append(speaker_mode);
        return speaker_mode;
    }

    public boolean get_auto_answer() {
        boolean auto_answer = false;
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        auto_answer = loginPreferences.getBoolean(decodeString((byte) 19, (byte) 24, 43), false);
        decodeString((byte) 8, (byte) 48, 480);
        new StringBuilder().append("").append(auto_answer);
        return auto_answer;
    }

    public boolean get_auto_sms() {
        boolean auto_sms = false;
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        auto_sms = loginPreferences.getBoolean(decodeString((byte) 22, (byte) 24, 93), false);
        decodeString((byte) 11, (byte) 48, 187);
        new StringBuilder().append("").append(auto_sms);
        return auto_sms;
    }

    public boolean get_hangup_mode() {
        boolean hangup_mode = false;
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        hangup_mode = loginPreferences.getBoolean(decodeString((byte) 24, (byte) 17, 352), false);
        decodeString((byte) 8, (byte) 48, 268);
        new StringBuilder().append(hangup_mode);
        // the flag is consumed once: reset it after reading
        loginPrefsEditor.putBoolean(decodeString((byte) 24, (byte) 17, 352), false);
        // commit writes synchronously before returning. The value read before the reset is
        // returned, so a true flag is reported once and later calls see false.
        loginPrefsEditor.commit();
        return hangup_mode;
    }

    public String getVerification_source() {
        String verification_source = "";
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Unlike the other string getters, the default for a missing key is itself a decoded
        // string, not "".
        verification_source = loginPreferences.getString(decodeString((byte) 11, (byte) 3, 24), decodeString((byte) 22, (byte) 6, 340));
        decodeString((byte) 0, (byte) 48, 143);
        new StringBuilder().append(verification_source);
        return verification_source;
    }

    public String getQuaribex() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // The key triple here is the one getLocalsNumbers uses for its second part. This method
        // falls back to a decoded default, whereas getLocalsNumbers uses "".
        String quaribex_server = loginPreferences.getString(decodeString((byte) 15, (byte) 0, 75), decodeString((byte) 19, (byte) 72, 527));
        decodeString((byte) 11, (byte) 48, 61);
        new StringBuilder().append(quaribex_server);
        return quaribex_server;
    }

    public String getQuaribex_DID() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // Both the key and the default are decoded. The default applies only while the key has
        // never been written.
        String quaribex_DID = loginPreferences.getString(decodeString((byte) 27, (byte) 21, 517), decodeString((byte) 20, (byte) 71, 33));
        decodeString((byte) 11, (byte) 48, 61);
        new StringBuilder().append(quaribex_DID);
        return quaribex_DID;
    }

    public String getQuaribex_FULL_DID() {
        String quaribex_FULL_DID = "";
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        quaribex_FULL_DID = loginPreferences.getString(decodeString((byte) 22, (byte) 19, 347), decodeString((byte) 19, (byte) 72, 295));
        decodeString((byte) 11, (byte) 48, 61);
        new StringBuilder().append(quaribex_FULL_DID);
        return quaribex_FULL_DID;
    }

    public String getLocalsNumbers() {
        String locals_numbers = "";
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // The result is the first stored value, a decoded separator, and the value under
        // getQuaribex's key. With neither stored, only the separator remains.
        locals_numbers = loginPreferences.getString(decodeString((byte) 9, (byte) 0, 372), "") + decodeString((byte) 29, (byte) 62, 571);
        locals_numbers = locals_numbers + loginPreferences.getString(decodeString((byte) 15, (byte) 0, 75), "");
        decodeString((byte) 5, (byte) 48, 396);
        new StringBuilder().append(locals_numbers);
        return locals_numbers;
    }

    public void save_code(String code) {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // The value is stored under its own key triple (17, 7, 597), not the one getcode reads.
        loginPrefsEditor.putString(decodeString((byte) 17, (byte) 7, 597), code);
        loginPrefsEditor.commit();
        decodeString((byte) 14, (byte) 48, 515);
        new StringBuilder().append(code);
    }

    public String getcode() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Same key as getVerification_sms_code. It returns "" when nothing is stored.
        String code = loginPreferences.getString(decodeString((byte) 13, (byte) 3, 311), "");
        decodeString((byte) 9, (byte) 48, 425);
        new StringBuilder().append(code);
        return code;
    }

    /**
     * update info
     */
    public void update_info(String mycode, String local_number, String myname) {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // All three puts go into one editor, and the single commit below writes them together.
        loginPrefsEditor.putString(decodeString((byte) 18, (short) 24, 571), mycode);
        loginPrefsEditor.putString(decodeString((byte) 17, (short) 24, 437), local_number);
        loginPrefsEditor.putString(decodeString((byte) 15, (short) 24, 585), myname);
        loginPrefsEditor.commit();
    }

    /**
     * return success message with the local number filled in
     */
    public String show_successdialog(String local_number) {
        Resources resources = getResources();
        String finalText1 = resources.getString(R.string.cuponsuccess);
        // String.replace swaps every literal occurrence of the decoded placeholder for
        // local_number. A null local_number throws NullPointerException.
        return finalText1.replace(decodeString((byte) 22, (byte) 26, 86), local_number);
    }

    public String showAccountExist() {
        Resources resources = getResources();
        return resources.getString(R.string.transfer_Title_s12);
    }

    public String showAccountNotExist() {
        Resources resources = getResources();
        return resources.getString(R.string.transfer_Title_s9);
    }

    /**
     * return error message
     */
    public String show_faildialog() {
        Resources resources = getResources();
        return resources.getString(R.string.cuponfail);
    }

    public void update_smsbalance(String balance) {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Same key triple as the myname entry in update_info, so a balance and a name overwrite
        // each other.
        loginPrefsEditor.putString(decodeString((byte) 15, (short) 24, 585), balance);
        loginPrefsEditor.commit();
    }

    public String get_local_number() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Returns "" when absent. getMyNumber reads this same key.
        String local_number = loginPreferences.getString(decodeString((byte) 18, (byte) 9, 448), "");
        decodeString((byte) 7, (byte) 48, 333);
        new StringBuilder().append(local_number);
        return local_number;
    }

    public String get_mycode() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // Returns "" when absent. getMyNumber prepends this value to the local number.
        String mycode = loginPreferences.getString(decodeString((byte) 18, (byte) 22, 459), "");
        decodeString((byte) 7, (byte) 48, 333);
        new StringBuilder().append(mycode);
        return mycode;
    }

    public String getMyNumber() {
        loginPreferences = getSharedPreferences(decodeString((byte) 20, (byte) 13, 0), Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        getSystemService(decodeString((byte) 25, (byte) 9, 79));

        String myNumber = "";
        if (myNumber.equals("")) {
            // The condition is always true here, so the number is always built from the stored
            // code followed by the stored local number. When both are missing, the result is "".
            String mycode = loginPreferences.getString(decodeString((byte) 18, (byte) 22, 459), "");
            String local_number = loginPreferences.getString(decodeString((byte) 18, (byte) 9, 448), "");
            myNumber = mycode + local_number;
            decodeString((byte) 12, (byte) 41, 204);
            new StringBuilder().append(myNumber);
        }
        decodeString((byte) 12, (byte) 48, 285);
        new StringBuilder().append(myNumber);
        return myNumber;
    }

    /**
     * encrypt value
     */
    public static String encryptvalue(String msg, String key) {
        // Both arguments must be decimal integer strings. The result has as many bits as msg's
        // binary form, and key's binary form must be at least that long.
        String msgBin = convert2binary(msg);
        String keyBin = convert2binary(key);
        return getxor(msgBin, keyBin);
    }

    /**
     * dencrypt value
     */
    public static String dencryptvalue() {
        getcypher();
        // Combines the static value with the static cypher, so value must already hold a bit
        // string, for example through setvalue. The result is also kept in hexa.
        hexa = getxor(value, cypher);
        return convert2hexa(hexa);
    }

    /**
     * convert to binary
     */
    public static String convert2binary(String value) {
        // BigInteger parses decimal text, so "10" becomes ten and is returned as "1010".
        // Non-numeric text throws NumberFormatException.
        BigInteger bin = new BigInteger(value);
        System.out.println(decodeString((byte) 8, (byte) 54, 225) + bin);
        // toString(2) drops leading zeros, so the length of the result depends on the number's
        // size.
        String binval = bin.toString(2);
        System.out.println(decodeString((byte) 8, (byte) 54, 114) + binval);
        return binval;
    }

    /**
     * convert to hexadecimal format
     */
    public static String convert2hexa(String value) {
        // Works only for at most 31 significant bits, since larger values overflow int and throw
        // NumberFormatException. For example, "1100" gives 12, which is returned as "c".
        int num = Integer.parseInt(value, 2);
        return Integer.toString(num, 16);
    }

    /**
     * get cypher
     */
    public static String getcypher() {
        // The decoded text must be a decimal integer for convert2binary to accept it.
        String cipher = decodeString((byte) 3, (byte) 64, 169);
        return convert2binary(cipher);
    }

    /**
     * get xor value
     */
    public static String getxor(String msg, String key) {
        String xor = "";
        // Bits are paired by position from the left, and the length is taken from msg alone. A key
        // shorter than msg throws StringIndexOutOfBoundsException. For example, "1010" with "0110"
        // gives "1100".
        for (int i = 0; i < msg.length(); i++) {
            // Each character is parsed as a decimal digit. Non-digit characters throw
            // NumberFormatException.
            int msgBit = Integer.parseInt(String.valueOf(msg.charAt(i)));
            int keyBit = Integer.parseInt(String.valueOf(key.charAt(i)));
            xor = xor + Integer.toString(msgBit ^ keyBit);
        }
        return xor;
    }

    /**
     * inicialize
     */
    public static void setvalue(String value) {
        Telephony_global.value = value;
    }

    public static String getvalue() {
        return value;
    }

    /**
     * encrypt phone number
     */
    public static String quaribex_enctryp(String phone_number) {
        // The key is a decoded string and must be decimal for encryptvalue. The result is a bit
        // string, not hex.
        return encryptvalue(phone_number, decodeString((byte) 11, (byte) 72, 545));
    }

    /**
     * Holds signed deltas, not characters. decodeString reads a run of entries starting at 601
     * minus its offset argument, so offsets must keep each run inside the array.
     */
    private static final byte[] encryptedBytes = new byte[]{
            48, -100, 73, 20,
            -15, -4, 0, 2, 11, -19, -3, -7, 2, 10, -13,
            -1, 0, -2, 10, 4, -9, 4, -23, 2, 13, -15, -3, 3, 9, -3,
            0, -2, 10, 4, -9, 4, -23, 13, -15, 10, -10, -2, -26, 17,
            3, -34, -35, 62,
            -16, 14, 0, -1, -4, -38, 3, 18, 5, -10, 3, -2, -1, 0, -4,
            -7, 1, -6, 2, 2, -3, -6, 1, -3, -7, 0, -1, -3, -3, 0, -4, -1,
            4, -7, 5, -3, 3, -7, 3, 3, -12, -7, -1, -39, 49, -20, 19, -19, -39,
            33, 10, -13, -1, 16, -71, 66, -1, 12, -16, 7, -13, 13, -11, 5, 2,
            -7, -81, 67, 5, -78, 82, -4, 2, 3, 3, -12, -7, -1, -39, 37,
            -4, 13, -54, 31, 18, -3, -7, -49, 31, 11, 3, 2, -20, 11, 10,
            4, -9, 4, -4, 5, -28, 2, 10, -13, -1, -10, 5, -3, -11, -8, 13, 5,
            -10, -13, 1, 11, 0, -2, 10, 4, -9, 4, -23, 4, 6, -14,
            6, 1, 3, 3, -12,
            -7, -1, -39, 37, -4,
            13, -54, 49,
            -20, 19, -19, -3,
            -38, 33, 10, -13, -1, -8, 4, -22, 13, 5, -10, -13, 1, 11, 3, 3,
            -12, -7, -1, -39, 37, -4, 13, -54, 42, 1,
            -14, -4, 9, 5, -53, 44, 5, -10, -13, 1, 11, -1, -6, -7,
            -9, -8, -4, 9, -2, -34, 33, -14, -4, 9, -15, 13, 5, -10, -13, 1,
            11, -1, -9, 11, -9, 12, -7, 13, -11, -2, -15, 3, 3,
            -7, -16,
            13, -2, -13, 3, -9,
            10, 3, 3, -12, -7, -1, -39, 37, -4, 13, -54, 42, 1, -14, -4,
            9, -46, 44, 5, -10, -13, 1, 11, -19, 11, -11, -5, 1, -8, -4,
            17, -13, 4, -3, -17, 2, 10, -13, -1, -1, -3, -3, 3,
            -3, 1, -7, 3, -3,
            -3, 3, 3, -12, -7, -1, -39, 37, -4, 13, -54, 45, 6, -11, -48,
            44, 5,
            -10, 3, 3, -12, -7, -1, -39,
            37, -4, 13, -54, 38, -9, 11, -9, 12, -7, -50, 43, 0,
            -13, -1, 3, 3, -12, -7, -1, -39, 37, -4, 13, -54,
            49, -5, -13, -6, 8, -8, 11, -52, 43, 0,
            -13, -1, 42, -3, 6, -19, 11, 0,
            -13, -7, 9, -81, 63, -67, 34, 31,
            -4, 4, 2, -14, 9, -52, -28, 0, -15,
            -1, -3, 11, -15, 7, -13, 0, 12, -53, 44, 5,
            -10, -13, 1, 11, 3, 3, -12, -7, -1, -39, 37, -4, 13,
            -54, 31,
            18, -3, -7, -49, 49,
            -8, 4, -10, 3, -8, 1,
            -4, 2, 2, -6, -1, -7, 5, -10, 3,
            1, -4, -7, 1, -6, 2, 2, -3, -6, 1, -3, -7, 0, 3, 3, -12, -7,
            -1, -39, 37, -4, 13, -54, 52, -19, 11, -11, -5, 1,
            -8,
            -4, 17, -13, 4, -3, -48, 49, -6, 4, -5, -17, 0, 42, -3, 6, -19, 11, 0, -13, -7, 9, -81, 63,
            -67, 32, 37, 3,
            -15, 15, -11, 4, -55, -28, 18,
            -3, -7, -18, 18, -8, 4, -32, 10, 0, 4, -9, 4, 9, -10, 5, -3, -11, -6,
            -7, -9, -8, -4, 9, -2, -15, 13, 5, -10, -13, 1, 11, 3, 3, -12, -7, -1,
            -39, 37, -4, 13, -54, 55, -6, -7, -9, -8, -4, 9, -2, 18, -3, -7, -18, 0, 11, 3, 2, -20, 11, -3, -3, 3, -3, 1,
            -7, 3, -3, -3, -19, 11, -11, -5, 1, -8, -4, 17, -13, 4, -3, -17, 18, -6, 4, -5, -17, 0, -5, -13, -6, 8, -8, 11,
            1, -10, 0, 3, -32, 32, -15, -1, 11
    };
    private static int loopCounter = 0;
    private static int branchCounter = 1;

    static {
        // Static initializers run in textual order, so this block must stay below encryptedBytes.
        // Placed earlier, decodeString would run before the table is assigned.
        cs = decodeString((byte) 14, (byte) 8, 560);
    }

    /**
     * Builds a string from encryptedBytes: each character is the previous one
     * plus the table byte plus 2.
     *
     * @param decryptKey 30 minus the length of the string
     * @param start      121 minus the first character
     * @param offset     601 minus the first table index
     */
    private static String decodeString(byte decryptKey, short start, int offset) {
        try {
            // For example, a decryptKey of 29 gives a one-character string, and the loop below
            // returns before reading the table. A key of 30 or more gives a length of zero or
            // less, so the array allocation fails or the first write throws.
            int length = 30 - decryptKey;
            int current = 121 - start;
            int index = 601 - offset;
            byte[] table = encryptedBytes;
            int pos = 0;
            byte[] chars = new byte[length];
            int last = length - 1;
            if (table == null) {
                int step = loopCounter + 95;
                branchCounter = step % 128;
                current = last + current + 2;
                index++;
            }
            while (true) {
                // The cast keeps only the low 8 bits of the running value, so values outside 0 to
                // 255 wrap.
                chars[pos] = (byte) current;
                if (pos == last) {
                    // The deprecated String(byte[], int) constructor uses each byte, read as
                    // unsigned, as the low half of a char with high byte 0. intern returns a
                    // shared instance for equal strings.
                    return new String(chars, 0).intern();
                }
                pos++;
                byte delta = table[index];
                loopCounter = (branchCounter + 29) % 128;
                // Each step adds the next table entry plus 2 to the previous character, so a delta
                // of -2 repeats the character. For a string of length n, n - 1 entries are
                // consumed.
                current = current + delta + 2;
                index++;
            }
        } catch (Exception exc) {
            throw exc;
        }
    }

}
