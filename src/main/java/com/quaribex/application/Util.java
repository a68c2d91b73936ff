/*
 * Hides the on-screen keyboard for the view that currently has focus in the given activity. It
 * looks up the input method service by a name that decodeString builds from this class's own byte
 * table.
 */
package com.quaribex.application;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class Util {

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(decodeString(0, (short) 0, (byte) 0).intern());
        // The window token comes from the focused view, so when nothing has focus there is nothing
        // to hide and the method returns.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
	private static final byte[] encodedBytes = { 93, -18, 68, -60, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8, }; private static int decodeSeed = 81; private static int decodeIndex = 0; private static int decodeState = 1;

    // Each character is the previous one minus the next table entry minus 3
    private static String decodeString(int valueOffset, short index, byte lengthOffset){
        // With arguments (0, 0, 0) as used above, length is 12 and sourceIndex starts at 3.
        // Because sourceIndex is incremented before each read, the 11 steps read encodedBytes[4]
        // through [14], the last entry.
        int value = valueOffset * 4 + 105;
        int length = 12 - lengthOffset * 3;
        byte[] source = encodedBytes;
        int position = 0;
        int sourceIndex = 3 - index * 3;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (source == null) {
            int counter = decodeIndex + 59;
            decodeState = counter % 128;
            value = last - value - 3;
        }
        while (true) {
            bArr[position] = (byte) value;
            // The post-increment compares the old position, so the loop stops right after writing
            // index last.
            if (position++ == last) {
                break;
            }
            sourceIndex++;
            value = value - source[sourceIndex] - 3;
            int counter = decodeIndex + 107;
            decodeState = counter % 128;
        }
        return new String(bArr, 0);
    }
}
