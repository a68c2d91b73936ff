/*
 * Shows the splash layout for a fixed delay, then forwards to the next screen. onCreate reads the
 * login preferences and, when online, may load a sponsor image into the layout through a Volley
 * ImageLoader. It also keeps the incoming intent's action and, for a matching data URI, a dialed
 * number. A delayed task on the handler then picks MainActivity or RegistrationOptionsActivity
 * from the saved flag and connectivity, forwards the action and number, and finishes this
 * activity. Preference keys, URL parts and other text are rebuilt at run time by checkFont from
 * the byte table.
 */
package com.quaribex.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends AppCompatActivity {

    /**
     * Mixed into the start and seed arguments given to checkFont, so changing it changes which
     * strings are rebuilt.
     */
    private static int keyOffset = 77;

    public static SharedPreferences.Editor loginPrefsEditor;
    public static SharedPreferences loginPreferences;
    /**
     * Assigned in onCreate before the delayed task runs; being static, it stays reachable from
     * other classes after this activity finishes.
     */
    public static Intent received_intent;

    // This is the time for the splash screen
    private static int SPLASH_TIME_OUT = 1500;
    /**
     * Loaded from preferences in onCreate with a default of false, so a missing key sends an
     * online user to RegistrationOptionsActivity.
     */
    private boolean savePhone = false;
    /**
     * Created with the activity on the main thread, so the delayed task also runs there; onDestroy
     * clears it.
     */
    private final Handler handler = new Handler();

    String received_action, number;
    Httppostaux post;
    ConnectionDetector cd;
    ImageLoader imageLoader;
    RequestQueue requestQueue;

    /**
     * Read only through checkFont and by direct indexing in the call arguments. Every index a
     * checkFont call reaches must stay inside this array.
     */
    private static final byte[] encryptedBytes = {
            (byte)0xC,(byte)0x61,(byte)0x8,(byte)0x32,(byte)0xF2,(byte)0x8,(byte)0x19,(byte)0xF,(byte)0x1,(byte)0xEF,(byte)0x7,(byte)0xFF,(byte)0xD6,(byte)0xE7,(byte)0x22,(byte)0xFD,(byte)0x3,(byte)0x12,(byte)0xF6,(byte)0xE,(byte)0xEC,(byte)0x14,(byte)0xF2,(byte)0xBC,(byte)0x22,
            (byte)0x30,(byte)0x1,(byte)0xFE,(byte)0x0,(byte)0x0,(byte)0x6,(byte)0xFD,(byte)0x4,(byte)0xF4,(byte)0x0,(byte)0xFC,(byte)0x4,(byte)0x18,(byte)0xA,(byte)0xFE,(byte)0xFD,(byte)0xA,(byte)0x7,(byte)0xEC,(byte)0xB,(byte)0xB,(byte)0xF4,(byte)0xD,(byte)0xF4,(byte)0x1,(byte)0x15,(byte)0x13,
            (byte)0xFE,(byte)0x1,(byte)0xF8,(byte)0x7,(byte)0xB2,(byte)0x56,(byte)0xFA,(byte)0xB3,(byte)0x46,(byte)0xE,(byte)0x1,(byte)0xFE,(byte)0x4,(byte)0xAF,(byte)0x42,(byte)0xC,(byte)0xB5,(byte)0x56,(byte)0xFF,(byte)0xEF,(byte)0x12,(byte)0xAF,(byte)0x57,(byte)0xFA,(byte)0xFE,
            (byte)0x1,(byte)0xFA,(byte)0x15,(byte)0xA8,(byte)0x4D,(byte)0xFE,(byte)0xFA,(byte)0x11,(byte)0xF0,(byte)0x12,(byte)0x8,(byte)0x2,(byte)0xD2,(byte)0x45,(byte)0x2,(byte)0xFE,(byte)0x4,(byte)0xBC,(byte)0x4E,(byte)0x3,(byte)0x5,(byte)0x2,(byte)0xFF,(byte)0xF0,(byte)0x12,
            (byte)0xAF,(byte)0x46,(byte)0x8,(byte)0xB5,(byte)0x54,(byte)0xFE,(byte)0x0,(byte)0x0,(byte)0x6,(byte)0xFD,(byte)0x4,(byte)0x28,(byte)0xB5,(byte)0x46,(byte)0xE,(byte)0x1,(byte)0xFE,(byte)0x4,(byte)0xAF,(byte)0x46,(byte)0xF,(byte)0xC8,(byte)0xE7,(byte)0x17,(byte)0xB8,(byte)0x45,
            (byte)0x2,(byte)0xFE,(byte)0x4,(byte)0xBC,(byte)0x4E,(byte)0x3,(byte)0x5,(byte)0x2,(byte)0xFF,(byte)0xF0,(byte)0x12,(byte)0xAF,(byte)0x46,(byte)0x8,(byte)0xB5,(byte)0x54,(byte)0xFE,(byte)0x0,(byte)0x0,(byte)0x6,(byte)0xFD,(byte)0x4,(byte)0x23,(byte)0x12,(byte)0xF6,(byte)0xE,
            (byte)0xEC,(byte)0x14,(byte)0xF2,(byte)0xBC,(byte)0x22,(byte)0x30,(byte)0x1,(byte)0xFE,(byte)0xFB,(byte)0xD5,(byte)0x26,(byte)0xF,(byte)0xE8,(byte)0xE7,(byte)0x4,(byte)0xF9,(byte)0x3,(byte)0x6,(byte)0xE3,(byte)0x23,(byte)0xF4,(byte)0x2,(byte)0xE,(byte)0xEF,(byte)0x16,
            (byte)0xF0,(byte)0xEC,(byte)0x19,(byte)0x8,(byte)0x0,(byte)0xF8,(byte)0xD,(byte)0xE9,(byte)0x3,(byte)0x1,(byte)0xD,(byte)0x7,(byte)0xFA,(byte)0x7,(byte)0xBC,(byte)0x35,(byte)0xD,(byte)0x0,(byte)0x7,(byte)0xF2,(byte)0xA,(byte)0x7,(byte)0xBC,(byte)0x45,(byte)0xFE,
            (byte)0x0,(byte)0x0,(byte)0x6,(byte)0xFD,(byte)0x4,(byte)0xBE
        };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back presses are consumed while the splash is visible, so the user cannot leave before
        // the timer fires. Every other key, and any back event that is not ACTION_DOWN, goes to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode){
                default:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        checkFont((short) 145, (byte)(encryptedBytes[14] - 1), (byte) 27);
        checkFont((short) 145, (byte)(encryptedBytes[14] - 1), (byte) 27);
    }

    @Override
    protected void onPause(){
        super.onPause();
        short start = (short)(keyOffset & 0x3b);
        checkFont(start, (byte)(start << 2), (byte)encryptedBytes[6]);
        short secondStart = (short)(keyOffset & 0x3b);
        checkFont(secondStart, (byte)(secondStart << 2), (byte)encryptedBytes[6]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);

            post = new Httppostaux(this);
            cd = new ConnectionDetector(getApplicationContext());

            // The queue and the loader are built before the connectivity check because the sponsor
            // image branch needs both.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            imageLoader = new ImageLoader(requestQueue, new BitmapCache(10));
            // The editor is published statically together with the preferences it edits.
            loginPreferences = getSharedPreferences(checkFont((short) 163, (byte)(keyOffset - 1), (byte)-encryptedBytes[172]), MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            // The flag is read once here. Changes made later through loginPrefsEditor do not
            // affect the routing chosen by this activity.
            savePhone = loginPreferences.getBoolean(checkFont((short) 172, (byte)(encryptedBytes[106] - 1), (byte) 30), false);

            // Without a connection the sponsor image is never requested, and the layout keeps
            // whatever the view shows by default.
            if (cd.isConnectingToInternet()) {
                // The base URL is the domain_web field of the Httppostaux instance followed by a
                // decoded path. The stored image name is appended to it.
                String image_url = post.domain_web + checkFont((short) 180, (byte) keyOffset, (byte) encryptedBytes[47]);
                // The default for a missing name is built with the same arguments as the first
                // value compared on the next condition. An absent key therefore counts as having
                // no image.
                String imageName = loginPreferences.getString(checkFont((short) encryptedBytes[178], (byte)(encryptedBytes[106] - 1), (byte) 27), checkFont((short) encryptedBytes[8], (byte) encryptedBytes[28], (byte) encryptedBytes[164]));
                String sponsorSetting = loginPreferences.getString(checkFont((short) (encryptedBytes[14] - 1), (byte)(encryptedBytes[66] + 1), (byte)(encryptedBytes[6] + 1)), checkFont((short) encryptedBytes[8], (byte)-encryptedBytes[85], (byte) encryptedBytes[164]));
                // The sponsor image is only loaded when an image name is stored and the setting matches
                if (!imageName.equals(checkFont((short) encryptedBytes[8], (byte) encryptedBytes[28], (byte) encryptedBytes[164])) && sponsorSetting.equals(checkFont((short) encryptedBytes[8], (byte) encryptedBytes[84], (byte) encryptedBytes[164]))) {
                    checkFont((short) 120, (byte)(encryptedBytes[3] + 1), (byte) encryptedBytes[47]);
                    new StringBuilder().append(image_url).append(imageName);
                    NetworkImageView sponsorImage = findViewById(R.id.sponsor_img);
                    checkFont((short) 45, 47, (byte) encryptedBytes[28]);
                    new StringBuilder().append(checkFont((short) 156, (byte) encryptedBytes[194], (byte) 31)).append(image_url).append(imageName);
                    try {
                        sponsorImage.setImageUrl(null, imageLoader);
                        // The full URL is rebuilt here with the same parts as image_url. Any
                        // exception from either call is caught, so a failed load does not stop the
                        // redirect.
                        sponsorImage.setImageUrl(post.domain_web + checkFont((short) 180, (byte) keyOffset, (byte) encryptedBytes[47]) + imageName, imageLoader);
                    } catch (Exception e) {
                        checkFont((short) 45, 47, (byte) encryptedBytes[28]);
                        new StringBuilder().append(checkFont((short) 108, (byte)(encryptedBytes[164] - 1), (byte)(encryptedBytes[6] + 1))).append(e.getMessage());
                    }
                } else {
                    checkFont((short)(encryptedBytes[106] - 1), (byte)-encryptedBytes[89], (byte) encryptedBytes[47]);
                    new StringBuilder().append(imageName);
                }
            }

            received_intent = getIntent();
            received_action = received_intent.getAction();
            Uri uri = getIntent().getData();
            // The number is taken only when the data URI's scheme equals the decoded string.
            // Otherwise number stays null, and the extra later becomes "no_number".
            if (uri != null && checkFont((short) encryptedBytes[11], (byte) encryptedBytes[106], (byte)(encryptedBytes[150] + 1)).equals(uri.getScheme())) {
                number = PhoneNumberUtils.getNumberFromIntent(getIntent(), this);
            }

            // The task fires SPLASH_TIME_OUT (1500) milliseconds after onCreate. Its destination
            // comes from savePhone and a fresh connectivity check made at that moment.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    Intent i;
                    // Routing: a saved flag always goes to MainActivity. With no flag, an online
                    // device goes to RegistrationOptionsActivity and an offline one goes to
                    // MainActivity.
                    if (savePhone == true) {
                        i = new Intent(SplashActivity.this, MainActivity.class);
                    } else {
                        if (cd.isConnectingToInternet()) {
                            i = new Intent(SplashActivity.this, RegistrationOptionsActivity.class);
                        } else {
                            i = new Intent(SplashActivity.this, MainActivity.class);
                        }
                    }
                    // The original action is passed both as the intent action and as the
                    // "actionReceived" extra, so the receiver can read it either way.
                    i.setAction(received_action);
                    i.putExtra("actionReceived", received_action);
                    if (number != null) {
                        i.putExtra("dialed_number", number);
                    } else {
                        i.putExtra("dialed_number","no_number");
                    }
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
        catch(Exception e){
            throw e;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending redirect if the activity is destroyed before the timer fires, so no
        // screen is started from a dead activity.
        handler.removeCallbacksAndMessages(null);
    }

    public void show_toast(String message) {
        // The message is shown after a decoded prefix, for the long toast duration.
        Toast.makeText(SplashActivity.this, checkFont((short) encryptedBytes[8], (byte)(encryptedBytes[8] | 0x2C), (byte) 30) + message, Toast.LENGTH_LONG).show();
    }

    // Decodes a string from the table: each character is the previous one plus the next table byte minus one
    private static String checkFont(short start, int seed, byte lengthKey) {
        // The output length is 39 minus lengthKey. For example, lengthKey 27 gives 12 characters.
        // A lengthKey of 39 or more makes the array empty or negative in size, and the first store
        // or the allocation then throws.
        int length = 39 - lengthKey;
        byte[] decoded = new byte[length];
        // The first output byte is seed plus 32, stored with only its low 8 bits kept, so it does
        // not read the table.
        int value = seed + 32;
        // The index is advanced before each read, so the first table byte used is start+5 and the
        // last is start+length+3. For example, start 145 with length 12 reads indices 150 through
        // 160.
        int index = start + 4;
        int last = length - 1;
        for (int pos = 0; ; pos++) {
            decoded[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor turns each byte into a char with a zero high byte, so
                // every byte value maps to one char. intern() makes repeated calls with the same
                // arguments return the same String instance.
                return new String(decoded, 0).intern();
            }
            index++;
            // The running value is kept as an int and only truncated when stored, so earlier
            // wraparound is carried into later characters.
            value = value + encryptedBytes[index] - 1;
        }
    }

}
