/*
 * Creates and rebuilds the notifications SQLite database, decoding its SQL from a byte table at
 * runtime. The constructor decodes the create statement once into sqlCreate, and onCreate runs it.
 * onUpgrade runs a second decoded statement and then runs sqlCreate again. Opening the database
 * for reading or writing is serialized on the class object.
 */
package com.quaribex.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class notifications_SQLiteHelper extends SQLiteOpenHelper {

	private static int guardcounternotifsrepeat = 0;
	private static int guardregisternotifsrepeat = 1;
	private static final byte[] encodedStrings = { 106, 50, 112, -6, -16, 1, -3, 46, -54, 17, -3, -12, 5, 35, -43, 1, 36, -39, -21,
			13, -12, -3, -1, 49, -80, -3, -7, 9, 1, -5, 4, 0, -21, 9, -8, -1, -7, 18, -11, -3, -12, -3, 3, -5, -9, -17,
			11, 2, -21, 13, 35, -54, 17, -3, -12, 5, 35, -80, -3, -7, 9, 1, -5, 4, 0, -21, 9, -8, -1, -7, 18, -11, -3,
			-12, -3, 3, -5, -9, 87, -10, 6, -80, -3, -7, 19, -12, 3, 66, -43, -7, -8, 13, -4, 0, -15, 48, -48, -3, -7,
			50, -48, -9, 7, -2, 42, -50, -4, 7, -6, 10, -19, -9, 55, -45, 4, -22, 55, -35, -22, -1, 3, 4, -7, 9, -17,
			11, -10, 6, -11, -8, 38, 10, -85, -3, 17, -21, -3, 0, 81, -43, -7, -8, 13, -4, 0, -15, 48, -48, -9, 7, -2,
			30, 10, -85, 12, -15, -6, 15, -15, 17, -12, 3, 66, -43, -7, -8, 13, -4, 0, -15, 48, -48, -9, 7, -2, 30, 10,
			-86, -7, 7, 9, 67, -54, 13, -21, 2, 50, -2, -48, -9, 7, -2, 30, 10, -86, 9, -13, 6, 5, 67, -54, 13, -21, 2,
			50, -2, -48, -9, 7, -2, 30, 10, -79, 6, -16, -2, 16, -8, 0, 67, -54, 13, -21, 2, 50, -2, -48, -9, 7, -2, 30,
			10, -87, 1, 4, 74, -54, 13, -21, 2, 50, -2, -48, -9, 7, -2, 30, 10, -75, -6, 10, -8, 0, 4, -24, 1, 4, 74,
			-2, -54, 13, -21, 2, 50, -48, -9, 7, -2, 30, 10, -86, 9, -6, 6, -16, -3, 17, -14, -5, 78, -54, 9, -6, 6,
			-16, -3, 17, -14, -5, 46, -48, -9, 7, -2, 33 };
	private static int guardstatenotifsrepeat = 165;

	// Decodes an SQL statement stored in encodedStrings.
	private static String decode(byte group, byte offset, byte key) {
		// All three parameters shape the output. The key sets the length as 251 minus key*209, the
		// group sets the first byte as group+67, and the offset sets the first table index as 45
		// minus offset*41. A key of 1 would give 42 bytes, with table entries read from index 4
		// onward. Each later byte subtracts the next entry plus 2 from the running value.
		int length = 251 - key * 209;
		int computed = group + 67;
		int index = 45 - offset * 41;
		int cursor = 0;
		byte[] data = encodedStrings;
		byte[] result = new byte[length];
		if (data == null) {
			int guard = guardcounternotifsrepeat + 49;
			guardregisternotifsrepeat = guard % 128;
			computed = computed + -length - 2;
			index++;
			if (guard % 2 != 0) {
				int next = guardcounternotifsrepeat + 43;
				guardregisternotifsrepeat = next % 128;
			}
		}
		while (true) {
			result[cursor++] = (byte) computed;
			if (cursor == length) {
				// Unlike the call-log decoder, this method does not intern its result; both
				// callers intern it themselves.
				return new String(result, 0);
			}
			byte delta = data[index];
			int guard = guardregisternotifsrepeat + 47;
			guardcounternotifsrepeat = guard % 128;
			computed = computed + -delta - 2;
			index++;
			int next = guardcounternotifsrepeat + 43;
			guardregisternotifsrepeat = next % 128;
		}
	}

	String sqlCreate;

	public notifications_SQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		byte start = (byte) encodedStrings[31];
		sqlCreate = decode(start, start, start).intern();
	}

	// One helper opens the database at a time, so that only the first open creates the table.
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The lock is the class object, so opens are serialized across every instance of this
		// helper in the process, not only within one instance.
		synchronized (notifications_SQLiteHelper.class) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (notifications_SQLiteHelper.class) {
			return super.getReadableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// The upgrade compares neither version number. It runs the decoded statement and then
		// repeats the create statement, so the schema is rebuilt.
		byte start = (byte) encodedStrings[5];
		database.execSQL(decode(start, start, start).intern());
		database.execSQL(sqlCreate);
	}

}
