/*
 * Shows the locally stored notifications as a list and opens a detail screen when one is tapped.
 * AsyncLoadNotifications runs getNotifications on a worker thread. That method reads rows from
 * SQLite into not_history and nots and builds a fresh notification_adapter, and onPostExecute then
 * sets that adapter or shows the empty view, depending on empty_flag. Loads start in onCreate, in
 * onRestart and from a broadcast receiver that onResume registers and onPause unregisters.
 * make_weblogin runs get_client_post, which posts a phone number and saves reply fields to shared
 * preferences, and then calls launchNotification. Strings are built at runtime by decodeString and
 * decodeAdapterString from the byte tables at the end.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.woopra.tracking.android.WoopraEvent;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Fields are shared between the UI thread and the load task. getNotifications writes nots,
 * not_history, empty_flag and adaptador in the background, and onPostExecute reads them afterwards
 * on the UI thread. Read these fields on the UI thread only after a load has finished.
 */
public class NotificationsActivity extends AppCompatActivity {

	  String call_contact;
	  int id_llamada;
	  /**
	   * Helper created anew by each counter method, replacing the previous one; onDestroy closes
	   * whichever is current.
	   */
	  notifications_SQLiteHelper usdbh;
	  private MenuItem home_menu;
	  /**
	   * Database opened by the latest getNotifications call; that method closes it after reading
	   * the rows, and onDestroy closes it again if it is set.
	   */
	  SQLiteDatabase db2;
	  TextView tx_notifications;
	  /**
	   * Static, so every instance shares it. The click listener and make_weblogin open
	   * "loginPrefs" into it, while get_client_post opens a file whose name comes from
	   * decodeString, so its value depends on which ran last.
	   */
	  public static SharedPreferences loginPreferences;
	  public static SharedPreferences.Editor loginPrefsEditor;
	  /**
	   * Created in onCreate and used there only to call setupVisitor when MainActivity.tracker is
	   * set.
	   */
	  public static MainActivity main;
	  RelativeLayout empty;
	  LinearLayout noempty;
	
	  private ListView lstOpciones;
	  /**
	   * Keyed by row id and in cursor order. A later row with a repeated id replaces the earlier
	   * value but keeps the first position, so ids 5, 7, 5 give two entries in the order 5, 7, and
	   * entry 5 holds the second row with that id.
	   */
	  private LinkedHashMap<String, notification_set> not_history = new LinkedHashMap<String, notification_set>();
	  notification_adapter adaptador;
	  /**
	   * Static list handed to the adapter. getNotifications assigns a new list on each load, so
	   * the adapter from an earlier load keeps its own list untouched.
	   */
	  private static ArrayList<notification_set> nots = null;
	  
	  private TextView tv_phone;
	  private TextView tv_date;
	  private TextView tv_duration;
	  
	  /**
	   * Checked by the click listener to choose between opening a notification and showing the
	   * offline alert.
	   */
	  ConnectionDetector cd;
	  boolean isConnected;
	  Boolean isInternetPresent = false;
	  String source_tag = decodeString((byte) -NotificationsActivity.encodedStrings[164], (short) (NotificationsActivity.decodeKey | 0x503), (byte) NotificationsActivity.encodedStrings[44]);
	  AlertDialogManager alert = new AlertDialogManager();
	  /**
	   * Made visible by AsyncLoadNotifications.onPreExecute and hidden again at the end of its
	   * onPostExecute.
	   */
	  RelativeLayout progressLayout;
	  /**
	   * 1 when the last load produced no list rows, 0 otherwise. It is set on the worker thread
	   * and read by onPostExecute.
	   */
	  int empty_flag = 0;
	  String opcionSeleccionada;
	  int index_position;
	  
	  View checkBoxView;
	  CheckBox checkbox;
	  /**
	   * A new receiver is created in every onResume and unregistered in the matching onPause, so
	   * at most one is registered at a time.
	   */
	  BroadcastReceiver mHandleMessageReceiver;
	  /**
	   * Created as the last step of onCreate; get_client_post reads its domain and calls
	   * getserverdata on it.
	   */
	  Httppostaux post;
	  SQLiteDatabase db;
	  int total_new = 0;
	  int total_read = 0;
	  /**
	   * Static progress dialog shown by make_weblogin.onPreExecute and dismissed in its
	   * onPostExecute.
	   */
	  public static ProgressDialog pDialog;
	  /**
	   * Set by the click listener's default branch from the country_code and phone_number
	   * preferences.
	   */
	  String Ownnumber = "";

	/**
	 * Returns original unchanged and ignores exten. get_client_post passes two reply fields
	 * through it while building its result.
	 */
	public String unformatted(String original, String exten) {
		return original;
	}

	  /**
	   * Reads every row of a decoded query and keeps the rows whose message is neither empty nor
	   * null. It then leaves nots, empty_flag and adaptador ready for onPostExecute. It touches no
	   * views, which lets it run on the AsyncLoadNotifications worker thread. An exception in the
	   * query or a column read is caught; the list then holds only the rows put into the map
	   * before the failure, and an adapter is still built.
	   */
	  public void getNotifications() {
		  try {
			  // Runs on the AsyncLoadNotifications background thread. It replaces the static list and the
			  // map instead of clearing the ones the current adapter holds.
			  nots = new ArrayList<notification_set>();
			  not_history = new LinkedHashMap<String, notification_set>();
			  not_history.clear();
			  nots.clear();
			  // Its own helper: the counters on the UI thread replace usdbh and close their database.
			  notifications_SQLiteHelper helper = new notifications_SQLiteHelper(this, decodeString((byte) NotificationsActivity.encodedStrings[23], (short) (NotificationsActivity.encodedStrings[23] | 0x2f0), (byte) NotificationsActivity.encodedStrings[200]), null, 1);
			  // Readable database from the new helper, kept in db2 so that onDestroy can also
			  // close it.
			  db2 = helper.getReadableDatabase();
			  Cursor cursor = db2.rawQuery(decodeString((byte) -NotificationsActivity.encodedStrings[138], (short) 1051, (byte) -NotificationsActivity.encodedStrings[119]), null);
			  decodeString((byte) NotificationsActivity.encodedStrings[597], (short) 699, (byte) -NotificationsActivity.encodedStrings[408]);
			  new StringBuilder().append(cursor.getCount()).append(decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 813, (byte) NotificationsActivity.encodedStrings[44]));
			  // moveToFirst is false for an empty result, so no rows means the loop is skipped,
			  // nots stays empty and empty_flag becomes 1.
			  if (cursor.moveToFirst()) {
				  do {
					  // Each column is looked up by a decoded name. getColumnIndex gives -1 for a
					  // name the query did not return, reading that index throws, and the loop
					  // ends in the catch below.
					  String id = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[68], (short) 1308, (byte) NotificationsActivity.encodedStrings[24])));
					  String status = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[68], (short) 306, (byte) NotificationsActivity.encodedStrings[18])));
					  String title = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0xe8), (byte) NotificationsActivity.encodedStrings[4])));
					  String type = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.decodeKey | 0x386), (byte) NotificationsActivity.encodedStrings[72])));
					  String message = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[55], (short) (NotificationsActivity.encodedStrings[55] | 0x110), (byte) NotificationsActivity.encodedStrings[68])));
					  String link = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[4], (short) (NotificationsActivity.encodedStrings[4] | 0x1c1), (byte) NotificationsActivity.encodedStrings[16])));
					  String img = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[51], (short) 1031, (byte) NotificationsActivity.encodedStrings[24])));
					  String date = cursor.getString(cursor.getColumnIndex(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0x308), (byte) NotificationsActivity.encodedStrings[24])));
					  notification_set notification = new notification_set();
					  // Rows with an empty or null message are left out of the list.
					  if ("".equals(message)) {
						  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) 100, (byte) NotificationsActivity.encodedStrings[303]);
						  decodeString((byte) NotificationsActivity.encodedStrings[200], (short) 982, (byte) NotificationsActivity.encodedStrings[303]);
					  } else {
						  if (message != null) {
							  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) ((byte) -NotificationsActivity.encodedStrings[935] | 0x2d0), (byte) NotificationsActivity.encodedStrings[6]);
							  decodeString((byte) NotificationsActivity.encodedStrings[200], (short) (NotificationsActivity.decodeKey | 0x304), (byte) NotificationsActivity.encodedStrings[6]);
							  notification.setID(id);
							  notification.setTitle(title);
							  notification.setMessage(message);
							  notification.setStatus(status);
							  notification.setType(type);
							  notification.setURL(link);
							  notification.setImageURL(img);
							  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[368], (short) 958, (byte) NotificationsActivity.encodedStrings[44])).append(notification.getID());
							  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[368], (short) 438, (byte) NotificationsActivity.encodedStrings[200])).append(notification.getImageURL());
							  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[368], (short) 958, (byte) NotificationsActivity.encodedStrings[44])).append(notification.getID());
							  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[368], (short) 438, (byte) NotificationsActivity.encodedStrings[200])).append(notification.getURL());
							  notification.setDate(date);
							  // String.valueOf turns a null id into the key "null", so all rows
							  // without an id share one entry and the last such row wins.
							  not_history.put(String.valueOf(id), notification);
						  } else {
							  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) 100, (byte) NotificationsActivity.encodedStrings[303]);
							  decodeString((byte) NotificationsActivity.encodedStrings[200], (short) 982, (byte) NotificationsActivity.encodedStrings[303]);
						  }
					  }
				  } while (cursor.moveToNext());
			  }
			  // The cursor and database are closed before the list is built, because the copy
			  // below reads only the map.
			  cursor.close();
			  db2.close();
		  } catch (Exception e) {
			  decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) ((byte) -NotificationsActivity.encodedStrings[445] | 0x20a), (byte) NotificationsActivity.encodedStrings[15]);
			  new StringBuilder().append(e.getMessage());
		  }
		  // The map gives its values in insertion order, so nots follows the cursor order with
		  // repeated ids already merged.
		  nots.clear();
		  nots.addAll(not_history.values());
		  decodeString((byte) NotificationsActivity.encodedStrings[18], (short) NotificationsActivity.encodedStrings[23], (byte) -NotificationsActivity.encodedStrings[2]);
		  new StringBuilder().append("").append(nots.size());
		  decodeString((byte) NotificationsActivity.encodedStrings[597], (short) 563, (byte) NotificationsActivity.encodedStrings[200]);
		  new StringBuilder().append(total_new);
		  decodeString((byte) NotificationsActivity.encodedStrings[597], (short) (NotificationsActivity.encodedStrings[597] | 0x92), (byte) NotificationsActivity.encodedStrings[151]);
		  new StringBuilder().append(total_read);
		  // empty_flag follows each load, so a later load with rows shows the list again.
		  if (nots.size() == 0) {
			  empty_flag = 1;
		  } else {
			  empty_flag = 0;
		  }
		  // The adapter copies nots in its constructor, so each load builds a new adapter rather
		  // than updating the old one, and stops the old one's request queue.
		  if (adaptador != null) {
			  adaptador.requestQueue.stop();
		  }
		  // Built on the worker thread but not attached here; onPostExecute sets it on lstOpciones
		  // only when empty_flag is 0.
		  adaptador = new notification_adapter(this, R.layout.listitem_notification, nots);
		  adaptador.notifyDataSetChanged();
	  }
	  
	  /**
	   * Reached only after the activity was stopped; a first launch loads from onCreate instead.
	   * Each return to the activity therefore starts one background reload.
	   */
	  @Override
	  protected void onRestart() {
	    super.onRestart();
		  // Reload the notifications when the activity comes back
		  decodeString((byte) NotificationsActivity.encodedStrings[455], (short) 1378, (byte) NotificationsActivity.encodedStrings[236]);
		  decodeString((byte) NotificationsActivity.encodedStrings[455], (short) 1378, (byte) NotificationsActivity.encodedStrings[236]);
		  new AsyncLoadNotifications().execute();
		  // This notifies the adapter from the previous load, if one has finished. The new one is
		  // set when the task finishes.
		  if (adaptador != null) {
			  adaptador.notifyDataSetChanged();
		  }
	  }
	
	  /**
	   * Releases what the loads and counters left open: both database fields, the last counter
	   * helper, and the dispatchers of the current adapter's Volley queue, which then sends no
	   * further image requests.
	   */
	  @Override
	  protected void onDestroy() {
	      super.onDestroy();
		  decodeString((byte) NotificationsActivity.encodedStrings[156], (short) 1106, (byte) NotificationsActivity.encodedStrings[140]);
		  decodeString((byte) NotificationsActivity.encodedStrings[156], (short) 1372, (byte) NotificationsActivity.encodedStrings[68]);
		  if (db != null) {
			  db.close();
		  }
		  if (db2 != null) {
			  db2.close();
		  }
		  if (usdbh != null) {
			  usdbh.close();
		  }
		  if (adaptador != null) {
			  adaptador.requestQueue.stop();
		  }
	  }
	 
	  @Override
	  protected void onPause() {
	      super.onPause();
	      // Pairs with registerReceiver in onResume. A pause always follows a resume, so the
	      // receiver removed here is the one registered last.
	      unregisterReceiver(mHandleMessageReceiver);
	  }

      /**
       * Fetches url with a blocking HTTP GET, so it must be called off the UI thread, as
       * ImageDownloaderTask.doInBackground does. It returns null for a status other than 200, for
       * a response without an entity and for any exception. Otherwise it returns what
       * BitmapFactory decodes, which is itself null when the bytes are not an image. The client is
       * closed in the outer finally on every path.
       */
      static Bitmap downloadBitmap(String url) {
          // The argument to newInstance is the user agent string sent with the request.
          final AndroidHttpClient client = AndroidHttpClient.newInstance(decodeString((byte) NotificationsActivity.encodedStrings[420], (short) 584, (byte) NotificationsActivity.encodedStrings[68]));
          final HttpGet getRequest = new HttpGet(url);
          try {
              HttpResponse response = client.execute(getRequest);
              final int statusCode = response.getStatusLine().getStatusCode();
              // Only status 200 is accepted; a 404, or even a 204, returns null before any body is
              // read.
              if (statusCode != 200) {
            	  decodeString((byte) NotificationsActivity.encodedStrings[263], (short) (NotificationsActivity.encodedStrings[263] | 0x44c), (byte) NotificationsActivity.encodedStrings[140]);
            	  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) (NotificationsActivity.decodeKey | 0x381), (byte) NotificationsActivity.encodedStrings[18])).append(statusCode).append(decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 670, (byte) NotificationsActivity.encodedStrings[1337])).append(url);
                  return null;
              }
              
              final HttpEntity entity = response.getEntity();
              if (entity != null) {
                  InputStream inputStream = null;
                  try {
                      inputStream = entity.getContent();
                      // The inner finally runs after decoding and before the bitmap is returned.
                      // It closes the stream and consumes the entity so the connection can be
                      // released.
                      return BitmapFactory.decodeStream(inputStream);
                  } finally {
                      if (inputStream != null) {
                          inputStream.close();
                      }
					  entity.consumeContent();
                  }
              }
          } catch (Exception e) {
			  // Aborting drops the connection of the failed request before the outer finally
			  // closes the client.
			  getRequest.abort();
			  decodeString((byte) NotificationsActivity.encodedStrings[263], (short) (NotificationsActivity.encodedStrings[263] | 0x44c), (byte) NotificationsActivity.encodedStrings[140]);
			  new StringBuilder().append(decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) 322, (byte) -NotificationsActivity.encodedStrings[446])).append(url);
          } finally {
              if (client != null) {
                  client.close();
              }
          }
          // Reached when the response had no entity or an exception was caught.
          return null;
      }

	  /**
	   * The new intent goes only to super. The list is not reloaded here, and getIntent keeps
	   * returning the intent the activity was started with.
	   */
	  @Override
	  protected void onNewIntent(Intent intent) {
	      super.onNewIntent(intent);
		  decodeString((byte) NotificationsActivity.encodedStrings[455], (short) (128), (byte) NotificationsActivity.encodedStrings[200]);
		  decodeString((byte) NotificationsActivity.encodedStrings[455], (short) (614), (byte) (NotificationsActivity.encodedStrings[63] - 1));
	  }

      /**
       * Builds the screen, starts the first load, sends an analytics event and installs the row
       * click handler. post is created after the listener, at the very end, so get_client_post
       * must not run before onCreate returns.
       */
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_notifications);
		  setTitle(decodeString((byte) NotificationsActivity.encodedStrings[1156], (short) (590), (byte) NotificationsActivity.encodedStrings[44]));
		  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  final Toolbar toolbar = findViewById(R.id.toolbarprincipal);

		  toolbar.setTitleTextColor(Color.WHITE);
		  toolbar.setLogo(R.drawable.icon_action_logo1);
		  // The toolbar becomes the action bar, so onCreateOptionsMenu inflates its items into it.
		  setSupportActionBar(toolbar);

		  // empty and noempty are toggled together by onPostExecute: one is visible and the other
		  // is gone.
		  empty = findViewById(R.id.view_emptycall);
		  noempty = findViewById(R.id.list_noempty);
		  main = new MainActivity();
		  progressLayout = findViewById(R.id.progress_layout);        
		  cd = new ConnectionDetector(getApplicationContext());
			lstOpciones = findViewById(R.id.LstOpciones);

			  try {
				  // A new task object is needed per load because an AsyncTask instance can be
				  // executed only once; its result arrives in onPostExecute on the UI thread.
				  new AsyncLoadNotifications().execute();
			  } catch (Exception e) {

			  }

				// The event is sent only when MainActivity.tracker exists. Its two properties are
				// counts from getNotification_counter_new and getNotification_counter_read. Each
				// of these opens the database and runs a query on the UI thread before the event
				// is sent.
				if (MainActivity.tracker != null) {
					main.setupVisitor();

					WoopraEvent event = new WoopraEvent(decodeString((byte) NotificationsActivity.encodedStrings[200], (short) (1338), (byte) NotificationsActivity.encodedStrings[51]));
					event.setEventProperty(decodeString((byte) NotificationsActivity.encodedStrings[200], (short) (561), (byte) NotificationsActivity.encodedStrings[16]), String.valueOf(getNotification_counter_new()));
					event.setEventProperty(decodeString((byte) (NotificationsActivity.encodedStrings[15]), (short) 789, (byte) NotificationsActivity.encodedStrings[72]), String.valueOf(getNotification_counter_read()));
					MainActivity.tracker.trackEvent(event);
				}

			// Handles a tap on a row. The item is read through the list's current adapter, so it
			// is the object shown at that position. When cd reports no connection, the handler
			// only shows an alert.
			lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> l, View v, int position, long id) {

					if (cd.isConnectingToInternet()) {

						// String.valueOf yields "null" for an item without an id.
						String ID = String.valueOf(((notification_set) ((l.getAdapter().getItem(position)))).getID());

						new StringBuilder("Click on notification ").append(ID).append(" with status: ").append(((notification_set) ((l.getAdapter().getItem(position)))).getStatus());

						String status = ((notification_set) ((l.getAdapter().getItem(position)))).getStatus();

						// The two branches differ only in extras. The status "0" branches always
						// pass notID, while for other statuses only "custom" passes it; a
						// "message" row with status "1" therefore opens the details screen without
						// notID. Only the "0" default branch also fills Ownnumber from
						// preferences.
						if (status.equals("0")) {

							// The type picks the screen: "custom" opens NotificationTypeActivity,
							// while "message" and every other type open
							// NotificationDetailsActivity with the same extras.
							switch (((notification_set) ((l.getAdapter().getItem(position)))).getType()) {
								case "message":
									Intent messageIntent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
									messageIntent.setAction("android.intent.action.MAIN");
									messageIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									messageIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									// The "source" extra carries the notification's status, not a
									// separate field.
									messageIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									messageIntent.putExtra("notID", ((notification_set) ((l.getAdapter().getItem(position)))).getID());
									messageIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									messageIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									messageIntent.addCategory("android.intent.category.HOME");
									// No flags were set before, so CLEAR_TOP is the only one. If
									// an instance of the target is already in the task, the
									// activities above it are finished.
									messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(messageIntent);
									return;
								case "custom":
									Intent customIntent = new Intent(getApplicationContext(), NotificationTypeActivity.class);
									customIntent.setAction("android.intent.action.MAIN");
									customIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									customIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									customIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									customIntent.putExtra("notID", ((notification_set) ((l.getAdapter().getItem(position)))).getID());
									customIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									customIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									customIntent.addCategory("android.intent.category.HOME");
									customIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(customIntent);
									return;
								default:
									// Ownnumber is country_code followed by phone_number, with ""
									// for an absent key. For example, "44" and "123" give "44123",
									// and two absent keys give "".
									loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
									loginPrefsEditor = loginPreferences.edit();

									String prefix = loginPreferences.getString("country_code", "");
									String suffix = loginPreferences.getString("phone_number", "");
									Ownnumber = prefix + suffix;


									Intent otherTypeIntent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
									otherTypeIntent.setAction("android.intent.action.MAIN");
									otherTypeIntent.addCategory("android.intent.category.HOME");

									otherTypeIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									otherTypeIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									otherTypeIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									otherTypeIntent.putExtra("notID", ((notification_set) ((l.getAdapter().getItem(position)))).getID());
									otherTypeIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									otherTypeIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									otherTypeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(otherTypeIntent);
									return;
							}
						} else {
							switch (((notification_set) ((l.getAdapter().getItem(position)))).getType()) {
								case "message":
									Intent messageIntent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
									messageIntent.setAction("android.intent.action.MAIN");
									messageIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									messageIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									messageIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									messageIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									messageIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									messageIntent.addCategory("android.intent.category.HOME");

									messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(messageIntent);
									break;
								case "custom":
									Intent customIntent = new Intent(getApplicationContext(), NotificationTypeActivity.class);
									customIntent.setAction("android.intent.action.MAIN");
									customIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									customIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									customIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									customIntent.putExtra("notID", ((notification_set) ((l.getAdapter().getItem(position)))).getID());
									customIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									customIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									customIntent.addCategory("android.intent.category.HOME");
									customIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(customIntent);
									break;
								default:
									Intent otherTypeIntent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
									otherTypeIntent.setAction("android.intent.action.MAIN");

									otherTypeIntent.addCategory("android.intent.category.HOME");

									otherTypeIntent.putExtra("title", ((notification_set) ((l.getAdapter().getItem(position)))).getTitle());
									otherTypeIntent.putExtra("message", ((notification_set) ((l.getAdapter().getItem(position)))).getMessage());
									otherTypeIntent.putExtra("source", ((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
									otherTypeIntent.putExtra("url", ((notification_set) ((l.getAdapter().getItem(position)))).getURL());
									otherTypeIntent.putExtra("image_url", ((notification_set) ((l.getAdapter().getItem(position)))).getImageURL());

									otherTypeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(otherTypeIntent);

									break;
							}

							new StringBuilder("Click on notification ").append(ID).append(" with status: ").append(((notification_set) ((l.getAdapter().getItem(position)))).getStatus());
						}

					} else {
						// Show internet alert dialog
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationsActivity.this);

						// Not cancelable, so the dialog closes only through OK, whose listener
						// does nothing beyond the default dismiss.
						alertDialog.setCancelable(false);
						// Setting Dialog Title
						alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
						// Setting Dialog Message
						alertDialog.setMessage(cd.LangOffline());
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						alertDialog.show();
					}
				}
			});

		  // Created last; get_client_post reads post.domain, so make_weblogin can only be run
		  // after this line.
		  post = new Httppostaux(NotificationsActivity.this);
	  }

	  /**
	   * Registers a receiver for a decoded action each time the activity comes to the front. Each
	   * broadcast it receives starts a full reload from the database, whatever the broadcast's
	   * message extra holds.
	   */
	  @Override
	  protected void onResume() {
		  super.onResume();
		  IntentFilter filter = new IntentFilter(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 455, (byte) -NotificationsActivity.encodedStrings[368]));
		  mHandleMessageReceiver = new BroadcastReceiver() {
			  @Override
			  public void onReceive(Context context, Intent intent) {
				  intent.getStringExtra("message");
				  new AsyncLoadNotifications().execute();
				  // This refreshes the adapter already on the list; the adapter built by the new
				  // load replaces it in onPostExecute.
				  if (adaptador != null) {
					  adaptador.notifyDataSetChanged();
				  }
			  }
		  };
		  // Unregistered in onPause, so broadcasts are handled only while the activity is resumed.
		  registerReceiver(mHandleMessageReceiver, filter);
	  }

	  /**
	   * Sends phone as the only parameter to post.domain plus a decoded path, then turns the first
	   * object of the reply into one string. It returns a decoded fallback when the reply is null
	   * or empty, or when a field is absent or of the wrong type. It returns another decoded value
	   * when the status field differs from a decoded expected value. Otherwise it saves a subset
	   * of fields to preferences and returns the joined client fields.
	   * make_weblogin.doInBackground calls it, so it runs on a worker thread.
	   */
	  public String get_client_post(String phone) {
		  decodeString((byte) NotificationsActivity.encodedStrings[1156], (short) (NotificationsActivity.encodedStrings[1156] | 0x1ce), (byte) NotificationsActivity.encodedStrings[44]);
		  decodeString((byte) NotificationsActivity.encodedStrings[365], (short) (NotificationsActivity.decodeKey | 0x81), (byte) -NotificationsActivity.encodedStrings[134]);
		  decodeString((byte) NotificationsActivity.encodedStrings[120], (short) 1354, (byte) NotificationsActivity.encodedStrings[4]);
		  // One name–value pair whose value is phone and whose name is decoded.
		  ArrayList parametre = new ArrayList();

		  parametre.add(new BasicNameValuePair(decodeString((byte) -NotificationsActivity.encodedStrings[134], (short) ((byte) -NotificationsActivity.encodedStrings[134] | 0x562), (byte) NotificationsActivity.encodedStrings[68]), phone));

		  String domain = post.domain;
		  String url = decodeString((byte) NotificationsActivity.encodedStrings[55], (short) -NotificationsActivity.encodedStrings[1191], (byte) NotificationsActivity.encodedStrings[0]);
		  url = domain + url;
		  // getserverdata receives the parameter list and the full address; a null or empty array
		  // skips the block and reaches the fallback at the end.
		  JSONArray jdata = post.getserverdata(parametre, url);
		  if (jdata != null && jdata.length() > 0) {
			  JSONObject json_data;
			  try {
				  // Only the first object of the array is read; any later ones are ignored.
				  json_data = jdata.getJSONObject(0);
				  decodeString((byte) (NotificationsActivity.encodedStrings[365] - 1), (short) (NotificationsActivity.decodeKey | 0x185), (byte) NotificationsActivity.encodedStrings[6]);
				  new StringBuilder().append(json_data.toString());
				  String selstatus = json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[44], (short) (NotificationsActivity.decodeKey | 0xb), (byte) NotificationsActivity.encodedStrings[18]));
				  decodeString((byte) NotificationsActivity.encodedStrings[151], (short) -NotificationsActivity.encodedStrings[2], (byte) NotificationsActivity.encodedStrings[6]);
				  new StringBuilder().append(selstatus);
				  // Any other status returns early, before notbody is read or any preference is
				  // touched.
				  if (!selstatus.equals(decodeString((byte) NotificationsActivity.encodedStrings[68], (short) (NotificationsActivity.encodedStrings[68] | 0xe1), (byte) NotificationsActivity.encodedStrings[68]))) {
					  return decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 1181, (byte) NotificationsActivity.encodedStrings[6]);
				  }
			  } catch (JSONException e) {
				  decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) 922, (byte) NotificationsActivity.encodedStrings[48]);
				  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) ((byte) -NotificationsActivity.encodedStrings[935] | 0x484), (byte) NotificationsActivity.encodedStrings[597]);
				  return decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 865, (byte) NotificationsActivity.encodedStrings[386]);
			  }

			  String notbody;
			  try {
				  notbody = json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[68], (short) (NotificationsActivity.encodedStrings[68] | 0x131), (byte) NotificationsActivity.encodedStrings[200]));
				  // An empty body is replaced by the value decoded with the same arguments as
				  // filler below, so an empty body still adds the filler value to the result.
				  if (notbody.equals("")) {
					  notbody = decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 100, (byte) NotificationsActivity.encodedStrings[23]);
				  }
			  } catch (JSONException e) {
				  decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) 922, (byte) NotificationsActivity.encodedStrings[48]);
				  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) ((byte) -NotificationsActivity.encodedStrings[935] | 0x484), (byte) NotificationsActivity.encodedStrings[597]);
				  return decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 865, (byte) NotificationsActivity.encodedStrings[386]);
			  }

			  try {
				  String note = json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) ((byte) (NotificationsActivity.encodedStrings[63] - 1) | 0x461), (byte) NotificationsActivity.encodedStrings[18]));
				  if (note.equals("")) {
					  note = decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 100, (byte) NotificationsActivity.encodedStrings[23]);
				  }

				  // Decoded values placed between the fields of the result
				  String separator = decodeString((byte) NotificationsActivity.encodedStrings[172], (short) 98, (byte) NotificationsActivity.encodedStrings[16]);
				  // separator goes between fields and filler joins the paired fields; both are
				  // decoded once here instead of once per use.
				  String filler = decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 100, (byte) NotificationsActivity.encodedStrings[23]);

				  // Concatenates reply fields in a fixed order, so a reader splitting on separator
				  // finds each field at a fixed index; adding, removing or reordering one shifts
				  // every later index. Three slots hold only filler. replace(filler, "") strips
				  // every occurrence of filler from that one field. getString and getInt throw
				  // JSONException for an absent key, and getInt also for a non-numeric value.
				  // Either sends the method to the catch returning the fallback, before any
				  // preference is written.
				  String clientData = decodeString((byte) NotificationsActivity.encodedStrings[1204], (short) (NotificationsActivity.decodeKey | 9), (byte) NotificationsActivity.encodedStrings[23])
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) ((byte) (NotificationsActivity.encodedStrings[63] - 1) | 0x308), (byte) NotificationsActivity.encodedStrings[15]))
						  + filler
						  + unformatted(json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[200], (short) 290, (byte) NotificationsActivity.encodedStrings[18])), json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 792, (byte) NotificationsActivity.encodedStrings[68])))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 935, (byte) NotificationsActivity.encodedStrings[24]))
						  + filler
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[48], (short) 1044, (byte) NotificationsActivity.encodedStrings[44]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[120], (short) (NotificationsActivity.decodeKey | 9), (byte) NotificationsActivity.encodedStrings[16]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 428, (byte) NotificationsActivity.encodedStrings[15])).replace(filler, "")
						  + separator
						  + json_data.getInt(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 139, (byte) NotificationsActivity.encodedStrings[44]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[236], (short) 303, (byte) NotificationsActivity.encodedStrings[72]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0x308), (byte) NotificationsActivity.encodedStrings[24]))
						  + separator
						  + json_data.getInt(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 265, (byte) NotificationsActivity.encodedStrings[18]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) ((byte) (NotificationsActivity.encodedStrings[63] - 1) | 0x308), (byte) NotificationsActivity.encodedStrings[15]))
						  + separator
						  + note
						  + separator
						  + json_data.getInt(decodeString((byte) NotificationsActivity.encodedStrings[4], (short) (NotificationsActivity.encodedStrings[4] | 0xa9), (byte) NotificationsActivity.encodedStrings[24]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 270, (byte) NotificationsActivity.encodedStrings[140]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 198, (byte) NotificationsActivity.encodedStrings[140]))
						  + separator
						  + filler
						  + separator
						  + filler
						  + separator
						  + filler
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[6], (short) 1327, (byte) NotificationsActivity.encodedStrings[16]))
						  + separator
						  + json_data.getString(decodeString((byte) -NotificationsActivity.encodedStrings[134], (short) ((byte) -NotificationsActivity.encodedStrings[134] | 0x540), (byte) NotificationsActivity.encodedStrings[4]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 1120, (byte) NotificationsActivity.encodedStrings[55]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 792, (byte) NotificationsActivity.encodedStrings[68]))
						  + separator
						  + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 556, (byte) NotificationsActivity.encodedStrings[18]))
						  + separator
						  + notbody
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[51], (short) 1039, (byte) NotificationsActivity.encodedStrings[18]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[6], (short) 1003, (byte) NotificationsActivity.encodedStrings[68]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[6], (short) 295, (byte) NotificationsActivity.encodedStrings[24]))
						  + separator
						  + json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[72], (short) 661, (byte) NotificationsActivity.encodedStrings[151]));

				  // Preferences are written only after clientData is complete, and commit comes
				  // last, so a JSONException in any put abandons the whole batch and nothing is
				  // saved.
				  loginPreferences = getSharedPreferences(decodeString((byte) NotificationsActivity.encodedStrings[48], (short) 1329, (byte) NotificationsActivity.encodedStrings[151]), MODE_PRIVATE);
				  loginPrefsEditor = loginPreferences.edit();
				  // The value joins three reply fields, with the filler value between the second
				  // and the third.
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0x3aa), (byte) NotificationsActivity.encodedStrings[32]), (json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 270, (byte) NotificationsActivity.encodedStrings[140])) + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 556, (byte) NotificationsActivity.encodedStrings[18])) + decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 100, (byte) NotificationsActivity.encodedStrings[23]) + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 198, (byte) NotificationsActivity.encodedStrings[140]))));
				  // Same shape as the previous entry, with a different middle field.
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 1162, (byte) NotificationsActivity.encodedStrings[386]), (json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 270, (byte) NotificationsActivity.encodedStrings[140])) + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 428, (byte) NotificationsActivity.encodedStrings[15])) + decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 100, (byte) NotificationsActivity.encodedStrings[23]) + json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 198, (byte) NotificationsActivity.encodedStrings[140]))));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.decodeKey | 0x389), (byte) NotificationsActivity.encodedStrings[140]), json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 270, (byte) NotificationsActivity.encodedStrings[140])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 542, (byte) NotificationsActivity.encodedStrings[140]), json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 198, (byte) NotificationsActivity.encodedStrings[140])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0x250), (byte) NotificationsActivity.encodedStrings[200]), json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 265, (byte) NotificationsActivity.encodedStrings[18])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 1132, (byte) NotificationsActivity.encodedStrings[200]), json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 192, (byte) NotificationsActivity.encodedStrings[68])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 1316, (byte) NotificationsActivity.encodedStrings[200]), json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) 608, (byte) NotificationsActivity.encodedStrings[68])));
				  // The key and the JSON name come from identical arguments, so this field is
				  // copied under its own name; the next two lines do the same.
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[303], (short) (NotificationsActivity.encodedStrings[303] | 0xa0), (byte) NotificationsActivity.encodedStrings[16]), json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[303], (short) (NotificationsActivity.encodedStrings[303] | 0xa0), (byte) NotificationsActivity.encodedStrings[16])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 519, (byte) NotificationsActivity.encodedStrings[44]), json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 519, (byte) NotificationsActivity.encodedStrings[44])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[4], (short) (NotificationsActivity.encodedStrings[4] | 0x20a), (byte) NotificationsActivity.encodedStrings[51]), json_data.getString(decodeString((byte) NotificationsActivity.encodedStrings[4], (short) (NotificationsActivity.encodedStrings[4] | 0x20a), (byte) NotificationsActivity.encodedStrings[51])));
				  loginPrefsEditor.putString(decodeString((byte) NotificationsActivity.encodedStrings[16], (short) (NotificationsActivity.encodedStrings[16] | 0x54c), (byte) NotificationsActivity.encodedStrings[15]), json_data.getString(decodeString((byte) (NotificationsActivity.encodedStrings[63] - 1), (short) 265, (byte) NotificationsActivity.encodedStrings[18])));
				  // commit writes synchronously, on the worker thread that runs this method.
				  loginPrefsEditor.commit();
				  return clientData;
			  } catch (JSONException e) {
				  decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) 922, (byte) NotificationsActivity.encodedStrings[48]);
				  decodeString((byte) -NotificationsActivity.encodedStrings[935], (short) ((byte) -NotificationsActivity.encodedStrings[935] | 0x484), (byte) NotificationsActivity.encodedStrings[597]);
				  return decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 865, (byte) NotificationsActivity.encodedStrings[386]);
			  }
		  }
		  // Reached only when the reply was null or held no objects.
		  decodeString((byte) NotificationsActivity.encodedStrings[103], (short) 93, (byte) NotificationsActivity.encodedStrings[18]);
		  decodeString((byte) -NotificationsActivity.encodedStrings[445], (short) 729, (byte) NotificationsActivity.encodedStrings[4]);
		  return decodeString((byte) NotificationsActivity.encodedStrings[386], (short) 865, (byte) NotificationsActivity.encodedStrings[386]);
	}	  

    /**
     * Inflates the notifications menu and sets every item to always show in the action bar,
     * whatever the menu resource declares; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
		  for (int i = 0; i < menu.size(); i++) {
			  MenuItem mi = menu.getItem(i);
			  mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		  }
        return true;
    }
    
    /**
     * The action_settings item closes this screen. Every item still goes to super, whose result is
     * returned.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.action_settings) {
			finish();
		}
    	return super.onOptionsItemSelected(item);

	}


	/**
	 * List adapter over the list from one load. For each item with a message, the constructor
	 * records its position through setIndex, and its status and image URL in arrays of the same
	 * length, so getView can look up statuses by index. Each adapter owns a Volley queue and an
	 * ImageLoader for row images; getNotifications stops the old queue when it builds a new
	 * adapter.
	 */
	public class notification_adapter extends ArrayAdapter<notification_set> 
	{
		Activity context;
		private ArrayList<notification_set> originalList;
		/**
		 * Shallow copy of the list passed in. The objects are the same ones nots holds, so
		 * setIndex below changes them too.
		 */
		private ArrayList<notification_set> notification_items = new ArrayList<notification_set>();
		RequestQueue requestQueue;
		ImageLoader imageLoader;
		private String not_status[];
		private String list_urls[];
		
	    notification_adapter(Context context, int textViewResourceId, ArrayList<notification_set> pccustomitems) {
	        super(context, textViewResourceId, pccustomitems);
	        this.notification_items.addAll(pccustomitems);
			// A new Volley queue for each adapter; getNotifications and onDestroy stop it.
			requestQueue = Volley.newRequestQueue(context);
			imageLoader = new ImageLoader(requestQueue,
					new BitmapCache(10));
			// Indexed by list position; entries for null items or items without a message stay
			// null.
			not_status = new String[notification_items.size()];
			list_urls = new String[notification_items.size()];
			for (int i = 0; i < notification_items.size(); i++) {
				notification_set notification = notification_items.get(i);
				if (notification != null) {
					if (notification.getMessage() != null) { 
						// The stored position lets getView find this item's status at
						// not_status[getIndex()]; the third item, for example, gets index 2.
						notification_items.get(i).setIndex(i);
						// Read status
						not_status[i] = notification_items.get(i).getStatus();
						// List of image URLs
						list_urls[i] = notification_items.get(i).getImageURL();
					}
				}
			}			
	    }

	    /**
	     * Fills one row, reusing convertView when the list passes one. Each row gets an
	     * alternating background, the title, message and date, the image from its URL, and an icon
	     * chosen by comparing the status recorded in the constructor with a decoded value.
	     */
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        
	    	View v = convertView;
			if (v == null) {
				// The decoded name selects the system service, and the result is cast to
				// LayoutInflater, so the name must select that service.
				LayoutInflater vi = (LayoutInflater) getSystemService(decodeAdapterString((byte) 43, adapterStrings[15], adapterStrings[52]));
				v = vi.inflate(R.layout.listitem_notification, null);
			}
			// Odd positions get one decoded colour and even positions the other, so position 3
			// takes the first branch and position 4 the second. Color.parseColor throws
			// IllegalArgumentException for a string it cannot parse.
			if (position % 2 == 1) {
				v.setBackgroundColor(Color.parseColor(decodeAdapterString((byte) (adapterStrings[20] - 1), (byte) (adapterStrings[24] - 1), (byte) 73)));
			} else {
				v.setBackgroundColor(Color.parseColor(decodeAdapterString(adapterStrings[30], (byte) (adapterStrings[30] + 4), (byte) 73)));
			}

			// getView reads notification_items, the copy made in the constructor, while getCount and
			// getItem use the list passed to super. Both must hold the same items for positions to
			// match.
			notification_set p = notification_items.get(position);
			// Rows whose item has no message are not filled. Only items with a message got an
			// index in the constructor, so getIndex is read only for indexed items.
			if (p != null && p.getMessage() != null) {

					NetworkImageView sponsorImage = v.findViewById(R.id.sponsor_img);
					ImageView readStatusIcon = v.findViewById(R.id.point4);

					// Passing null first cancels any request left from the view's previous row and
					// clears its image, so a recycled view does not show the old picture while the
					// new one loads.
					sponsorImage.setImageUrl(null, imageLoader);
					// The ImageLoader can load image from network url with a
					// default image
					sponsorImage.setDefaultImageResId(R.drawable.transparent);
					// The ImageLoader can show custom error images
					sponsorImage.setErrorImageResId(R.drawable.transparent);
					try {
						// A failure here is caught, so the rest of the row is still filled.
						sponsorImage.setImageUrl(p.getImageURL(), imageLoader);
					} catch (Exception e) {
						decodeAdapterString((byte) (adapterStrings[55] - 1), adapterStrings[11], (byte) 29);
						new StringBuilder().append(decodeAdapterString(adapterStrings[0], adapterStrings[55], (byte) (adapterStrings[55] | 0x21))).append(e.getMessage());
					}

					// The icon follows the status recorded when this adapter was built, not the
					// current database value; a status equal to the decoded value shows the read
					// icon and any other shows unread.
					if (not_status[p.getIndex()].equals(decodeAdapterString(adapterStrings[30], adapterStrings[52], (byte) (adapterStrings[52] | 0x3b)))) {
						readStatusIcon.setImageResource(R.drawable.ic_action_read);
					} else {
						readStatusIcon.setImageResource(R.drawable.ic_action_unread);
					}

					final TextView tv_phone = v.findViewById(R.id.tv_phone);
					tv_phone.setText(p.getTitle());

					TextView tv_description = v.findViewById(R.id.tv_description);
					tv_description.setText(p.getMessage());

					TextView tv_date = v.findViewById(R.id.tv_date);
					tv_date.setText(p.getdate());
			}

	        return v;
	 
	    }
	}
	
	/**
	 * Counts the rows of a decoded query on the calling thread. It replaces usdbh and db, which
	 * onDestroy closes. It passes the same query arguments as getNotification_counter_new, so both
	 * return the same count.
	 */
	public int getNotification_counter() {
		decodeString((byte) (NotificationsActivity.encodedStrings[63] -1), (short) 820, (byte) NotificationsActivity.encodedStrings[100]);
		decodeString((byte) NotificationsActivity.encodedStrings[303], (short) 212, (byte) NotificationsActivity.encodedStrings[386]);
		usdbh = new notifications_SQLiteHelper(getApplicationContext(), decodeString((byte) NotificationsActivity.encodedStrings[23], (short) (NotificationsActivity.encodedStrings[23] | 0x2f0), (byte) NotificationsActivity.encodedStrings[200]), null, 1);
		db = usdbh.getReadableDatabase();
		Cursor notificationcursor = db.rawQuery(decodeString((byte) -NotificationsActivity.encodedStrings[138], (short) 356, (byte) -NotificationsActivity.encodedStrings[260]), null);
		decodeString((byte) NotificationsActivity.encodedStrings[597], (short) 902, (byte) NotificationsActivity.encodedStrings[120]);
		new StringBuilder().append(notificationcursor.getCount()).append(decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 813, (byte) NotificationsActivity.encodedStrings[44]));
		if (notificationcursor.moveToFirst()) {
			do {
				// Rows are only counted
			} while (notificationcursor.moveToNext());
		}
		notificationcursor.close();
		db.close();
		return notificationcursor.getCount();
	}
	
	/**
	 * Same pattern as getNotification_counter with its own decoded query; onCreate sends this
	 * count as an event property.
	 */
	public int getNotification_counter_read() {
		usdbh = new notifications_SQLiteHelper(getApplicationContext(), decodeString((byte) NotificationsActivity.encodedStrings[23], (short) (NotificationsActivity.encodedStrings[23] | 0x2f0), (byte) NotificationsActivity.encodedStrings[200]), null, 1);
		db = usdbh.getReadableDatabase();
		Cursor notificationcursor = db.rawQuery(decodeString((byte) -NotificationsActivity.encodedStrings[138], (short) 1236, (byte) -NotificationsActivity.encodedStrings[260]), null);
		decodeString((byte) NotificationsActivity.encodedStrings[597], (short) 733, (byte) NotificationsActivity.encodedStrings[386]);
		new StringBuilder().append(notificationcursor.getCount()).append(decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 813, (byte) NotificationsActivity.encodedStrings[44]));
		if (notificationcursor.moveToFirst()) {
			do {
				// Rows are only counted
			} while (notificationcursor.moveToNext());
		}
		notificationcursor.close();
		db.close();
		return notificationcursor.getCount();
	}	
	
	/**
	 * Same query arguments as getNotification_counter; onCreate sends this count as the other
	 * event property.
	 */
	public int getNotification_counter_new() {
		Cursor notificationcursor;
		usdbh = new notifications_SQLiteHelper(getApplicationContext(), decodeString((byte) NotificationsActivity.encodedStrings[23], (short) (NotificationsActivity.encodedStrings[23] | 0x2f0), (byte) NotificationsActivity.encodedStrings[200]), null, 1);
		db = usdbh.getReadableDatabase();
		notificationcursor = db.rawQuery((decodeString((byte) -NotificationsActivity.encodedStrings[138], (short) 356, (byte) -NotificationsActivity.encodedStrings[260]) ), null);
		decodeString((byte) NotificationsActivity.encodedStrings[597], (short) 965, (byte) NotificationsActivity.encodedStrings[236]);
		new StringBuilder().append(notificationcursor.getCount()).append(decodeString((byte) (NotificationsActivity.encodedStrings[394] + 1), (short) 813, (byte) NotificationsActivity.encodedStrings[44]));
		if (notificationcursor.moveToFirst()) {
			do {
				// Rows are only counted
			} while (notificationcursor.moveToNext());
		}
		notificationcursor.close();
		db.close();
		return notificationcursor.getCount();
	}
	  
	/**
	 * Wraps getNotifications so the database work runs on a worker thread, while onPreExecute and
	 * onPostExecute change views on the UI thread. Loads can be started from onCreate, onRestart
	 * and each broadcast. Each load builds its own adapter, and onPostExecute shows whichever
	 * adapter the field holds when it runs.
	 */
	private class AsyncLoadNotifications extends AsyncTask<Void, Void, Void> { 

	    @Override
	    protected void onPreExecute() {
	        // Show the progress layout
	        progressLayout.setVisibility(View.VISIBLE);
	    }

	    /**
	     * The void result carries nothing; everything the UI needs is left in fields.
	     */
	    @Override
	    protected Void doInBackground(Void... params) { 
	    		getNotifications();
			    return null;
	    }

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// A list with rows gets the new adapter and is shown. Otherwise the list container is
			// hidden and the empty view shown.
			if (empty_flag == 0) {
			    // Replaces the adapter from the previous load on the list.
			    lstOpciones.setAdapter(adaptador);
			    noempty.setVisibility(View.VISIBLE);
			    empty.setVisibility(View.GONE);
			} else {
				noempty.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
		    // Hide the progress layout
		    progressLayout.setVisibility(View.GONE);
		}
	}


	  /**
	   * Opens NotificationDetailsActivity with the given fields as extras; the action, the
	   * category and the extra names are decoded. status must be a decimal integer string. "2"
	   * becomes the int extra 2, while null, "" or "x" throw NumberFormatException before the
	   * activity starts.
	   */
	  public void launchNotification(String title, String message, String status, String id, String url, String image_url) {
		  Intent detailsIntent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
		  detailsIntent.setAction(decodeString((byte) -NotificationsActivity.encodedStrings[134], (short) ((byte) -NotificationsActivity.encodedStrings[134] | 0x264), (byte) NotificationsActivity.encodedStrings[209]));
		  detailsIntent.putExtra(decodeString((byte) NotificationsActivity.encodedStrings[18], (short) (NotificationsActivity.encodedStrings[18] | 0xe8), (byte) NotificationsActivity.encodedStrings[4]), title);
		  detailsIntent.putExtra(decodeString((byte) NotificationsActivity.encodedStrings[55], (short) (NotificationsActivity.encodedStrings[55] | 0x110), (byte) NotificationsActivity.encodedStrings[68]), message);
		  detailsIntent.putExtra(decodeString((byte) (NotificationsActivity.encodedStrings[68]), (short) 808, (byte) NotificationsActivity.encodedStrings[18]), Integer.parseInt(status));
		  detailsIntent.putExtra(decodeString((byte) (NotificationsActivity.encodedStrings[200]), (short) 449, (byte) NotificationsActivity.encodedStrings[4]), id);
		  detailsIntent.putExtra(decodeString((byte) NotificationsActivity.encodedStrings[4], (short) (NotificationsActivity.encodedStrings[4] | 0x1c1), (byte) NotificationsActivity.encodedStrings[16]), url);
		  detailsIntent.putExtra(decodeString((byte) (NotificationsActivity.encodedStrings[51]), (short) 1031, (byte) NotificationsActivity.encodedStrings[24]), image_url);
		  detailsIntent.addCategory(decodeString((byte) -NotificationsActivity.encodedStrings[134], (short) 146, (byte) -NotificationsActivity.encodedStrings[173]));
		  // The only flag is CLEAR_TOP, as in the click handler.
		  detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(detailsIntent);
	  }

	// Fetches the client data, stores the returned hash and opens the notification

	private class make_weblogin extends AsyncTask<String, String, String> {

		/**
		 * idUrl selects the progress message; the row fields below are filled in doInBackground
		 * and read in onPostExecute to open the notification.
		 */
		String idUrl;
		String messge;
		String title;
		String message;
		String source;
		String notID;
		String url;
		String image_url;


		/**
		 * Picks the dialog text from provided_id. "1" to "4" each select their own string, while
		 * "5" and any other id use R.string.logging, the same as the initial value.
		 */
		public make_weblogin(String provided_id) {
			idUrl = "";
			messge = getResources().getString(R.string.logging);
			idUrl = provided_id;

			switch (idUrl) {
				case "1":
					messge = getResources().getString(R.string.callhistory_open);
					break;
				case "2":
					messge = getResources().getString(R.string.rates_open);
					break;
				case "3":
					messge = getResources().getString(R.string.callbalance_open);
					break;
				case "4":
					messge = getResources().getString(R.string.ewallet_open);
					break;
				case "5":
					messge = getResources().getString(R.string.logging);
					break;
				default:
					messge = getResources().getString(R.string.logging);
					break;
			}
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			// Assigns the static pDialog. It is not cancelable, so it stays until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(NotificationsActivity.this);
			pDialog.setMessage(messge);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}


		@Override
		protected String doInBackground(String... args) {
			// args must hold at least eight values, in this order: phone, a suffix, title,
			// message, source, notID, url and image_url. Fewer throw
			// ArrayIndexOutOfBoundsException.
			String phone = args[0];
			String login_result = "";
			title = args[2];
			message = args[3];
			source = args[4];
			notID = args[5];
			url = args[6];
			image_url = args[7];

			login_result = get_client_post(phone);

			new StringBuilder().append(args[1]);
			// The suffix is appended after "/_/", so a result "X" with the suffix "hash" becomes
			// "X/_/hash".
			return login_result + "/_/" + args[1];
		}


		@Override
		protected void onPostExecute(String loginStateFull) {
			pDialog.dismiss();
			// The whole string is split on "/_/"; the suffix appended in doInBackground becomes
			// the last part.
			String[] loginState = loginStateFull.split("/_/");
			// Any first part other than exactly "fail" counts as success.
			switch (loginState[0].equals("fail") ? 1 : 0) {
				case 0:
					new StringBuilder().append(loginStateFull);
					// Success reads parts 4 to 6, so the string must split into at least seven
					// parts, or this throws ArrayIndexOutOfBoundsException. Parts 5 and 6 are
					// saved as hash and timestamp in loginPrefs.
					new StringBuilder().append(loginState[4]);
					loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putString("hash", loginState[5]);
					loginPrefsEditor.putString("timestamp", loginState[6]);
					loginPrefsEditor.commit();

					// Launch notification if data is correct
					launchNotification(title, message, source, notID, url, image_url);
					break;
				default:
					// The dialog appears only when part 1 is "hash", as in "fail/_/hash". Any
					// other failure only closes the progress dialog.
					if (loginStateFull.split("/_/")[1].equals("hash")) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								NotificationsActivity.this);
						alertDialog.setCancelable(false);
						// Setting Dialog Title
						alertDialog.setTitle(getResources().getString(R.string.hash_button));

						// Setting Dialog Message
						alertDialog.setMessage(getResources().getString(R.string.incorrect_hash));

						// The button opens the store page for this package. It tries the market
						// scheme first and falls back to a web address when no app handles that
						// scheme.
						alertDialog.setPositiveButton(getResources().getString(R.string.hash_button), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Open the app's store page
								final String appPackageName = getPackageName();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
								}
							}
						});

						// Showing Alert Message
						alertDialog.show();
					}
					break;
			}
		}

	}

	// Downloads a bitmap into an ImageView
	  class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	      /**
	       * Weak, so a pending download does not keep the view alive; once the view has been
	       * collected, onPostExecute sets nothing.
	       */
	      private final WeakReference imageViewReference;

	      public ImageDownloaderTask(ImageView imageView) {
	          imageViewReference = new WeakReference<ImageView>(imageView);
	      }

	      @Override
	      protected Bitmap doInBackground(String... params) {
	          // Only the first argument is used, as the URL.
	          return downloadBitmap(params[0]);
	      }

	      @Override
	      protected void onPostExecute(Bitmap bitmap) {
	          // A cancelled task is treated like a failed download.
	          if (isCancelled()) {
	              bitmap = null;
	          }

				if (imageViewReference != null) {
	              ImageView imageView = (ImageView) imageViewReference.get();
	              if (imageView != null) {
	                  if (bitmap != null) {
	                	  imageView.setImageBitmap(bitmap);
	                  } else {
	                      // A null bitmap, from a failed download or a cancellation, shows
	                      // R.drawable.calling instead.
	                      Drawable placeholder = imageView.getContext().getResources().getDrawable(R.drawable.calling);
	                      imageView.setImageDrawable(placeholder);
	                  }
	              }
	          }
	      }
	  }

	/**
	 * Data read by decodeString. Many calls also use entries of this same table as their key,
	 * offset or length arguments. Changing any byte can therefore change strings read from other
	 * places, as well as the arguments that select them.
	 */
	private static final byte[] encodedStrings = new byte[] {
			35, -47, -40, 75, 4, -6, 18, -12, 75, -69, -2, 68, -79, -2, -6, 10, 2, -4, 5, 1,
            -3, -7, -7, 0, 8, -15, 82, -69, -2, -15, 2, -6, 15, -15, 82, -69, -2, -8, 75, -68, -7, 5, -10, -4, 7, -9,
            79, -84, 13, -14, -5, 16, -14, 81, -83, 12, -15, 2, 0, 0, -6, 13, -13, 23, -3, -1, -13, -7, 6, -7, 68, -75,
            3, 4, 6, 5, 1, -12, -1, 12, -3, -16, -1, 16, -9, 1, -16, 16, -10, 2, 3, -10, -7, 69, -67, 7, -9, -10, 3, 0,
            45, -1, -49, 47, -2, -6, 10, 2, -4, 5, 1, -3, -7, -7, 0, 45, -47, -2, 46, -55, 20, -12, 2, 4, 2, -5, 4, 12,
            -15, -3, 8, -9, -32, 31, -24, -19, 86, -42, -38, -7, 14, -10, -7, 1, -12, -1, 6, -14, 8, 4, -14, 9, -15, 2,
            5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -54, 1, -20, 14, -3, -9, -4, -8, 74, -27, -8, 1, 7, 6, 1, 2, -5, 3,
            -12, 14, 0, -6, 4, -28, -6, 18, -12, 75, -80, -2, 10, -10, 1, 16, 1, -15, 11, -24, -19, 2, -1, 12, -10, 10,
            -23, 25, -21, -3, 14, -1, -4, -16, -2, -15, 14, -2, 68, -79, -2, -6, 10, 2, -4, 5, 1, -3, -7, -7, 0, 8, -15,
            -3, 17, -1, -3, -15, -1, 10, -12, 7, 6, -48, 6, 10, -18, 10, -7, 0, 77, -46, -21, -11, 5, 68, -66, 64, -72,
            1, -16, 48, -42, 2, 3, -10, -7, -10, 2, 3, -10, -7, -19, 2, -1, 12, -10, 10, -23, 25, -18, -3, 12, -2, -4,
            -16, 7, -15, -1, 17, -7, 1, -8, 7, 10, -4, -14, 5, -20, 14, -19, 21, -25, 15, 4, 6, -19, 10, -2, 18, -20,
            -2, 1, 2, 0, 0, -6, 3, -4, 12, 0, 4, -4, -24, -46, -1, 2, -4, 81, -88, 14, -2, -4, 6, 68, -83, 12, -16, 1,
            8, 3, -18, 12, -6, 6, 70, -67, -8, -12, 6, 11, -16, 79, -71, -13, 2, 1, 76, 13, -8, 6, 1, -18, 51, -11, 9,
            -39, -13, 2, 1, 44, -79, -2, -6, 10, 2, -4, 5, 1, -20, 10, -7, 0, -6, 19, -10, -2, -11, -2, 4, -4, -8, 88,
            -56, 14, 2, -14, 12, 36, -84, -2, 18, -20, -2, 1, 82, -30, 28, -17, 15, -48, -4, 13, -2, -14, 49, -35, -24,
            56, -79, -2, -6, 20, -11, 4, 67, -37, -2, -15, 15, 1, -12, -1, 9, 0, -12, 10, -14, 10, -3, -30, -9, 86, -52,
            -34, 18, -20, -2, 1, 56, 25, -2, -6, 42, 4, 2, 5, -13, 1, 62, -76, 3, 4, 6, 5, 1, -12, -1, 61, -52, -16, -1,
            3, 2, 5, 1, -20, 10, -7, 0, 63, -23, -6, -11, 2, 3, 10, -25, -7, 17, 7, -15, -1, 17, -7, 1, -29, 4, 6, 5, 1,
            -12, -1, -31, -16, 83, -36, -42, 2, 3, -10, -7, 83, -51, -20, -15, 2, 0, 0, -6, 13, -16, 8, -1, 12, -6, -6,
            4, 6, 1, 2, -5, 3, -12, 14, 0, 4, -7, -10, 12, -2, -11, 6, 0, 1, 16, -14, -6, 12, 0, -14, 18, -21, -3, 14,
            -1, -4, -16, -16, 12, 0, -6, -12, 8, -19, -28, -6, 18, -12, 75, -79, -8, 15, -18, 20, -19, -14, -1, 2, -4,
            49, -36, 1, -21, 1, 13, -46, 9, -15, 2, 5, 4, -29, 4, 6, 37, -31, -12, -1, 1, 16, -14, -6, 12, 0, -14, 18,
            -23, 11, 4, 1, 16, 1, -15, 3, -6, -32, 31, -24, -19, 86, -42, -38, -7, 14, -10, -7, 83, -83, 12, 1, -3, -5,
            -14, 16, 0, 66, -1, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63,
            -32, 11, -9, -6, 8, -2, 14, -3, -3, -18, 10, -14, 16, -88, 14, -2, -4, 6, 68, -83, 12, -16, 1, 8, 3, -18,
            12, -6, 6, 70, -67, -8, -12, 6, 11, -16, 79, -71, -13, 2, 1, 76, -28, -6, 18, -12, 75, -70, -10, -7, 1, 8,
            3, -15, 82, -40, 1, -16, 5, -2, -6, 10, 2, -4, 5, 1, -20, 10, -7, 0, -6, 49, -14, -1, 2, -4, -28, -6, 18,
            -12, 75, -70, -10, -7, 1, 8, 3, -15, 82, -83, 12, 3, -4, -2, 0, 3, 4, 6, 5, 1, -12, -1, 12, -6, 1, 47, -2,
            -6, 10, 2, -4, 5, 1, -3, -7, -7, 0, 45, -55, 20, -12, 2, 4, 2, 10, -5, 7, -15, -2, 18, -13, -4, -2, 10, -10,
            -13, -7, 6, -7, 1, -8, -13, -7, 6, -7, 1, -8, 21, -13, 10, -2, 3, -7, 2, 14, -3, -83, 12, 1, -13, -4, 13,
            -16, -13, 0, -7, 18, -4, -12, -4, 81, -69, -2, 68, -79, -2, -6, 10, 2, -4, 5, 1, -9, 5, -7, -7, 0, 8, -15,
            82, -69, -2, 68, -79, -2, -6, 10, 2, -4, 5, 1, -9, 5, -7, -7, 0, 8, -15, 4, -9, -4, 60, -49, 47, -55, -14,
            -1, 2, -4, 66, -49, 47, -55, -14, -1, 2, -4, -2, -6, 10, 2, -4, 5, 1, -3, -7, -7, 0, 77, -87, 20, -12, 2, 4,
            2, -28, -6, 18, -12, 75, -70, -10, -7, 1, 8, 3, -15, 82, -68, -13, -7, 6, -7, 14, -14, -46, -1, 2, -4, 81,
            -69, -2, -8, 75, -43, -10, 3, 0, -4, -10, -2, -2, 5, 12, -13, 7, 1, 16, -14, -6, 12, 0, -14, 18, -7, -19,
            21, -12, -1, 6, -16, -30, -9, 86, -42, 4, 9, 25, -28, -6, 18, -12, 75, -70, -10, -7, 1, 8, 3, -15, 82, -79,
            8, -19, 3, -2, -6, 10, 2, -4, 5, 1, -3, -7, -7, 0, 77, -47, -2, 46, -87, 20, -12, 2, 4, 2, 5, -20, 14, -19,
            21, -25, -46, -1, 2, -4, 81, -6, 8, 10, 1, 16, -14, -6, 12, 0, -14, 18, -18, -3, 12, -2, -4, -16, -5, 11,
            -7, 1, 5, -23, 2, 5, -11, 12, -13, 12, -1, 10, -19, -2, 5, 12, -13, 7, 13, -8, 6, 1, -18, 51, -11, 9, -39,
            -13, 2, 1, 44, -79, -2, -6, 10, 2, -4, 5, 1, -20, 10, -7, 0, -6, 19, -10, -2, -11, -2, 4, -4, -8, 88, -48,
            -4, 13, -2, -14, 49, -35, -24, 56, -79, -2, -6, 20, -11, 4, 67, -37, -2, -15, 15, 1, 33, -36, -31, -12, -1,
            75, -41, -34, -11, -2, 4, -4, -8, -19, 2, -1, 12, -10, 10, -23, 25, -5, -13, 10, -2, 1, 16, -14, -6, 12, 0,
            -14, 18, -15, 11, -24, -13, -7, 4, 0, 0, -37, 11, -7, 1, 32, -44, -9, 8, 1, -4, 13, -4, -2, -14, 1, 16, -14,
            -6, 12, 0, -14, 18, -5, 1, -12, -1, 9, 0, -12, 10, -14, 10, -3, 4, -9, -4, 60, -49, 47, -58, 6, -19, 10, 56,
            -49, 47, -55, -14, -1, 2, -4, -34, 78, -84, 13, 68, -81, -6, 15, 0, -2, 68, -77, 6, -1, -14, 81, -77, 10,
            64, -83, 12, -15, 2, -6, 15, -15, -2, 18, 64, -69, -2, -8, 75, -43, -10, 3, 0, 13, -8, 6, 1, -18, 51, -11,
            9, -39, -13, 2, 1, 44, -79, -2, -6, 10, 2, -4, 5, 1, -20, 10, -7, 0, -6, 19, -10, -2, -11, -2, 4, -4, -8,
            88, -56, 14, 2, -14, 12, 36, -84, -2, 18, -20, -2, 1, 82, -30, 28, -18, 16, -48, -4, 13, -2, -14, 49, -35,
            -24, 56, -79, -2, -6, 20, -11, 4, 67, -37, -2, -15, 15, 13, -14, -5, 16, -14, 18, -11, 4, 1, 16, -14, -6,
            12, 0, -14, 18, -15, 3, -6, -3, 4, -4, 7, -3, -6, 29, -35, 12, -2, -14, -2, -6, 10, 2, -4, 5, 1, -20, 10,
            -7, 0, 64, -64, 2, -11, -2, -14, -1, 2, -4, 17, 2, -21, 12, 3, -19, 23, -23, 11, 4, -23, 21, -18, 13, -34,
            -15, -2, 1, 2, -11, -32, 77, -51, -20, -15, -2, 18, -18, -3, 83, -78, 7, -16, 11, -8, 10, 66, -31, -12, -1,
            75, -45, -36, 7, -3, -1, -13, -7, 6, -7
	};
	/**
	 * (65 * 4) - 148 is 112. Callers OR it into an offset; decodeKey | 0x386, for example, is
	 * 0x3F6, which is 1014.
	 */
	private static int decodeKey = (65 * 4)  - 148;

	// Decodes a string from encodedStrings: each char is the previous one minus the next data byte minus one
	private static String decodeString(short key, short charDiff, byte length) {
		// length + 1 characters are produced. The first is 121 - key, and each further character
		// uses one table byte, read from charDiff + 4 upward, so charDiff + 4 + length must not
		// exceed the table length. For example, key 20 starts at 101, and a next byte of -3 gives
		// 101 + 3 - 1 = 103.
		int size = length + 1;
		int current = 121 - key;
		int position = charDiff + 4;
		byte[] tempData = new byte[size];
		int index = 0;
		while (true) {
			// The cast keeps the low eight bits, so a running value of 300 is stored as 44.
			tempData[index] = (byte) current;
			if (++index == size) {
				// With a high byte of 0, the String(byte[], int) constructor maps each byte to the
				// character of the same code from 0 to 255, so stored negative bytes become codes
				// 128 to 255. intern makes equal results share one instance.
				return new String(tempData, 0).intern();
			}
			current = current - encodedStrings[position] - 1;
			position++;
		}
	}

	/**
	 * Data for decodeAdapterString; getView also passes entries of this table as that method's
	 * arguments.
	 */
	private static final byte[] adapterStrings = new byte[] {
			57, -20, 102, 108, 36, -21, 23, -21, 23, -21, 21, 19, -2, 1, -8, 7, -78, 86,
            -6, -77, 70, 14, 1, -2, 4, -81, 66, 12, -75, 86, -1, -17, 18, -81, 87, -6, -2, 1, -6, 21, -88, 77, -2,
            -6, 17, -16, 18, 8, -10, 25, -9, 7, 0, -20, 11, 6, -7, 7, -10, 20, -14, 14, 40, -75, 70, 14, 1, -2, 4,
            -81, 70, 15, -56, -25, 36, 1, 1, 1, 1, 1
	};

	// Decodes a string used by the list adapter: each char is the previous one plus the next data byte minus one
	private static String decodeAdapterString(byte start, byte halfLength, byte key) {
		// The result always has odd length, halfLength * 2 + 1, so halfLength 3 gives 7
		// characters. The first character is 108 - key, and each later one reads one byte. For
		// halfLength 3, that means 6 bytes, from start + 5 to start + 10.
		int size = halfLength * 2 + 1;
		int position = start + 4;
		int current = 108 - key;
		byte[] tempData = new byte[size];
		tempData[0] = (byte) current;
		// position is advanced before the first read, so the byte at start + 4 is skipped.
		position++;
		for (int index = 1; index < size; index++) {
			current = current + adapterStrings[position] - 1;
			position++;
			tempData[index] = (byte) current;
		}
		return new String(tempData, 0).intern();
	}

}
