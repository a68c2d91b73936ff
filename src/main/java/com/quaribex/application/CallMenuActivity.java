/*
 * Shows a string extra from the launching intent in a text view, looking the extra up under a key
 * that decodeString builds at run time from the encodedBytes table.
 */
package com.quaribex.application;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CallMenuActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_menu);
    	Bundle extras= getIntent().getExtras();
    	TextView tx_result = findViewById(R.id.tx_resultcpn);
    	// dl_1 is one more than the table entry at index 13, and dl_2 copies it, so the same value
    	// serves as offset, start and length.
    	byte dl_1=(byte)(encodedBytes[13]+1);
    	byte dl_2=(byte)(dl_1);
    	tx_result.setText(extras.getString(decodeString((byte)(dl_1),(byte)(dl_2),(byte)(dl_2)).intern()));
		
	}

    /** Return the decoded string with the passed parameters. */
    private static String decodeString(int dlOffset, byte startOffset, byte length) {
        // The output gets 12 plus twice length bytes; i seeds the first byte from dlOffset, and t
        // is the first table index read.
        int k = (int)12+2*length;
        int i = 112 - dlOffset*3;
        int t = startOffset*2 + 4;
        byte[] bArray = new byte[k];
        int stop = bArray.length - 1;
        
        if (encodedBytes == null) {
            i = i - t + 2;
            t++;
        }
        
        // Each pass stores the running value as one byte and stops once the last slot is filled;
        // otherwise it adds 2 minus the next table entry.
        for (int out = -1;;) {
            out++;
            bArray[out] = (byte) i;
            if (out == stop) {
                // With a high byte of 0, each char equals its byte's unsigned value.
                return new String(bArray, 0);
            }
            k = -encodedBytes[t];
            i += k + 2;
            t++;
        }
    }

    private static final byte[] encodedBytes = {(byte)117, (byte)56,
        (byte)27, (byte)-65, (byte)10, (byte)-5, (byte)3, (byte)11, (byte)8, (byte)-13,
        (byte)-5, (byte)10, (byte)13, (byte)-1, (byte)-11};
	private static int decodeKey = (int)190;
}
