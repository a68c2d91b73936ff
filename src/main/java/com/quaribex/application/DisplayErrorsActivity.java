/*
 * Shows an error report passed in from whatever activity opens this screen. onCreate sets a title,
 * loads the layout and puts a string extra from the launching intent into a TextView. Both the
 * title and the extra's key come from decodeString, which rebuilds them from the encodedBytes
 * table. The options menu puts every item in the action bar and handles the settings item by doing
 * nothing.
 */
package com.quaribex.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class DisplayErrorsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// decodeString builds the title, with the table's second byte passed for all three
		// arguments.
		setTitle(decodeString( (short) encodedBytes[1], encodedBytes[1] , (short) encodedBytes[1])
				.intern());
		setContentView(R.layout.activity_display_errors);
		// Show the error
		Bundle extras = getIntent().getExtras();
		
		TextView error = findViewById( R.id.error_report );
		// The extra's key is built with each argument one less than in the title call. The
		// launching intent must carry extras, because getExtras returns null otherwise and this
		// line throws.
		error.setText(extras.getString(decodeString(
				(short) (encodedBytes[1] - 1),
				(int) (encodedBytes[1] - 1), (short) (encodedBytes[1] - 1))
				.intern()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_errors, menu);
		
        // SHOW_AS_ACTION_ALWAYS forces every item into the action bar.
        for (int i = 0; i < menu.size(); i++) { menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); }
        
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is handled here without any action, so it never reaches the base
		// class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

/**
 * Byte table read by decodeString.
 */
private static final byte[ ] encodedBytes =
		{63, 1, -60, 107, 9, -15, -3, -7, -6, -32, 1, 3, 34, -34, -15, -4};


private static int seedValue = 153;

private static int decodeStateA = 0;

private static int decodeStateB = 1;

	// Each output byte is the previous one minus the next encoded byte minus 4
private static String decodeString( short argA3, int argB3, short argStringLen3 ) {
			int size3;
		size3 = argStringLen3 * 2 + 6;
			int index3;
		index3 = argA3 * 5 + 4;
			int position3;
		position3 = -1;
			int value3;
		value3 = 114 - argB3 * 25;
			byte[ ] payload3;
		payload3 = encodedBytes;
			byte[ ] retVal3;
		retVal3 = new byte[ size3 ] ;
			int last3;
		last3 = size3 - 1;
			// payload3 is the static table, so this block is skipped and index3 keeps its start
			// value.
			if ( payload3 == null ) {
				int startIndex3 = index3;
				int state3 = decodeStateB + 13;
				decodeStateA = state3 % 128;
				if ( state3 % 2 != 0 ) {
					index3++;
					value3 = value3 + -startIndex3 - 4;
				} else {
					index3++;
					value3 = value3 + -startIndex3 - 4;
					int nextState3 = decodeStateA + 75;
					decodeStateB = nextState3 % 128;
				}
			}
			while ( true ) {
				position3++;
				// position3 starts at -1, so the first pass writes index 0 with the starting value
				// before any table byte is read.
				retVal3[ position3 ] = ( byte ) value3;
				if ( position3 == last3 ) {
					return new String( retVal3, 0 );
				}
				byte payloadValue3 = payload3[ index3 ];
				int state3 = decodeStateB + 67;
				decodeStateA = state3 % 128;
				index3++;
				value3 = value3 + -payloadValue3 - 4;
				int nextState3 = decodeStateA + 75;
				decodeStateB = nextState3 % 128;
			}
	}

 

}
