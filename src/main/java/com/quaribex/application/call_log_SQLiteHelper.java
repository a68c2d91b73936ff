/*
 * Creates and migrates the call-log SQLite database with statements that decode rebuilds at
 * runtime from a byte table, not written as literals. The constructor decodes the create statement
 * once into sqlCreate, and onCreate runs it on a new database. onUpgrade decodes and runs six more
 * statements in a fixed order whenever the version rises. Each statement depends only on the
 * offset, length and key passed to decode, so changing the table or the numbers in these calls
 * changes the SQL that runs.
 */
package com.quaribex.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class call_log_SQLiteHelper extends SQLiteOpenHelper {

	private static int xortestfalsetype = 0;
	private static int xortestfalsephone_number = 1;
	private static final byte[] encodedStrings = { 50, 42, -94, 66, 8, 5, -18, 10, -53, 49, -22, -2, 7, -10, -40, 64, -5, 8, -3, -16,
			6, -2, 7, -2, -8, 0, 4, -29, 23, -7, -8, -10, -9, -5, 8, -3, -79, 30, 0, -3, -39, 32, 9, -6, 6, -11, -2,
			-49, 63, -4, 8, -14, 10, -14, -1, -72, 49, -18, 16, -7, -55, 43, 4, -12, -3, 8, 5, -18, 10, -53, 49, -22,
			-2, 7, -10, -40, 64, -5, 8, -3, -16, 6, -2, 7, -2, -8, 0, 4, -29, 23, -7, -8, -10, -9, -5, 8, -3, -79, 30,
			0, -3, -39, 32, 9, -6, 6, -11, -2, -49, 86, -7, -8, -10, -9, -5, 8, -3, -16, 16, -20, 16, -18, -72, 49, -18,
			16, -7, -55, 43, 4, -12, -3, 8, 5, -18, 10, -53, 49, -22, -2, 7, -10, -40, 64, -5, 8, -3, -16, 6, -2, 7, -2,
			-8, 0, 4, -29, 23, -7, -8, -10, -9, -5, 8, -3, -79, 30, 0, -3, -39, 32, 9, -6, 6, -11, -2, -49, 81, -8, 2,
			-22, 8, -16, 17, -21, 18, -16, 2, -10, -74, 49, -18, 16, -7, -55, 43, 4, -12, -3, 8, 5, -18, 10, -53, 49,
			-22, -2, 7, -10, -40, 64, -5, 8, -3, -16, 6, -2, 7, -2, -8, 0, 4, -29, 23, -7, -8, -10, -9, -5, 8, -3, -79,
			30, 0, -3, -39, 32, 9, -6, 6, -11, -2, -49, 64, -5, 8, -3, -6, -8, -71, 49, -18, 16, -7, -55, 43, 4, -12,
			-3, 8, 5, -18, 10, -53, 49, -22, -2, 7, -10, -40, 64, -5, 8, -3, -16, 6, -2, 7, -2, -8, 0, 4, -29, 23, -7,
			-8, -10, -9, -5, 8, -3, -79, 30, 0, -3, -39, 32, 9, -6, 6, -11, -2, -49, 64, -5, 14, -3, -12, -7, 10, -22,
			16, -20, 16, -18, -72, 49, -18, 16, -7, -55, 43, 4, -12, -3, 8, 5, -18, 10, -53, 49, -22, -2, 7, -10, -40,
			64, -5, 8, -3, -16, 6, -2, 7, -2, -8, 0, 4, -29, 23, -7, -8, -10, -9, -5, 8, -3, -79, 30, 0, -3, -39, 32, 9,
			-6, 6, -11, -2, -49, 64, 9, 3, -10, 3, -5, 4, -29, 7, 7, -7, -64, -21, 49, -18, 16, -7, -55, 43, 4, -12, -3,
			12, -16, -7, 16, -18, -40, 49, -22, -2, 7, -10, -40, 64, -5, 8, -3, -16, 6, -2, 7, -2, -8, 0, 4, -29, 23,
			-7, -8, -10, -9, -5, 8, -3, -79, 5, 56, -5, 8, -3, -16, 7, -8, -71, 38, 2, 3, -18, -1, -5, 10, -53, 43, -2,
			2, -55, 43, 4, -12, -3, -47, 45, -1, -12, 1, -15, 14, 4, -60, 40, -9, 17, -60, 30, 17, -4, -8, -9, 2, -14,
			12, -16, 5, -11, 6, 3, -43, -15, 74, -1, -16, 4, 0, -10, -9, 12, 4, -11, -14, 0, 10, -85, 49, -18, 16, -7,
			-55, -3, 43, 4, -12, -3, -35, -15, 81, -14, 1, -11, 11, -2, -22, 9, 0, -83, 49, -14, 1, -11, 11, -2, -22, 9,
			0, -51, 43, 4, -12, -3, -35, -15, 64, -5, 8, -3, -6, -8, -71, 49, -18, 16, -7, -55, 43, 4, -12, -3, -35,
			-15, 86, -7, -8, -10, -9, -5, 8, -3, -16, 16, -20, 16, -18, -72, 49, -18, 16, -7, -55, 43, 4, -12, -3, -35,
			-15, 64, -5, 14, -3, -12, -7, 10, -22, 16, -20, 16, -18, -72, 49, -18, 16, -7, -55, 43, 4, -12, -3, -35,
			-15, 81, -8, 2, -22, 8, -16, 17, -21, 18, -16, 2, -10, -74, 49, -18, 16, -7, -55, 43, 4, -12, -3, -35, -15,
			63, -4, 8, -14, 10, -14, -1, -72, 49, -18, 16, -7, -55, 43, 4, -12, -3, -35, -15, 64, 9, 3, -10, 3, -5, 4,
			-29, 7, 7, -7, -64, -21, 49, -18, 16, -7, -55, 43, 4, -12, -3, -38 };

	/**
	 * This field is not final, and onUpgrade builds the offset or length of its third to fifth
	 * statements from it, so changing it changes which bytes are decoded.
	 */
	private static int guardstatecallrepeat = 130;

	// Decodes an SQL statement stored in encodedStrings.
	private static String decode(short offset, short length, byte key) {
		// The output length is 273 minus length, so a length of 212 gives 61 bytes. The first byte
		// is key*2+65, and each later byte adds the next table entry plus 3 to a running total.
		// Entries are read from index 390-offset upward, so an offset of 192 starts at index 198.
		// Callers must keep 389-offset+count-1 inside the table, or an
		// ArrayIndexOutOfBoundsException is thrown.
		int count = 273 - length;
		byte[] data = encodedStrings;
		int index = -1;
		int value = key * 2 + 65;
		int position = 389 - offset;
		byte[] result = new byte[count];
		int last = count - 1;
		if (data == null) {
			int guard = xortestfalsetype + 107;
			xortestfalsephone_number = guard % 128;
			if (guard % 2 == 0) {
			}
			value = position + last + 3;
		}
		while (true) {
			index++;
			result[index] = (byte) value;
			position++;
			if (index == last) {
				// String(byte[], int) puts 0 in each character's high byte, so each byte becomes
				// the character with its unsigned value; intern returns a shared instance of that
				// text.
				return new String(result, 0).intern();
			}
			byte delta = data[position];
			int guard = xortestfalsetype + 31;
			xortestfalsephone_number = guard % 128;
			if (guard % 2 == 0) {
			}
			value = value + delta + 3;
		}
	}

	String sqlCreate;

	public call_log_SQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// One table entry serves as both offset and length, and another entry is the key, so the
		// create statement is set entirely by the table contents.
		short start = (short) encodedStrings[25];
		sqlCreate = decode(start, start, (byte) encodedStrings[453]);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {

		if (newVersion > oldVersion) {

			// The first five statements decode to 61, 68, 67, 67 and 62 bytes, from lengths 212,
			// 205, 206, 206 and 211. The third call gets 206 from 132|0x4a, and the fifth gets 211
			// from 130|0x51 with offset 130|0x100 = 386.
			database.execSQL(decode((short) 192, (short) 212,
					(byte) encodedStrings[25]));
			database.execSQL(decode((short) 325, (short) 205,
					(byte) encodedStrings[25]));
			short third = (short) (guardstatecallrepeat + 2);
			database.execSQL(decode(third, (short) (third | 0x4a),
					(byte) encodedStrings[25]));
			database.execSQL(decode((short) 258,
					(short) (guardstatecallrepeat | 0x4c),
					(byte) encodedStrings[25]));
			database.execSQL(decode((short) (guardstatecallrepeat | 0x100),
					(short) (guardstatecallrepeat | 0x51),
					(byte) encodedStrings[25]));
			short sixth = (short) encodedStrings[3];
			database.execSQL(decode(sixth, (short) (sixth | 0x8c),
					(byte) encodedStrings[25]));
		}
	}

}
