package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

    /**
     * The phone's contacts for the tests: Robolectric has no contacts provider, so this one keeps
     * the raw contacts and data rows a test inserts in SQLite, with the platform's column names,
     * and answers the Data and Phone queries as the platform's provider does.
     */
    public static class PhoneContacts extends ContentProvider {
        private SQLiteDatabase db;
        private long rawIds;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER, contact_id INTEGER, name_raw_contact_id INTEGER, mimetype TEXT,"
                    + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0,"
                    + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER DEFAULT 40,"
                    + " sort_key TEXT, sort_key_alt TEXT, phonetic_name TEXT, lookup TEXT,"
                    + " photo_id INTEGER, photo_file_id INTEGER, photo_uri TEXT, photo_thumb_uri TEXT,"
                    + " starred INTEGER DEFAULT 0, pinned INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1,"
                    + " in_default_directory INTEGER DEFAULT 1, has_phone_number INTEGER DEFAULT 0,"
                    + " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
                    + " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, is_user_profile INTEGER DEFAULT 0,"
                    + " contact_last_updated_timestamp INTEGER DEFAULT 0, account_name TEXT, account_type TEXT");
            for (int i = 1; i <= 15; i++) {
                data.append(", data").append(i).append(i == 2 ? " INTEGER" : " TEXT");
            }
            db.execSQL(data.append(")").toString());
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                return ContentUris.withAppendedId(RawContacts.CONTENT_URI, ++rawIds);
            }
            long contact = values.getAsLong(Data.RAW_CONTACT_ID);
            values.put(Data.CONTACT_ID, contact);
            values.put("name_raw_contact_id", contact);
            values.put(Data.LOOKUP_KEY, "lookup" + contact);
            if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
                String name = values.getAsString(StructuredName.DISPLAY_NAME);
                ContentValues names = new ContentValues();
                names.put(Data.DISPLAY_NAME, name);
                names.put("sort_key", name);
                db.update("data", names, "contact_id = ?", new String[] {String.valueOf(contact)});
                values.putAll(names);
            } else {
                try (Cursor c = db.rawQuery("SELECT display_name, sort_key FROM data WHERE contact_id = ? LIMIT 1",
                        new String[] {String.valueOf(contact)})) {
                    if (c.moveToFirst()) {
                        values.put(Data.DISPLAY_NAME, c.getString(0));
                        values.put("sort_key", c.getString(1));
                    }
                }
            }
            long id = db.insert("data", null, values);
            db.execSQL("UPDATE data SET has_phone_number = (SELECT COUNT(*) > 0 FROM data WHERE contact_id = ? AND mimetype = ?)"
                    + " WHERE contact_id = ?", new Object[] {contact, Phone.CONTENT_ITEM_TYPE, contact});
            return ContentUris.withAppendedId(Data.CONTENT_URI, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            query.setTables("data");
            if (uri.getPath().startsWith("/data/phones")) {
                query.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            }
            return query.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The screen's background tasks, held back until the test has let the first frame draw the
     * toolbar menu, as a phone does before its contacts are read (the load enables a menu item).
     */
    private final List<Runnable> tasks = new CopyOnWriteArrayList<>();

    @Before
    public void contacts() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // A phone with an SMS service (SmsManager records what is sent)
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : ReflectionHelpers.defaultValueForType(method.getReturnType().getName())));
        addContact("Ana Lopez", "5551230001", Phone.TYPE_MOBILE);
        addContact("Bruno Diaz", "5551230002", Phone.TYPE_HOME);
        addContact("Carla Ruiz", "5551230003", Phone.TYPE_MOBILE);
        addContact("Dario Gil", "5551230004", Phone.TYPE_WORK);
    }

    private static void addContact(String name, String number, int type) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, type);
        resolver.insert(Data.CONTENT_URI, values);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            while (!tasks.isEmpty()) {
                new Thread(tasks.remove(0)).start();
            }
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen from the hub's menu, as the app does, and waits for the contacts. */
    private InvitationsActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_invitations));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitationsActivity.class.getName(), started.getComponent().getClassName());
        InvitationsActivity screen = Robolectric.buildActivity(InvitationsActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.contactList);
        await(() -> list.getAdapter() != null);
        return screen;
    }

    private static List<View> rows(InvitationsActivity screen) {
        ListView list = screen.findViewById(R.id.contactList);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsTheContactsWithAMobileNumber() throws Exception {
        List<View> rows = rows(open());
        assertEquals(2, rows.size());
        assertEquals("Ana Lopez", name(rows.get(0)));
        assertEquals("5551230001", ((TextView) rows.get(0).findViewById(R.id.contac_phone)).getText().toString());
        assertEquals("Carla Ruiz", name(rows.get(1)));
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        InvitationsActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_txt)).setText("CARLA");
        await(() -> rows(screen).size() == 1);
        assertEquals("Carla Ruiz", name(rows(screen).get(0)));
    }

    @Test
    public void sendsToTheSelectedContactAfterConsentAndRemembersIt() throws Exception {
        InvitationsActivity screen = open();
        rows(screen).get(0).findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.btn_send_invitation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.allow_smssend), shadowOf(consent).getTitle().toString());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SmsManager sms = SmsManager.getDefault();
        await(() -> shadowOf(sms).getLastSentMultipartTextMessageParams() != null);
        assertEquals("5551230001", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
        String text = String.join("", shadowOf(sms).getLastSentMultipartTextMessageParams().getParts());
        assertTrue(text.startsWith(screen.getString(R.string.lang_invite_yourfrieds)));
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != consent);
        assertEquals(screen.getString(R.string.invite_title7),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Opened again, the screen shows Ana as invited, with no checkbox to select her again.
        List<View> again = rows(open());
        assertEquals(View.VISIBLE, again.get(0).findViewById(R.id.tx_taginvited).getVisibility());
        assertEquals(View.GONE, again.get(0).findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.VISIBLE, again.get(1).findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void sendingWithNoSelectionIsRefused() throws Exception {
        InvitationsActivity screen = open();
        screen.findViewById(R.id.btn_send_invitation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.invite_title1), shadowOf(refused).getMessage().toString());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void contactsUploadSendsTheGivenAccount() throws Exception {
        InvitationsActivity screen = open();
        List<String> sent = new ArrayList<>();
        screen.post = new Httppostaux(screen) {
            @Override
            public JSONArray getserverdata(List<NameValuePair> parameters, String url) {
                parameters.forEach(pair -> sent.add(pair.getValue()));
                return null;
            }
        };
        screen.UploadContacts("5551230001", "ana", "secret");
        assertTrue(sent.contains("ana"));
        assertTrue(sent.contains("secret"));
    }
}
