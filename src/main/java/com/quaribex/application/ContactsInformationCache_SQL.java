/*
 * Opens a SQLite database through SQLiteOpenHelper and runs one SQL statement, whose text
 * decodeString rebuilds from a byte table as each instance is created. The statement is run when
 * the database file is first created and again on every version change. Because the text lives
 * only in sqlCreate, onCreate and onUpgrade always execute the same statement.
 */
package com.quaribex.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsInformationCache_SQL extends SQLiteOpenHelper {

    	//
	//This class used to Init Contacts Information Cache DataBase
	//
	
	public ContactsInformationCache_SQL(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// All four arguments pass straight to SQLiteOpenHelper, which opens the database when it
		// is first asked for one and then calls onCreate or onUpgrade.
		super(context, name, factory, version);
		
	}

	/**
	 * This field is built for each instance during field initialisation. Its three arguments come
	 * from fixed slots of encodedSqlBytes, so the length and starting point of the text depend
	 * only on that table.
	 */
	String sqlCreate = decodeString( (short) encodedSqlBytes[ 26 ], (short) encodedSqlBytes[ 26 ], (int) encodedSqlBytes[ 29 ] ).intern();
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are not consulted, so every upgrade runs the same statement that
		// onCreate ran.
		db.execSQL(sqlCreate);
		
	}
	private static final byte[ ] encodedSqlBytes =
		{62, -77, 64, 27, 17, -11, -2, 21, -13, -35, 54, -17, 3, 12, -5, -35, 69, 14, 1, 8, -17, 4, 19, 1, -18, 6, 0, 4, 7, -1
, -67, 10, -6, 75, -3, -66, 43, 7, 8, -13, 4, 0, 15, -48, 48, 3, 7, -50, 48, 9, -7, 2, -42, 50
, 4, -7, 6, -10, 19, 9, -55, 45, -4, 22, -55, 35, 22, 1, -3, -4, 7, -9, 17, -11, 10, -6
, 11, 8, -38, -10, 82, -6, 9, 1, -7, -4, 17, 9, -6, -9, 5, 15, -80, 54, -13, 21, -2, -50
, 48, 9, -7, 2, -30, -10, 79, 4, -11, 9, 5, -5, -4, 9, 11, 5, -3, -10, 21, -82
, 54, -13, 21, -2, -50, 48, 9, -7, 2, -30, -10, 80, -11, 21, -9, 8, 1, -11, 13, -11
, 9, 11, 5, -3, -10, 21, -82, 54, -13, 21, -2, -50, 2, 48, 9, -7, 2, -30, -10, 69
, 14, 8, -5, 8, 0, 9, -14, 12, -2, -59, -16, 54, -13, 21, -2, -50, 2, 48, 9, -7
, 2, -30, -10, 87, -5, 0, -1, 6, -2, 13, -13, 1, -66, 54, -13, 21, -2, -50, 2
, 48, 9, -7, 2, -30, -10, 82, 4, -7, -4, 4, -67, 54, -13, 21, -2, -50, 2, 48
, 9, -7, 2, -30, -10, 69, 20, -1, 2, -11, 11, -9, 24, -87, 2, 54, -13, 21, -2
, -50, 48, 9, -7, 2, -30, -10, 86, -9, 6, -6, 16, 3, -17, 14, 5, -78, 54, -9
, 6, -6, 16, 3, -17, 14, 5, -46, 48, 9, -7, 2, -33};

private static int seedValue = 34;

private static int decodeStateA = 0;

private static int decodeStateB = 1;

	// Each output byte is the previous one plus the next encoded delta minus 2
private static String decodeString( short argA2, short argB2, int argIndex2 ){
		byte[ ] buf2;
		buf2 = encodedSqlBytes;
		int counter;
		counter = 0;
		int index2;
		index2 = argIndex2 + 4;
		int size2;
		size2 = 264 - argA2 * 3;
		int value2;
		value2 = 67 - argB2 * 3;
		byte[ ] result2;
		result2 = new byte[ size2 ];
		if ( buf2 == null ) {
			int state2 = decodeStateA + 57;
			decodeStateB = state2 % 128;
			value2 = value2 + index2 - 2;
		}
		while ( true ) {
			int position2 = counter;
			index2++;
			counter++;
			result2[ position2 ] = ( byte ) value2;
			if ( counter == size2 ) {
				return new String( result2, 0 );
			}
			byte delta2 = buf2[ index2 ];
			int nextState2 = decodeStateB + 85;
			decodeStateA = nextState2 % 128;
			value2 = value2 + delta2 - 2;
		}
	}

}
