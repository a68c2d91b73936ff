/*
 * Handles GCM push callbacks: registration stores the id in the shared login preferences, and each
 * accepted message is written to a local SQLite table, counted, shown as a single system
 * notification and, where supported, reflected in a launcher badge. onMessage runs the steps in a
 * fixed order: save_notification first, then getNotification_counter so the new row is counted,
 * then generateNotification and finally the badge update. Every literal string, including extra
 * names, column names, the database name and the sender id, comes from decodeString, which
 * rebuilds it from the shared encodedData table. The unregistration, deletion and error callbacks
 * only compute strings and change nothing beyond the sequence counters.
 */
package com.quaribex.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;

import com.google.android.gcm.GCMBaseIntentService;
import com.qs.samsungbadger.Badge;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Byte table read only by decodeString: each output string starts at an index derived from the
	 * caller's offset and walks forward through consecutive entries, using them as running deltas.
	 */
	private static final byte[] encodedData = {118, -69, 57, -97, 3, 16, -13, 3, -67, 41, -2, 12, -2, 7, 8, -13, 11, 8, 20, -67, 73, 16, -18, 19, -12, 13, -77, 71, 11, -76, 78, -9, -63, 38, 0, -2, -3, -5, -4, 0, 13, 2, -11, 7, 0, -46, 21, 0, 4, 6, 15, -15, 1, -66, 84, -11, 0, 14, 9, -15, 15, -15, 3, 12, -5, -67, 71, 15, 2, -1, 5, -54, -24, 3, -17, 3, 12, -1, 12, -9, 3, 7, -8, -34, 37, 14, 8, -5, 8, -13, 15, -9, 6, -6, 16, 3, -17, 14, 5, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -13, 12, -3, -2, 8, -1, -13, 4, 53, -5, -8, 10, -5, -67, 79, -6, 16, 2, -16, 8, 0, -41, -24, 84, -11, 0, 14, 5, -12, 17, 41, -7, 2, -74, 82, -13, 19, -15, 14, 8, 39, 10, -19, 13, -1, -3, -66, 50, 39, 0, -9, -70, 80, 9, -7, 2, -74, 68, 21, -5, -8, 10, -5, -67, 82, -13, 19, -15, 14, 8, 10, 2, -6, 7, -5, -19, 39, 0, -9, -29, -3, 29, 22, -16, 23, -15, 1, -9, 13, -6, -5, 35, 19, -11, -4, 4, -67, 87, -5, 6, -11, 4, 4, 12, 3, -13, 15, -11, 1, -6, 16, 2, -16, 8, 0, 1, -40, 35, 9, -5, 17, -13, 1, -21, 26, 16, 2, -16, 8, 0, 16, -81, 14, 0, -61, 77, -2, -3, -5, -4, 0, 13, 2, -60, 53, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, -62, 39, 31, -2, -9, 20, -9, -37, 36, 19, -9, 15, -11, 13, 7, 4, 1, -4, 4, 7, -6, 6, 7, -3, 1, 0, 7, -7, -9, -3, -34, 46, -9, 15, 14, -23, 5, 13, -19, -24, 24, -71, 71, 21, -13, 12, 3, -13, -67, 78, -9, -63, 68, 1, 20, -12, -67, 70, 3, -67, 70, -1, 21, -3, 6, 24, -71, 71, 21, -13, 12, 3, -13, -67, 78, -9, -63, 68, 4, -40, -24, 20, -67, 73, 16, -18, 19, -12, 13, -77, 71, 9, -74, 84, -11, 4, 4, 12, 3, 0, -1, 6, -10, 8, 0, -4, 24, -1, -4, 29, 7, -17, 13, -74, 71, 11, 8, 0, -7, -2, 16, 3, -17, 21, 3, 0, 13, -1, 8, -3, -15, 14, -4, 22, -24, 28, -2, -3, -5, -4, 0, 13, 2, 10, 2, -6, 7, -5, -19, 39, 0, -9, -29, -3, -12, 9, -5, 0, 19, -50, 12, -8, 40, 14, -1, 0, -43, 80, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, 7, -18, 11, 3, 12, 3, -3, 5, 9, -87, 57, -13, -1, 15, -11, -35, 85, 3, -17, 21, 3, 0, -81, 31, -27, 18, -14, 49, 5, -12, 3, 15, -48, 36, 25, -55, 80, 3, 7, -19, 12, -3, -66, 38, 3, 16, -14, 35, 19, -11, -4, 4, -67, 84, -11, 4, 4, 12, 3, -13, 15, -11, 1, -40, -24, 84, -11, 4, -28, 29, -66, 31, -27, 3, 7, -41, -3, -1, -4, 14, 0, -61, 53, 15, -8, 16, -1, -4, -3, -52, 61, 7, 8, -13, 15, -2, -11, 13, -60, 74, -11, -2, 20, -71, 65, -6, 11, 9, -69, 33, 26, 11, 9, -49, 53, -10, 5, -6, 3, 15, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -3, -34, 38, 3, -35, 46, -9, -31, 48, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1, -44, 46, -9, 15, 14, -23, 5, -1, 14, -1, 0, 21, 0, 4, 6, 15, -15, 1, -66, 70, 3, 9, -5, 17, -13, 1, -66, 79, -6, 16, 2, -16, 8, 0, 16, -81, 80, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -12, 15, 6, -15, 15, -17, 12, -3, 21, 0, 4, 6, 15, -15, 1, -66, 71, 15, 2, -1, 5, -54, -24, -2, 12, -2, 39, 8, -13, 11, 8, -31, 20, 15, 6, -11, -4, 4, 14, 1, 8, -17, 5, 13, 5, -80, 70, 3, -67, 80, 3, 7, -9, -1, 5, -4, 0, 10, -4, 8, 8, 1, -7, 16, -81, 70, 3, -67, 41, -2, 12, -2, 7, 8, -13, 11, 8, -2, 12, -2, 7, 8, -13, 11, 8, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, 7, -18, 11, 3, 12, 3, -3, 5, 9};
	static final String GROUP_KEY_EMAILS = "group_key_quaribex";
	/**
	 * Mixed into several decodeString arguments, either ORed with a constant or as xorKey >>> 1,
	 * which is 64; it is never reassigned.
	 */
	private static int xorKey = 129;
	/**
	 * sequenceLow and sequenceHigh are rewritten during decoding and message handling; every
	 * assignment takes a non-negative sum modulo 128, so both stay in 0 to 127.
	 */
	private static int sequenceLow = 0;
	private static int sequenceHigh = 1;
	/**
	 * Static, so the manager fetched in generateNotification is shared across calls; it is fetched
	 * again for every notification.
	 */
	private static NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public static final int NOTIFICATION_ID = 1;
	
	public static  MainActivity main;

	private static final String TAG = "GCMIntentService";

	/**
	 * Passes a decoded sender id to the base class; onMessage requires this same decoded value in
	 * one of its extras before it accepts a message.
	 */
	public GCMIntentService() {
		super(decodeString((byte) encodedData[534], 448, (byte) encodedData[192]));
	}
	
	/**
	 * Holds the badge number given to the last notification built by generateNotification.
	 */
	static int count = 0;
	static int i = 0;
	/**
	 * Persists the registration id and a boolean flag through MainActivity's static preferences
	 * editor, committing at once so later readers see them; a null id is ignored, and any
	 * exception, including a null editor, is swallowed, so this callback never throws.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		if (registrationId != null) {
			
			try {
				// log message
				decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
				new StringBuilder().append(decodeString((byte) encodedData[296], (short) (xorKey | 0x6c), (byte) encodedData[273])).append(registrationId);
				
				main = new MainActivity();
				// save the registration id on preferences
				MainActivity.loginPrefsEditor.putString(decodeString((byte) encodedData[534], 320, (byte) encodedData[27]), registrationId);
				MainActivity.loginPrefsEditor.putBoolean(decodeString((byte) -encodedData[479], 548, (byte) encodedData[27]), true); 
				MainActivity.loginPrefsEditor.commit();
		
			} catch (Exception e) {
				// ignored
			}
	
		}
	}

	/**
	 * Only decodes strings; nothing stored at registration is cleared here.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// log message
		decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
		decodeString((byte) -encodedData[71], 527, (byte) encodedData[273]);
		

  	}

	/**
	 * Loads a class by its decoded name and calls its constructor that takes a Context, returning
	 * the instance as a Menu; any reflection or cast failure prints the stack trace and yields
	 * null.
	 */
	protected Menu newMenuInstance(Context context) {  try {  return (Menu)   Class.forName(decodeString((byte) encodedData[267], (short) (xorKey | 0x4c), (byte) -encodedData[8])).getDeclaredConstructor( Context.class).newInstance(context);  } catch (Exception x) {  x.printStackTrace();  }  return null; }


	/**
	 * Accepts a message only when six named extras are all present and a seventh equals the
	 * constructor's sender value; otherwise control falls through the nested checks to the closing
	 * decode calls, and nothing is saved or shown.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {

		// log
		decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
		new StringBuilder().append(decodeString((byte) encodedData[2], 610, (byte) -encodedData[83])).append(intent.getExtras().toString());

	
		// retrieve the message
		if (intent.getExtras().getString(decodeString((byte) (encodedData[2] + 1), 629, (byte) encodedData[30])) != null) {
			int S = sequenceLow + 51;
			sequenceHigh = S % 128;
			if (intent.getExtras().getString(decodeString((byte) encodedData[167], 531, (byte) encodedData[54])) != null) {
				if (intent.getExtras().getString(decodeString((byte) -encodedData[53], (short) (xorKey | 0x17c), (byte) encodedData[245])) != null) {
					if (intent.getExtras().getString(decodeString((byte) -encodedData[1], (short) (xorKey | 0x134), (byte) encodedData[54])) != null) {
						int S1 = sequenceLow + 33;
						sequenceHigh = S1 % 128;
						if (intent.getExtras().getString(decodeString((byte) encodedData[322], (short) (encodedData[322] | 0x89), (byte) encodedData[460])) != null) {
							if (S1 % 2 != 0) {
								int S2 = sequenceLow + 11;
								sequenceHigh = S2 % 128;
							}
							if (intent.getExtras().getString(decodeString((byte) (xorKey >>> 1), (short) ((xorKey >>> 1) | 0x12a), (byte) encodedData[20])) != null) {

								// The decoded sender value is the receiver of equals, so a missing
								// extra compares as false instead of throwing.
								if (decodeString((byte) encodedData[534], 448, (byte) encodedData[192]).equals(intent.getExtras().getString(decodeString((byte) -encodedData[1], (short) (-encodedData[1] | 0x38), (byte) encodedData[322])))) {
									int S3 = sequenceLow + 27;
									sequenceHigh = S3 % 128;

									String title = intent.getExtras().getString(decodeString((byte) (encodedData[2] + 1), 629, (byte) encodedData[30]));
									String message = intent.getExtras().getString(decodeString((byte) encodedData[167], 531, (byte) encodedData[54]));
									
									String longNotification = intent.getExtras().getString(decodeString((byte) -encodedData[53], (short) (xorKey | 0x17c), (byte) encodedData[245]));
									String shorterNotification = intent.getExtras().getString(decodeString((byte) -encodedData[1], (short) (xorKey | 0x134), (byte) encodedData[54]));
									String keepHere = intent.getExtras().getString(decodeString((byte) encodedData[322], (short) (encodedData[322] | 0x89), (byte) encodedData[460]));
									String motor = intent.getExtras().getString(decodeString((byte) (xorKey >>> 1), (short) ((xorKey >>> 1) | 0x12a), (byte) encodedData[20]));
									
								
									main = new MainActivity();

									// Arguments bind by position, not name: message fills
									// notification_id, title fills date_time, and
									// longNotification, shorterNotification, keepHere and motor
									// fill notification_text, short_text, large_text and category.
									// Saving before counting means the count below already
									// includes this message.
									save_notification(message, title, longNotification, shorterNotification, keepHere, motor);

									int notification_counter=getNotification_counter();
									
									// The positional shift happens again here: the notification
									// title shows message, its text shows longNotification, and
									// title travels as category.
									generateNotification(context, message, longNotification, shorterNotification, keepHere, motor, title, notification_counter);	

									CommonUtilities.displayMessage(context, longNotification);

									boolean badgingSupported;
									// Badging is optional: an exception from the support check, or
									// an unsupported launcher, ends handling after the
									// notification has already been posted.
									try {
										badgingSupported = Badge.isBadgingSupported(context);
									} catch (Exception e) {
										return;
									}
									
									if (!badgingSupported) {
										return;
									}

									int S4 = sequenceLow + 23;
									sequenceHigh = S4 % 128;
									
									try {
										// create a badge model
										Badge badgeModel;
										// The badge records this package, a decoded class name and
										// the row count; counting again reopens the database, and
										// any failure while building or saving the badge is
										// ignored.
										badgeModel= new Badge();
										badgeModel.mPackage = context.getPackageName();
										decodeString((byte) -encodedData[71], (short) (xorKey | 0x20e), (byte) (encodedData[157] + 1));
										decodeString((byte) (xorKey >>> 1), (short) encodedData[14], (byte) encodedData[150]);
										badgeModel.mClass = decodeString((byte) -encodedData[83], (short) (-encodedData[83] | 0x1c4), (byte) -encodedData[8]);

										// setup the badge count
										badgeModel.mBadgeCount = getNotification_counter();
										
										// save it on disk
										badgeModel.save(context);
									} catch (Exception e) {
										// the badge is optional
									}
									return;
								}
							}
						}
					}
				}
			}
		}

		decodeString((byte) (encodedData[9] + 1), 578, (byte) encodedData[9]);
		decodeString((byte) -encodedData[265], 588, (byte) encodedData[296]);
	 }
	

	

	/**
	 * Receives how many messages the server dropped; it only builds text from that number, and
	 * nothing is stored or shown.
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		// log
		decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
		decodeString((byte) encodedData[201], 122, (byte) encodedData[157]);
		new StringBuilder().append(decodeString((byte) -encodedData[479], (short) (-encodedData[479] | 0x1c0), (byte) encodedData[124])).append(total);

	}

	@Override
	public void onError(Context context, String errorId) {
		// log 

		decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
		new StringBuilder().append(decodeString((byte) encodedData[2], (short) encodedData[245], (byte) encodedData[157])).append(errorId);
	}

	/**
	 * After building the error text, the retry decision is left to the base class.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log

		decodeString((byte) encodedData[2], (short) -encodedData[265], (byte) encodedData[150]);
		new StringBuilder().append(decodeString((byte) (encodedData[296] - 1), 682, (byte) encodedData[157])).append(errorId);
		return super.onRecoverableError(context, errorId);
	}					  
	
	
	/**
     * Gets the current notification count
     * @return The current notification count
     */

	public int getNotification_counter (){
		
		decodeString((byte) encodedData[553], (short) (encodedData[553] | 0xe), (byte) -encodedData[8]);
		decodeString((byte) (encodedData[2] + 1), 724, (byte) encodedData[167]);
		
		// Opens a new helper for the decoded database name at schema version 1 on every call,
		// replacing the shared dbmanager and db fields.
		dbmanager = new notifications_SQLiteHelper(getApplicationContext(), decodeString((byte) encodedData[534], (short) (xorKey | 0x234), (byte) 89), null, 1);
		db = dbmanager.getReadableDatabase();
		
		// The value returned below is this cursor's row count for the decoded query.
		Cursor cursor = db.rawQuery(decodeString((byte) encodedData[34], (short) (encodedData[34] | 0x135), (byte) (encodedData[157] + 1)), null);
	
		decodeString((byte) -encodedData[253], 354, (byte) -encodedData[533]);
		new StringBuilder().append(cursor.getCount()).append(decodeString((byte) encodedData[548], (short) (encodedData[548] | 0x212), (byte) encodedData[34]));
		if (cursor.moveToFirst()) {
			while (cursor.moveToNext()) {
			}
		}
		
		try {
			cursor.close();
			db.close();
			return cursor.getCount();
		} catch (Exception e) {
			// Rethrows unchanged, so a failure while closing reaches the caller instead of being
			// hidden.
			throw e;
		}
		
	}
	
	
	/**
	 * Shared by getNotification_counter and save_notification; each call reassigns them and closes
	 * db before returning, so they hold the last opened handles, not a long-lived connection.
	 */
	SQLiteDatabase db,db2;
	notifications_SQLiteHelper dbmanager;
	/**
     * Saves the notification on the local database
     */

	public void save_notification(
		String notification_id, 
		String date_time, 
		String notification_text, 
		String short_text, 
		String large_text, 
		String category) {
		
		dbmanager = new notifications_SQLiteHelper(getApplicationContext(), decodeString((byte) encodedData[534], (short) (xorKey | 0x234), (byte) 89), null, 1);
		// If no writable database is returned, the insert is skipped silently and the message is
		// still shown, just not stored.
		this.db = dbmanager.getWritableDatabase();

		
		if (this.db != null) {
			decodeString((byte) (encodedData[583] - 1), (short) (xorKey | 0x126), (byte) (encodedData[157] + 1));
			new StringBuilder().append(decodeString((byte) (encodedData[2] - 1), 398, (byte) (encodedData[157] + 1))).append(dbmanager.getDatabaseName());
			
			// The stored timestamp uses the pattern from the app's string resource and the device
			// time at save, independent of the date_time argument.
			SimpleDateFormat dtf=new SimpleDateFormat(getResources().getString(R.string.timestamp_format));
			Calendar c_fecha=Calendar.getInstance();
		
			ContentValues values = new ContentValues();
			values.put(decodeString((byte) -encodedData[8], 342, (byte) (encodedData[54] - 1)), decodeString((byte) (encodedData[20] - 1), 710, (byte) encodedData[5]));
			values.put(decodeString((byte) (xorKey >>> 1), (short) encodedData[460], (byte) (encodedData[460] - 2)), date_time);
			values.put(decodeString((byte) encodedData[167], 531, (byte) encodedData[54]), notification_id);
			values.put(decodeString((byte) -encodedData[1], (short) (xorKey | 0x134), (byte) encodedData[54]), short_text);
			values.put(decodeString((byte) -encodedData[53], (short) (xorKey | 0x17c), (byte) encodedData[245]), notification_text);
			values.put(decodeString((byte) encodedData[322], (short) (encodedData[322] | 0x89), (byte) encodedData[460]), large_text);
			values.put(decodeString((byte) (xorKey >>> 1), (short) ((xorKey >>> 1) | 0x12a), (byte) encodedData[20]), category);	
			values.put(decodeString((byte) (xorKey >>> 1), (short) ((xorKey >>> 1) | 0x23d), (byte) encodedData[54]), dtf.format(c_fecha.getTime()));

			db.insert(decodeString((byte) -encodedData[533], (short) encodedData[34], (byte) encodedData[30]), null, values);
			// Closing right after the insert means getNotification_counter must open its own
			// handle to see the new row.
			db.close();
			decodeString((byte) -encodedData[479], 710, (byte) (encodedData[157] + 1));
			decodeString((byte) -encodedData[533], (short) (-encodedData[533] | 0x14a), (byte) (encodedData[157] + 1));
				
		}
		

	}
	
	/**
     * Generates and launch a native Android notification
     * @param context The current context
     * @param notification_counter Actual count of notifications
     */
	private static void generateNotification(
			Context context, 
			String notification_id, 
			String date_time, 
			String notification_text, 
			String short_text, 
			String large_text, 
			String category, 
			int notification_counter) {
		
		decodeString((byte) -encodedData[595], (short) (xorKey | 0x18), (byte) encodedData[9]);
		new StringBuilder().append(decodeString((byte) encodedData[534], 434, (byte) encodedData[9])).append(category);
		
		// Clears every notification this app has posted before building the new one; together with
		// the fixed id 0 in notify, at most one notification from this service is visible at a
		// time, with setNumber carrying the running count.
		mNotificationManager = (NotificationManager) context.getSystemService(decodeString((byte) encodedData[534], 164, (byte) encodedData[30]));
		mNotificationManager.cancelAll();

		// create the intent to be used when the notification is clicked
		Intent notificationIntent = new Intent(context, NotificationDetailsActivity.class);
		// Each text is forwarded under the decoded key it arrived with in onMessage, so the
		// receiving screen sees the same names; title goes under a separate key, and a fixed 0
		// under another.
		notificationIntent.putExtra(decodeString((byte) -encodedData[53], (short) (xorKey | 0x17c), (byte) encodedData[245]), date_time);
		notificationIntent.putExtra(decodeString((byte) encodedData[167], 531, (byte) encodedData[54]), notification_id);
		notificationIntent.putExtra(decodeString((byte) -encodedData[1], (short) (xorKey | 0x134), (byte) encodedData[54]), notification_text);
		notificationIntent.putExtra(decodeString((byte) encodedData[322], (short) (encodedData[322] | 0x89), (byte) encodedData[460]), short_text);
		notificationIntent.putExtra(decodeString((byte) -encodedData[8], (short) (-encodedData[8] | 0x224), (byte) (encodedData[54] - 1)), 0);
		notificationIntent.putExtra(decodeString((byte) encodedData[167], (short) (xorKey | 0x52), (byte) encodedData[30]), category);
		notificationIntent.putExtra(decodeString((byte) (xorKey >>> 1), (short) ((xorKey >>> 1) | 0x12a), (byte) encodedData[20]), large_text);

		// NO_HISTORY keeps the details screen out of the back stack once the user leaves it, and
		// CLEAR_TOP closes activities above an existing instance instead of stacking another.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Default notification sound; the builder below also blinks the light 500 ms on and 500 ms
		// off, and vibrates in a pattern of a 100 ms pause and a 250 ms buzz, three times over.
		Uri soundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose extras are replaced by those of the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);

		// create the notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_quaribex).setContentTitle(notification_id)
				.setContentText(date_time)
			    .setTicker(notification_id)
			    .setLights(0xFF9900, 500, 500)
			    .setContentIntent(contentIntent)
			    .setVibrate(new long[] { 100, 250, 100, 250, 100, 250 })
			    .setSound(soundUri)
			    .setAutoCancel(true);

		// The stored row count becomes the number displayed on the notification.
		count = notification_counter;
		// Set the number in the notification
		builder.setNumber(count);

		// deliver the notification
		mNotificationManager.notify(0, builder.build());
	}

	/**
	 * Rebuilds a string from encodedData: the first byte is seed + 32, and each later byte adds
	 * the next table entry minus 2 to the previous one, starting just after index 727 - offsetKey.
	 * The result has 73 - lengthKey bytes and is interned, so equal results share one instance.
	 * For example, lengthKey 70 and offsetKey 448 give 3 bytes: seed + 32, then plus data[280] -
	 * 2, then plus data[281] - 2.
	 */
	private static String decodeString(short lengthKey, int offsetKey, byte seed) {
		int index = 0;
		// lengthKey must be below 73: a zero length fails on the first store, and a negative one
		// fails on allocation.
		int length = 73 - lengthKey;
		byte[] data = encodedData;
		// Reads run from index 728 - offsetKey to 727 - offsetKey + length - 1, which must stay
		// inside the table; in the example above, 280 to 281.
		int position = 727 - offsetKey;
		int current = seed + 32;
		byte[] result = new byte[length];
		if (data == null) {
			int S = sequenceHigh + 31;
			sequenceLow = S % 128;
			current = current + position - 2;
		}
		while (true) {
			int slot = index;
			position++;
			index++;
			// Each byte is stored before the length check, so a length of 1 returns just seed + 32
			// without reading the table.
			result[slot] = (byte) current;
			if (index == length) {
				// String(byte[], int) with a high byte of 0 maps each byte to the char with that
				// low byte, so negative bytes become chars 128 to 255.
				return new String(result, 0).intern();
			}
			byte delta = data[position];
			int S1 = sequenceHigh + 87;
			sequenceLow = S1 % 128;
			// Arithmetic runs in int and is truncated at the next store, so a sum outside byte
			// range wraps modulo 256.
			current = current + delta - 2;
		}
	}

}
