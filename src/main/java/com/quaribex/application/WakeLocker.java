/*
 * Keeps one process-wide wake lock in a static field. acquire drops any lock already held, then
 * creates and takes a new one that wakes the screen and keeps it on; release lets it go and clears
 * the field. Both the power service name and the lock tag come from decodeString over
 * encodedBytes. Calling release when no lock is held only leaves the field null.
 */
package com.quaribex.application;

import android.content.Context;
import android.os.PowerManager;

/*
Holds a single wake lock shared by the whole app.
*/
    abstract public class WakeLocker {
        private static PowerManager.WakeLock wakeLock;
        private static final byte[] encodedBytes = { 81, 111, 11, -97, 5, 5, -11, -30, 30, -17, 3, -6, 3, -23, 8,
                }; private static int decodeSeed = 234; private static int decodeIndex = 0; private static int decodeState = 1; public static void acquire(Context context) {
        // Any previous lock is released first, so repeated acquire calls never leave more than one
        // lock from this class held.
        int i = wakeLock != null ? 1: 0;
             switch (i) {
            case 1:
                int counter = decodeIndex + 33;
                decodeState = counter % 128;
                wakeLock.release();
                counter = decodeIndex + 49;
                decodeState = counter % 128;
                break;
            case 0:
        }
        PowerManager pm = (PowerManager) context.getSystemService(
                decodeString((short)1, 0, 1).intern());
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it on briefly after release.
        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                decodeString((short)0, 1, 0).intern());
        wakeLock.acquire();
    }

        public static void release() {
            switch (wakeLock != null ? 1 : 0) {
                case 0:
                    break;
                case 1:
                default:
                    wakeLock.release();
            }
        // Clearing the field lets the next acquire skip its release step and makes a repeated
        // release do nothing.
        wakeLock = null;
    }

    // Each character is the previous one plus the next table entry plus 5
    private static String decodeString(short valueOffset, int index, int lengthOffset){
        // Worked cases: (1, 0, 1) gives length 5 and reads encodedBytes[11] to [14]; (0, 1, 0)
        // gives length 8 and reads [4] to [10]. Both stay within the 15-entry table.
        int length = 8 - lengthOffset * 3;
        int value = valueOffset * 25 + 87;
        int sourceIndex = 11 - index * 7;
        int position = -1;
        byte[] source = encodedBytes;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (source == null) {
            int counter = decodeState + 19;
            decodeIndex = counter % 128;
            value = value + sourceIndex + 5;
            sourceIndex++;
        }
        while (true) {
            // Position starts at -1 and is raised before each write, so the first character lands
            // at index 0.
            position++;
            bArr[position] = ((byte) value);
            if (position == last)
                return new String(bArr, 0);
            byte step = source[sourceIndex];
            int counter = decodeIndex + 119;
            decodeState = counter % 128;
            sourceIndex++;
            value = value + step + 5;
        }
    }
}
