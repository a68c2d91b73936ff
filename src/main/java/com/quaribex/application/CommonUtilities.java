/*
 * Holds messaging constants and displayMessage, which broadcasts a text to receivers; the
 * broadcast's action and extra key are not stored as literals but rebuilt by decodeString from the
 * encodedBytes table on every call.
 */
package com.quaribex.application;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
    private static int decodeKey = (int)173;
    private static int decodeIndex = (int)0;
    private static int decodeSeed = (int)1;

    /** Return the decoded string with the passed parameters. */
    private static String decodeString(int keyLength, short startOffset, byte length) {
        // Builds length+7 bytes: the first is 109 minus five times keyLength, and each later one
        // adds the next table entry starting at index startOffset+4, so length+6 entries are read
        // in all.
        int j = 109 - keyLength * 5;
        int t = startOffset + 4;
        byte[] bArray = new byte[length + 7];
        int stop = bArray.length - 1;
        int out = 0;

        if (encodedBytes == null) {
            decodeSeed = (decodeIndex + 27) % 128;
            j = stop + t;
            t++;
            decodeSeed = (decodeIndex + 63) % 128;
        }

        for (;;) {
            bArray[out] = (byte) j;
            if (out == stop) {
                // String(byte[], 0) turns each byte into the char of its unsigned value; intern
                // makes repeated calls return one shared instance.
                return new String(bArray, 0).intern();
            }
            j += encodedBytes[t];
            out++;
            decodeIndex = (decodeSeed + 107) % 128;
            t++;
            decodeSeed = (decodeIndex + 63) % 128;
        }
    }

    /**
     * The Google Cloud Messaging SERVER URL
     */
    static final String SERVER_URL = "http://x.xx.x.xx/gcm_server_php/register.php";
    /**
     * Google Cloud Messageing Sender ID
     */
    static final String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Tag used on log messages.
     */
    static final String TAG = "SampleApp - GCM";
    static final String DISPLAY_MESSAGE_ACTION = "com.quaribex.application.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Action: encodedBytes[4] is 2, encodedBytes[0] is 11 and decodeKey & 115 is 173 & 115 =
        // 33, so decodeString builds a 40-byte string from entries 15 through 53.
        Intent intent = new Intent(decodeString((byte)encodedBytes[4], (short)encodedBytes[0], (byte)(decodeKey & 115)));
        // Extra key: encodedBytes[25] is 0, so keyLength 0, startOffset 0|0x6a = 106 and length 0
        // give a 7-byte string read from entries 110 through 115, the end of the table.
        intent.putExtra(decodeString((byte)encodedBytes[25], (short)(encodedBytes[25] | 0x6a), (byte)encodedBytes[25]), message);
        // The broadcast reaches whatever receivers are registered for that action, and the method
        // returns without waiting for them.
        context.sendBroadcast(intent);
    }

    private static final byte[] encodedBytes = {(byte)11, (byte)-84,
                (byte)30, (byte)-57, (byte)2, (byte)-1, (byte)-6, (byte)2, (byte)5, (byte)-8,
                (byte)4, (byte)5, (byte)-5, (byte)-1, (byte)-2, (byte)12, (byte)-2, (byte)-63, (byte)75, (byte)-4,
                (byte)-5, (byte)-7, (byte)-6, (byte)-2, (byte)11, (byte)0, (byte)-62, (byte)51, (byte)15,
                (byte)0, (byte)-4, (byte)-3, (byte)-6, (byte)-2, (byte)19, (byte)-11, (byte)6, (byte)-1,
                (byte)-64, (byte)22, (byte)5, (byte)10, (byte)-3, (byte)-4, (byte)-11, (byte)24, (byte)6,
                (byte)-18, (byte)-8, (byte)14, (byte)0, (byte)-18, (byte)6, (byte)-2, (byte)12, (byte)0, (byte)-4,
                (byte)-54, (byte)-11, (byte)0, (byte)73, (byte)-74, (byte)74, (byte)0, (byte)-74, (byte)74, (byte)-74,
                (byte)74, (byte)0, (byte)-73, (byte)56, (byte)-4, (byte)10, (byte)-14, (byte)20, (byte)-14, (byte)13, (byte)4, (byte)-17,
                (byte)13, (byte)-19, (byte)17, (byte)-8, (byte)8, (byte)-65, (byte)67, (byte)-13, (byte)2, (byte)2, (byte)10,
                (byte)1, (byte)-15, (byte)13, (byte)-68, (byte)66, (byte)-8, (byte)8, (byte)28, (byte)-5, (byte)-7,
                (byte)-38, (byte)30, (byte)11, (byte)0, (byte)-76, (byte)13, (byte)-13, (byte)39, (byte)-4, (byte)10, (byte)-8, (byte)14,
                (byte)0, (byte)-18, (byte)6, (byte)-2};
}
