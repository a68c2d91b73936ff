/*
 * Formats text typed into a field into groups of four. After each change to a text of at most 16
 * characters, afterTextChanged checks positions 4, 9, 14 and onward, and inserts the text built by
 * decodeString wherever no '-' stands. The lock field keeps the nested afterTextChanged calls
 * caused by its own inserts from running the loop again.
 */
package com.quaribex.application;

import android.text.Editable;
import android.text.TextWatcher;

public class FourDigitCardFormatWatcher implements TextWatcher {

    private static final byte[] encodedBytes = {23, 46, -42, -24};
    private static int keyBase = 29;
    private static int callCounterA = 0; 
    private static int callCounterB = 1;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    
    /**
     * Set while this watcher edits s. Editable.insert notifies the watchers again, and this guard
     * makes those nested calls return at once.
     */
    private boolean lock;
    @Override
    public void afterTextChanged(Editable s) {

    	try {
        // Texts longer than 16 characters are left unchanged. The non-short-circuit | still
        // evaluates s.length() while locked.
        if (lock | s.length() > 16) {
            return;
        }
        lock = true;
        callCounterA = (callCounterB + 93) % 128;
        // Every fifth position that does not hold a '-' gets the decoded text inserted
        for (int i = 4; i < s.length(); i+=5) {
        	callCounterB = (callCounterA + 7) % 128;
        	if(s.toString().charAt(i) != '-'){
        		callCounterA = (callCounterB + 115) % 128;
        		s.insert(i, decodeString((short) 0, (byte) 0, (short) 0).intern());
        		callCounterB = (callCounterA + 27) % 128;
        	}
        }
        lock = false;
    } catch (Exception error){
     	throw error;
    }
    }

    //Metodos de decodificacion
    // Rebuilds a string from the running differences stored in encodedBytes
    private static String decodeString(short valueSeed, byte indexSeed, short lengthSeed) {
        byte[] data = encodedBytes;
        // With the zero arguments used here, value is 32, index is 4 and length is 1. The loop
        // therefore returns a one-character string right after the first write, without reading
        // encodedBytes.
        int value = 32 - valueSeed * 4;
        int index = 4 - indexSeed * 4;
        int position = -1;
        int length = lengthSeed * 2 + 1;
        byte[] decoded = new byte[length];
        int last = length - 1;
        if (data == null) {
            callCounterA = (callCounterB + 61) % 128;
            index++;
            value = last + value;
        }
        while(true) {
            position++;
            decoded[position] = (byte) value;
            if (position == last) {
                // hibyte 0 maps each byte b to the char b & 0xFF.
                return new String(decoded, 0);
            }
            value += data[index];
            index++;
        }
    }
}
