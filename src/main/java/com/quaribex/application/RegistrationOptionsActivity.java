/*
 * Presents the sign-up screen and runs its routes into the app: Facebook login through the SDK's
 * LoginButton, Google sign-in through a Play services GoogleApiClient with the Plus API, Twitter
 * OAuth through Twitter4J and a web view activity, plain email, and a path to LoginActivity for
 * existing accounts. Each social route writes the fetched profile fields to SharedPreferences and
 * then calls ShowRegisterForm, which forwards to MainActivity with the incoming action and dialed
 * number. Preference names, keys and several constant values come from decodeString, which builds
 * strings from the static byte table, so that table must be initialized before any of them is
 * read. The language choice is stored in the same preferences and applied by setting the default
 * Locale and re-running onCreate.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class RegistrationOptionsActivity extends Activity
        implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    /**
     * Source table for decodeString. Each decoded string is a run of consecutive entries starting
     * at a given offset, and many call sites also read single entries here to use as a key, offset
     * or length.
     */
    private static final byte[] encodedBytes = {
        1, -8, -13, -126, -4, 11, 1, -12, 
        6, 36, -45, 10, -14, 6, 38, -51, 
        12, 1, -3, -5, -14, 16, 0, 9, 
        25, -36, 13, -12, -1, 14, -14, 81, 
        -54, -31, 13, -14, 3, 12, -13, 7, 
        -16, -1, 16, 18, -22, -14, 6, -15, 
        19, -7, 1, -2, 15, -16, -8, 7, 
        10, -4, -14, 16, -14, 8, 2, -4, 
        5, 1, -4, -12, -4, -9, -1, 7, 
        -6, 6, 27, -37, 11, -7, 1, -4, 
        7, -3, -6, 14, -9, -9, -1, 7, 
        -6, 6, -12, 3, -10, 1, 19, -11, 
        4, -10, 30, 26, 5, -24, -48, 52, 
        -39, 45, -49, 33, 13, -18, 8, 14, 
        -57, -5, 38, -3, -42, 46, -32, -13, 
        38, -28, 13, -21, 0, 11, 8, -22, 
        4, 3, 5, -10, 7, -8, -6, 4, 
        15, -22, -4, 13, -12, -1, 14, -14, 
        -4, 13, -12, -1, 14, -14, 40, -37, 
        11, -7, 1, -4, 7, -3, -6, 14, 
        -7, -9, 11, -9, -4, 13, 36, -36, 
        1, -13, 10, -8, -1, 7, 32, -38, 
        -8, 43, -42, 4, -6, -7, 1, 11, 
        32, -58, 56, -52, 13, 36, -41, 6, 
        -18, 16, 32, -54, 6, 45, -48, 0, 
        10, -16, 12, 3, -20, 14, 36, -47, 
        -8, 8, -1, 43, -38, -10, 45, -52, 
        13, -16, -1, 10, -6, 6, -13, 50, 
        -34, 6, 25, 13, -21, 0, 11, 8, 
        -24, 16, -14, 8, 2, -4, 3, -14, 
        11, -70, -9, 11, -9, -4, 49, 25, 
        13, 36, -36, 1, -13, 10, -8, -1, 
        7, 32, -38, -8, 43, -42, 4, -6, 
        -7, 1, 11, 32, -58, 56, -52, 13, 
        36, -41, 6, -18, 16, 32, -54, 6, 
        45, -48, 0, 10, -16, 12, 3, -20, 
        14, 36, -47, -8, 8, -1, 43, -38, 
        -10, 45, -37, -6, 7, -12, -5, 14, 
        -4, 35, -34, 6, 25, -5, -20, -13, 
        7, 42, 25, -29, 4, 6, 37, -31, 
        -12, -1, -29, 4, 6, 37, -31, -12, 
        -1, 75, -14, 12, -40, 3, -11, -2, 
        -6, 18, -11, 2, 5, 3, -18, -3, 
        2, 8, -4, -4, 6, -14, 9, -15, 
        2, 5, 4, 53, -60, -6, -7, 14, 
        -10, -7, 69, -52, -3, -18, 10, -7, 
        0, 63, -32, 11, -9, -6, 0, -1, 
        7, -8, -6, 4, 15, -8, 4, -3, 
        -3, -4, 13, -12, -1, 14, -14, 18, 
        -17, 13, -21, 0, 11, -6, 7, -12, 
        6, 0, 4, -16, -8, 7, 10, -4, 
        -14, 12, -3, -3, -11, -2, 1, 16, 
        -20, 10, -7, 0, 14, -24, 12, 7, 
        -9, 11, -9, -4, -4, 7, -3, -6, 
        14, -16, 12, -13, 7, -11, 30, -36, 
        13, -12, -1, 14, -14, 37, -36, 7, 
        1, 0, 26, -38, 10, -14, 6, 38, 
        -49, -3, 12, -2, 0, -14, 12, -10, 
        10, -3, 36, -52, 17, -22, 16, 0, 
        9, 25, 13, -21, 0, 11, 8, -22, 
        4, 3, 5, -10, 14, -21, 13, 1, 
        -16, 12, -16, 2, -20, 18, 1, -14, 
        -4, 7, -3, -6, -1, -1, -1, -1, 
        -1, -1, -47, -29, 4, 6, 37, -31, 
        -12, -1, 75, -14, 12, -40, 3, -11, 
        -3, -18, 10, -7, 0, 27, -20, 1, 
        -3, -5, -14, 16, 0, -36, 13, -12, 
        -1, 14, -14, 81, -74, -5, 11, -7, 
        1, 19, -15, -9, 19, -20, 17, -39, 
        3, 61, -2, -26, 22, -16, 20, -31, 
        -34, -9, 3, -7, 42, -7, -2, 3, 
        -34, 26, 12, 6, -15, -35, 48, -36, 
        14, -22, -16, 18, 31, -5, -43, 31, 
        1, 8, -5, -1, -29, 28, 9, -7, 
        -5, 11, -24, 16, -21, 0, 11, 8, 
        -23, 2, 5, 7, -8, -6, 4, 15, 
        -9, -9, -1, 7, -6, 6, 10, -14, 
        6, 7, -18, 0, -5, -36, 13, -12, 
        -1, 14, -14, 81, -47, -20, -13, 7, 
        11, -81, 3, -10, 1, 34, -35, 2, 
        8, -4, -4, 6, 42, 25, -13, -1, 
        3, 53, 10, -1, -73, -1, -1, 72, 
        -76, 3, 4, 6, 5, 1, -12, -1, 
        61, -54, -13, 1, 61, -63, -13, 23, 
        -3, -1, -13, -7, 6, -7, 68, -70, 
        -4, 13, -12, -1, 14, -14, 67, -67, 
        7, -9, -4, 7, -3, -6, 14, -22, 
        -4, 13, -12, -1, 14, -14, 18, -11, 
        4, 17, -22, 16, 0, 67, -77, 10, 
        -14, 6, -4, 7, -3, -6, 29, -35, 
        12, -2, -14, -4, 7, -3, -6, 14, 
        -22, -4, 13, -12, -1, 14, -14, 18, 
        -23, 1, 13, -14, 3, 12, -13, 7
    };
    /**
     * Static counters, each rewritten as the other plus a constant, modulo 128, in decodeString
     * and in several handlers, so after any update both stay within 0 to 127. No decoded string or
     * stored preference is computed from them.
     */
    private static int rotatingIndexA;
    private static int rotatingIndexB;

    static {
        rotatingIndexA = 0;
        rotatingIndexB = 1;
    }

    /**
     * Combined bitwise into decodeString offsets in getProfileInformation: 107 | 0x80 gives 235
     * and 107 & 0x1d0 gives 64.
     */
    private static final int keyMask = 107;
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    /**
     * Request code for the Google resolution activity. onActivityResult tells it apart from 1515,
     * the code used for the Twitter web view.
     */
    private static final int RC_SIGN_IN = 1212;
    /**
     * Filled by the static block at the end of the class.
     */
    static String TWITTER_CONSUMER_KEY;
    static String TWITTER_CONSUMER_SECRET;
    static final String TWITTER_CALLBACK_URL = "http://www.socialapp.example/myaccount/twitter.php";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
    static final String URL_TWITTER_AUTH = "auth_url";
    /**
     * Language chooser built in onCreate. It is static, so each onCreate run, including the runs
     * that setLocale triggers, replaces it.
     */
    public static AlertDialog.Builder builder;
    public static Intent received_intent;
    static String PREFERENCE_NAME;
    /**
     * Shared by nearly every method. Each one reopens the preferences and takes a fresh editor
     * before writing, so no method depends on an editor left behind by another.
     */
    public static SharedPreferences loginPreferences;
    public static android.content.SharedPreferences.Editor loginPrefsEditor;
    /**
     * Shown by ShowRegisterForm and dismissed by its delayed task just before MainActivity starts.
     */
    public static ProgressDialog pDialog;
    /**
     * Most recently created instance, set in onCreate and returned by getMainInstance. It is null
     * until the first onCreate.
     */
    public static RegistrationOptionsActivity mainObject;
    String received_action;
    private String actionRec;
    /**
     * Holds either the decoded default or the value taken from the launching intent's extras. The
     * register and email paths compare it with "no_number" before forwarding it.
     */
    String number;
    /**
     * Created in loginToTwitter and read again in onActivityResult to trade the verifier for an
     * access token, so both must outlive the web view round trip; they are static for that reason.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    TextView btnHaveAccount;
    Button btnTwitter;
    LinearLayout btnLogEmails;
    LoginButton authButton;
    CallbackManager callbackManager;
    Button btnGoogle;
    Button btnFacebook;
    Button btnlang;
    private SignInButton btnSignIn;
    /**
     * Set when a Google button is tapped and cleared on connection, on a cancelled or failed
     * resolution, or on an error. Only while it is set does onConnectionFailed launch a resolution
     * by itself.
     */
    private boolean mSignInClicked;
    /**
     * Latest failed connection that has a resolution, kept for resolveSignInError.
     */
    private ConnectionResult mConnectionResult;
    /**
     * True while a resolution activity is open. onConnectionFailed ignores results during that
     * time, so only one resolution is launched at a time.
     */
    private boolean mIntentInProgress;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Gives number and actionRec decoded defaults so both are non-null before onCreate reads the
     * launching intent. When the intent carries no value, onCreate falls back to these same
     * defaults.
     */
    public RegistrationOptionsActivity() {
        number = decodeString((byte)encodedBytes[5], (short)encodedBytes[117],
                                (byte) -encodedBytes[32]);

        byte byte0 = (byte) -encodedBytes[101];
        actionRec = decodeString(byte0, (short)(byte0 | 320),
                                (byte)encodedBytes[318]);
    }

    public static RegistrationOptionsActivity getMainInstance() {
        return mainObject;
    }

    /**
     * Tiles the drawable horizontally across the button. The resource must be a bitmap, because
     * the cast throws ClassCastException for any other drawable type.
     */
    public void setBg(Button button, int drawableId) {
        BitmapDrawable bitmapdrawable = (BitmapDrawable)getResources()
                                        .getDrawable(drawableId);
        bitmapdrawable.setTileModeX(Shader.TileMode.REPEAT);
        button.setBackgroundDrawable(bitmapdrawable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // On API levels below 7 the back key is routed to onBackPressed here, and a repeat count
        // of 0 keeps a held key from firing it again. The key still goes on to the default
        // handling.
        if(Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR_MR1
                && keyCode == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * Starts the Twitter OAuth round trip. It builds a Twitter4J client from the decoded consumer
     * key and secret, fetches a request token for a decoded callback value, and opens
     * TwitterWebviewActivity at the token's authentication URL under request code 1515;
     * onActivityResult finishes the exchange. getOAuthRequestToken blocks on the network, which
     * onCreate's StrictMode policy allows on the main thread. A TwitterException is swallowed, so
     * on failure the web view never opens and nothing is stored.
     */
    private void loginToTwitter() {
        byte byte0 = (byte)encodedBytes[26];
        loginPreferences = getSharedPreferences(decodeString(byte0, 709,
                                (byte)encodedBytes[355]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY)
        .setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
        Configuration configuration = builder.build();
        twitter = (new TwitterFactory(configuration)).getInstance();

        try {
            requestToken = twitter
                            .getOAuthRequestToken(decodeString((byte)encodedBytes[468],
                                                    641,
                                                    (byte)encodedBytes[43]));
            Intent intent = new Intent(this, TwitterWebviewActivity.class);
            intent.putExtra(TwitterWebviewActivity.EXTRA_URL,
                            requestToken.getAuthenticationURL());
            startActivityForResult(intent, 1515);
        } catch(TwitterException twitterexception) { }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Switches the UI language when lang differs from the stored choice. Otherwise it stores lang
     * with its menu position, makes it the default Locale, pushes it into the base, application
     * and activity Resources, and calls onCreate(null) so the layout and listeners are rebuilt
     * with the new strings. Any exception ends the method quietly, possibly after the preference
     * has already been saved.
     */
    public void setLocale(final String lang, final int langclick) {
        byte byte0 = (byte)encodedBytes[558];
        decodeString(byte0, (short)(byte0 | 0x48), (byte)encodedBytes[553]);
        String latestlanguage;
        try {
            // The device's current language is the fallback when no choice is stored yet. So with
            // nothing stored and lang equal to the device language, the method returns below
            // without doing anything.
            latestlanguage = Locale.getDefault().getLanguage();
        } catch(Exception exception) {
            byte byte1 = (byte)encodedBytes[558];
            latestlanguage = decodeString(byte1, (short)(byte1 | 0x48),
                                    (byte)encodedBytes[553]);
        }

        // Decoded key under which both saveLocale forms store the language; loadLocale reads the
        // same key.
        String oldLangLabel = decodeString((byte) -encodedBytes[101],
                (short)encodedBytes[305], (byte) -encodedBytes[15]);
        loginPreferences = getSharedPreferences(
                decodeString((byte)encodedBytes[26], 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        String oldLocale = loginPreferences.getString(oldLangLabel, latestlanguage);

        decodeString((byte)encodedBytes[8], 700, (byte)encodedBytes[355]);
        (new StringBuilder()).append(decodeString(
                (byte)encodedBytes[369], (short)encodedBytes[305],
                (byte)(encodedBytes[369] - 1))).append(oldLocale);

        decodeString((byte)encodedBytes[105], (short)encodedBytes[28],
                (byte) -encodedBytes[190]);
        (new StringBuilder()).append(lang);

        byte byte2 = (byte)encodedBytes[105];
        decodeString(byte2, (short)(byte2 | 0x192), (byte)encodedBytes[150]);
        (new StringBuilder()).append(oldLocale);

        // Example: with "en" stored and lang "en", the method returns at once, so picking the
        // active language neither saves nor rebuilds.
        if(lang.equals(oldLocale))
            return;

        try {
            // Saved before the Locale change, so the loadLocale call inside the re-run onCreate
            // finds the stored and default languages equal and does not recurse.
            saveLocale(lang, langclick);
            decodeString((byte)78, 495, (byte)encodedBytes[313]);
            (new StringBuilder()).append(decodeString(
                    (byte)encodedBytes[14], 160, (byte)encodedBytes[22])).append(lang);
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = locale;

            // All three Resources objects get the configuration, so strings loaded through any of
            // these contexts use the new locale.
            getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
            getApplicationContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
            getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
            // Re-runs the whole setup on this same instance rather than recreating the activity. A
            // new layout, Facebook callback manager, GoogleApiClient and set of click listeners
            // replace the previous ones.
            onCreate(null);
        } catch(Exception exception) {
            return;
        }
    }

    /**
     * Stores the language under the language key and the menu position plus one under a second
     * decoded key, then commits. Example: choosing "es" at position 1 stores "es" and 2.
     */
    public void saveLocale(String lang, int langclick) {
        String oldLangLabel = decodeString((byte) -encodedBytes[101],
                (short)encodedBytes[305], (byte) -encodedBytes[15]);
        byte byte0 = (byte)encodedBytes[26];

        loginPreferences = getSharedPreferences(
                decodeString(byte0, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        loginPrefsEditor.putString(oldLangLabel, lang);
        byte byte1 = (byte)encodedBytes[26];

        loginPrefsEditor.putInt(decodeString(byte1, 609,
                (byte)(encodedBytes[186] - 1)), langclick + 1);
        loginPrefsEditor.commit();
    }

    /**
     * Applies a saved language at startup. The default language starts as a decoded fallback and
     * is then replaced by the device language. If the stored choice, read with that default as
     * fallback, matches it, nothing happens; otherwise setLocale(String) applies it and re-enters
     * onCreate. Trace: with "es" stored and "en" on the device, setLocale("es") makes "es" the
     * default Locale, onCreate(null) runs, and this method then sees "es" equal to "es" and
     * returns, so the recursion stops after one round.
     */
    public void loadLocale() {
        byte byte0 = (byte)encodedBytes[558];
        decodeString(byte0, (short)(byte0 | 0x48), (byte)encodedBytes[553]);
        byte byte1 = (byte)encodedBytes[558];
        String defaultlanguage = decodeString(byte1, (short)(byte1 | 0x48),
                (byte)encodedBytes[553]);
        try {
            String language = Locale.getDefault().getLanguage();
            defaultlanguage = Locale.getDefault().getLanguage();
            if(language == null) {
                byte byte2 = (byte)encodedBytes[558];
                decodeString(byte2, (short)(byte2 | 0x48), (byte)encodedBytes[553]);
            }
        } catch(Exception exception) {
        }

        String oldLangLabel = decodeString((byte) -encodedBytes[101],
                (short)encodedBytes[305], (byte) -encodedBytes[15]);
        loginPreferences = getSharedPreferences(
                decodeString((byte)encodedBytes[26], 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        String oldLocale = loginPreferences.getString(oldLangLabel, defaultlanguage);

        decodeString((byte)encodedBytes[8], 700, (byte)encodedBytes[355]);
        (new StringBuilder()).append(decodeString(
                (byte)encodedBytes[369], (short)encodedBytes[305],
                (byte)(encodedBytes[369] - 1))).append(oldLocale);

        if(oldLocale.equals(defaultlanguage))
            return;

        rotatingIndexB = (rotatingIndexA + 87) % 128;
        setLocale(oldLocale);
    }

    /**
     * Like the two-argument form, but the stored menu position is left unchanged.
     */
    public void saveLocale(String lang) {
        String oldLangLabel = decodeString((byte) -encodedBytes[101],
                (short)encodedBytes[305], (byte) -encodedBytes[15]);
        byte byte0 = (byte)encodedBytes[26];

        loginPreferences = getSharedPreferences(
                decodeString(byte0, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        loginPrefsEditor.putString(oldLangLabel, lang);
        loginPrefsEditor.commit();
    }

    /**
     * Unlike the two-argument form, this applies lang even when it equals the stored choice;
     * loadLocale calls it only after finding a difference. The steps and the silent return on an
     * exception match the two-argument form.
     */
    public void setLocale(String lang) {
        Locale locale;
        try {
            saveLocale(lang);
            decodeString((byte)78, 495, (byte)encodedBytes[313]);
            (new StringBuilder()).append(decodeString((byte)encodedBytes[14], 243,
                    (byte)encodedBytes[0]))
                    .append(lang);
            locale = new Locale(lang);
            Locale.setDefault(locale);
            android.content.res.Configuration configuration = new android.content.res.Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
            getApplicationContext().getResources().updateConfiguration(
                configuration, getBaseContext().getResources()
                        .getDisplayMetrics());

            getResources().updateConfiguration(configuration, getBaseContext()
                                            .getResources().getDisplayMetrics());
            onCreate(null);
        } catch(Exception exception) {
            return;
        }
    }

    /**
     * Every result goes to the Facebook callback manager first, which picks out its own. The
     * Google resolution code and the Twitter web view code 1515 are then handled here, and any
     * other code returns at the 1515 check.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        callbackManager.onActivityResult(requestCode, responseCode, data);

        if(requestCode == RC_SIGN_IN) {
            rotatingIndexB = (rotatingIndexA + 23) % 128;
            // On cancel or error the click flag is cleared, so a later onConnectionFailed only
            // stores its result and does not reopen the resolution.
            if(responseCode != RESULT_OK) {
                mSignInClicked = false;
                rotatingIndexA = (rotatingIndexB + 107) % 128;
            }
            mIntentInProgress = false;
            // Reconnects whatever the outcome, unless a connection attempt is already running.
            // After a successful resolution this leads to onConnected and the profile read.
            if(!mGoogleApiClient.isConnecting()) {
                rotatingIndexA = (rotatingIndexB + 57) % 128;
                mGoogleApiClient.connect();
            }
        }

        if(requestCode != 1515)
            return;

        // The rotating index updates in this block never decide an exit. Only a non-OK result,
        // null data or a missing verifier makes the method return early.
        int step = rotatingIndexB + 41;
        rotatingIndexA = step % 128;
        if(responseCode != RESULT_OK)
            return;
        boolean counted = false;
        if(step % 2 == 0) {
            int next = rotatingIndexB + 125;
            rotatingIndexA = next % 128;
            counted = next % 2 != 0;
        }
        if(data == null)
            return;
        if(!counted)
            rotatingIndexB = (rotatingIndexA + 17) % 128;

        // The web view's result carries the OAuth verifier as an extra under a decoded key.
        // Without it there is nothing to exchange, and the method returns.
        Bundle extras = data.getExtras();
        byte byte0 = (byte)encodedBytes[11];
        String verifier = extras.getString(decodeString(byte0, (short)(byte0 | 0xd4), (byte)encodedBytes[246]));
        if(verifier == null)
            return;

        decodeString((byte)encodedBytes[305], (short) -encodedBytes[32],
                    (byte)encodedBytes[103]);
        (new StringBuilder()).append(verifier);

        try {
            // Trades the static request token and the verifier for an access token. This call and
            // showUser below are blocking network calls on the main thread, permitted by the
            // StrictMode policy set in onCreate.
            AccessToken accesstoken = twitter.getOAuthAccessToken(requestToken,
                                                                    verifier);
            byte byte1 = (byte)encodedBytes[26];

            loginPreferences = getSharedPreferences(decodeString(
                    byte1, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            byte byte2 = (byte)encodedBytes[11];
            String tokenKey = decodeString(byte2, 117,
                    (byte) encodedBytes[103]);
            loginPrefsEditor.putString(tokenKey, accesstoken.getToken());
            String tokenSecretKey = decodeString((byte)encodedBytes[11], 469,
                    (byte)encodedBytes[105]);

            loginPrefsEditor.putString(tokenSecretKey, accesstoken.getTokenSecret());
            boolean flag = true;
            byte byte3 = (byte)encodedBytes[21];
            String twitterLoginKey = decodeString(byte3, (short)(byte3 | 0x1a0),
                            (byte) -encodedBytes[207]);

            loginPrefsEditor.putBoolean(twitterLoginKey, flag);
            // The token, secret and login flag are committed before the profile lookup. If
            // showUser fails, they stay stored while the profile fields below are not written and
            // the form is not shown.
            loginPrefsEditor.commit();
            long userId = accesstoken.getUserId();
            User user = twitter.showUser(userId);
            user.getName();
            byte byte4 = (byte)encodedBytes[26];
            loginPreferences = getSharedPreferences(
                    decodeString(byte4, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            decodeString((byte)encodedBytes[318], 528, (byte)encodedBytes[223]);
            (new StringBuilder()).append(user.getOriginalProfileImageURL());
            decodeString((byte)encodedBytes[318], (short)encodedBytes[558], (byte) -encodedBytes[207]);
            (new StringBuilder()).append(user.getScreenName());
            decodeString((byte)encodedBytes[318], 616, (byte) -encodedBytes[15]);
            (new StringBuilder()).append(user.getName());
            // The profile image URL, name, numeric id and screen name come from the Twitter user.
            // The remaining keys receive decoded constant values, and the whole set is committed
            // together before forwarding.
            loginPrefsEditor.putString(decodeString((byte)encodedBytes[64], 139,
                    (byte) -encodedBytes[15]), user.getOriginalProfileImageURL());
            byte byte5 = (byte)encodedBytes[23];
            String s3 = decodeString(byte5, (short)(byte5 | 0x76), (byte)encodedBytes[223]);
            byte byte6 = (byte)encodedBytes[22];
            loginPrefsEditor.putString(s3,
                        decodeString(byte6, (short)(byte6 | 0x21c),
                                        (byte) -encodedBytes[356]));
            loginPrefsEditor.putString(decodeString((byte)encodedBytes[23], 371, (byte)encodedBytes[355]),
                            decodeString((byte)encodedBytes[5], 330, (byte)encodedBytes[553]));
            loginPrefsEditor.putString(decodeString((byte)encodedBytes[23], 598, (byte) -encodedBytes[15]),
                                decodeString((byte)encodedBytes[5], 330, (byte)encodedBytes[553]));
            loginPrefsEditor.putString(decodeString((byte)encodedBytes[26], 423, (byte)encodedBytes[355]),user.getName());
            byte byte7 = (byte)encodedBytes[26];
            loginPrefsEditor
            .putString(
                    decodeString(
                    byte7, (short)(byte7 | 0x2a0), (byte) -encodedBytes[207]), String.valueOf(user.getId()));
            String screenNameKey = decodeString((byte)encodedBytes[26], 718,
                            (byte) -encodedBytes[190]);

            loginPrefsEditor.putString(screenNameKey, user.getScreenName());
            String emailKey = decodeString((byte)encodedBytes[26], 150,
                        (byte)encodedBytes[103]);
            byte byte8 = (byte) -encodedBytes[656];
            loginPrefsEditor
            .putString(emailKey,
                        decodeString(byte8,
                        (short)(byte8 << 2),
                        (byte)encodedBytes[553]));

            String s6 = decodeString((byte) -encodedBytes[123], 486,
                        (byte)encodedBytes[355]);

            byte byte9 = (byte)encodedBytes[22];
            String s7 = decodeString(byte9, (short)(byte9 | 0x21c),
                        (byte) -encodedBytes[356]);

            loginPrefsEditor
            .putString(s6, s7);
            loginPrefsEditor.commit();
            // Reached only when every step above succeeds; any exception returns without
            // forwarding.
            ShowRegisterForm();
        } catch(Exception exception) {
            return;
        }
    }

    /**
     * Sets the text and a 15.5sp size on the first TextView child of the sign-in button and stops
     * there. A button with no TextView child is left unchanged.
     */
    protected void setGooglePlusButtonText(SignInButton signButton, String text) {
        for(int i = 0; i < signButton.getChildCount();
                i++) {
            View view = signButton.getChildAt(i);
            if(view instanceof TextView) {
                TextView textView = (TextView)view;
                textView.setText(text);
                textView.setTextSize(15.5F);
                return;
            }
        }
    }

    /**
     * Builds the screen and wires every sign-in route. The Facebook SDK is initialized before its
     * classes are used, and the layout is set before any findViewById. Both setLocale methods also
     * re-enter this method directly, with a null bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        byte byte0 = (byte)encodedBytes[174];
        setTitle(decodeString(byte0, (short)(byte0 | 0x116), (byte)(encodedBytes[186] - 1)));

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_registration_options);

        // Allowing everything lets the blocking Twitter4J calls in loginToTwitter and
        // onActivityResult run on the main thread without a StrictMode violation. The policy
        // applies to the thread that sets it, here the main thread.
        StrictMode.ThreadPolicy threadpolicy = (new StrictMode.ThreadPolicy.Builder())
                                            .permitAll()
                                            .build();

        StrictMode.setThreadPolicy(threadpolicy);

        // Logs out any Facebook session left from before, so a tap on the login button starts a
        // fresh login rather than reusing an old session.
        if(com.facebook.AccessToken.getCurrentAccessToken() != null) {
            rotatingIndexA = (rotatingIndexB + 23) % 128;
            LoginManager.getInstance().logOut();
        }

        callbackManager = CallbackManager.Factory.create();
        authButton = findViewById(R.id.authButton);

        byte byte1 = (byte)encodedBytes[23];
        byte byte2 = (byte)encodedBytes[558];
        // Requests two read permissions whose names are decoded from the table.
        authButton.setReadPermissions(Arrays.asList(
                new String[]{decodeString(byte1, (short)(byte1 | 0x142), (byte)encodedBytes[246]),
                decodeString(byte2, 419, (byte) -encodedBytes[185])}));
        authButton.setBackgroundResource(R.drawable.img_monedero10);
        // On success, a Graph "me" request fetches the id, names and email asynchronously.
        // Preferences are written only in its callback, and only when the SDK already has a
        // current Profile; a login with no Profile available stores nothing and does not forward.
        authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginresult) {
                loginresult.getAccessToken();
                final Profile profile = Profile.getCurrentProfile();
                if(profile != null)
                    (new StringBuilder("Basic info Full Name")).append(profile.getFirstName()).append(" ").append(profile.getLastName());

                GraphRequest graphrequest = GraphRequest.newMeRequest(loginresult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonobject, GraphResponse graphresponse) {
                        if(graphresponse.getError() == null) {
                            (new StringBuilder("INFOPROFILE ------------------------------> ")).append(jsonobject.toString());
                            String email = null;
                            try {
                                // Without an email field the JSONException is swallowed, email stays
                                // null, and null is stored as login_email.
                                email = jsonobject.getString("email");
                                jsonobject.getString("id");
                            } catch(JSONException jsonexception) { }
                            if(profile != null) {
                                (new StringBuilder("User ID ")).append(profile.getId());

                                (new StringBuilder("Basic info Full Name")).append(profile.getFirstName()).append(" ").append(profile.getLastName());

                                (new StringBuilder("Person's Full name")).append(profile.getName());
                                // Uses literal preference names and keys rather than decoded ones.
                                // After the commit the form is shown and the Facebook session is
                                // logged out, so the next visit logs in again.
                                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                loginPrefsEditor = loginPreferences.edit();
                                loginPrefsEditor.putString("login_name", profile.getName());
                                loginPrefsEditor.putString("login_facebook_id", profile.getId());
                                loginPrefsEditor.putString("login_email", email);
                                loginPrefsEditor.putString("photo_twitter", "no");
                                loginPrefsEditor.putString("photo_face", "yes");
                                loginPrefsEditor.putString("photo_google", "no");
                                loginPrefsEditor.putString("data_login", "yes");
                                loginPrefsEditor.commit();
                                ShowRegisterForm();
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                } );
                Bundle bundle = new Bundle();
                bundle.putString("fields", "id, first_name, last_name, email");
                graphrequest.setParameters(bundle);
                graphrequest.executeAsync();
            }

            // Cancel and error leave the screen as it is and store nothing.
            @Override
            public void onCancel() { }

            @Override
            public void onError(FacebookException facebookexception) { }
        } );

        // Published before the listeners are wired; getMainInstance returns this instance from
        // here on.
        mainObject = this;
        // Replaces the process-wide handler for uncaught exceptions on every thread, and does so
        // again each time onCreate runs.
        Thread.setDefaultUncaughtExceptionHandler(
                        new QuariBexExceptionManager(this));
        btnLogEmails = findViewById(R.id.btnLogEmail);

        byte byteG1 = (byte)encodedBytes[26];
        loginPreferences = getSharedPreferences(
                decodeString(byteG1, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // The client's callbacks are this activity. It connects in onStart, and the failure
        // reported there supplies the resolution that a later Google tap starts.
        mGoogleApiClient = (new com.google.android.gms.common.api.GoogleApiClient.Builder(this))
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(Plus.API)
                            .addScope(Plus.SCOPE_PLUS_LOGIN)
                            .build();
        // If the stored language differs from the current one, this re-enters onCreate through
        // setLocale before the rest of this run continues. The inner run sets up every view and
        // listener, and the outer run then sets them up once more.
        loadLocale();
        btnSignIn = findViewById(R.id.btn_googleplus);
        btnSignIn.setSize(1);
        setGooglePlusButtonText(btnSignIn,
                                getResources().getString(R.string.google_Loginlabel));

        btnSignIn.setBackgroundResource(R.drawable.img_monedero20);

        btnSignIn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                signInWithGplus();
            }
        } );
        btnFacebook = findViewById(R.id.btn_facebookcustom);
        // The custom button records the route and then clicks the SDK LoginButton, whose
        // registered callback handles the outcome.
        btnFacebook.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveRegistrationVia("facebook");
                authButton.performClick();
            }
        });
        btnGoogle = findViewById(R.id.btn_googlecustom);
        btnGoogle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both Google buttons start the same sign-in; only this one records the route
                // first.
                saveRegistrationVia("google");

                signInWithGplus();
            }
        });
        builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.labelLang));
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int which) { }
        });
        // Items map by position: 0 to "en" and 1 to "es", and any other position does nothing. The
        // position is passed on so saveLocale can store it.
        builder.setItems(R.array.languages,
                        new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int which) {
                if(which == 0) {
                    setLocale("en", which);
                    return;
                }
                if(which == 1) {
                    setLocale("es", which);
                }
            }
        } );

        btnlang = findViewById(R.id.spinner_lang);
        btnlang.getBackground().setAlpha(0);
        btnlang.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                builder.show();
            }
        } );

        // When the launching intent's action matches a decoded value, the dialed number comes from
        // its extras. Otherwise, or when that extra is absent, the decoded default is used.
        // getAction and getExtras are used without null checks, so the launching intent must carry
        // both an action and extras.
        String action = getIntent().getAction();
        byte byteG2 = (byte) -encodedBytes[101];
        if(action.equals(decodeString(byteG2, (short)(byteG2 | 320), (byte)encodedBytes[318]))) {
            number = getIntent().getExtras().getString(decodeString(
                            (byte) -encodedBytes[123], 392, (byte)encodedBytes[223]));
            rotatingIndexB = (rotatingIndexA + 125) % 128;
        } else {
            number = decodeString((byte)encodedBytes[5], (short)encodedBytes[117],
                                    (byte) -encodedBytes[32]);
        }
        if(number == null) {
            byte byteG5 = (byte)encodedBytes[5];
            number = decodeString(byteG5, (short)encodedBytes[117],
                                        (byte) -encodedBytes[32]);
        }

        // The action forwarded to MainActivity and LoginActivity comes from an extra, with the
        // constructor's default used when the extra is absent.
        actionRec = getIntent().getExtras().getString(decodeString(
                (byte) -encodedBytes[101], 515, (byte)encodedBytes[246]));
        if(actionRec == null) {
            byte byteG8 = (byte) -encodedBytes[101];
            actionRec = decodeString(byteG8, (short)(byteG8 | 320), (byte)encodedBytes[318]);
        }

        // The button with id btnLoginEmail starts the Twitter login. The web view opens only if a
        // request token was obtained, but the route is recorded either way.
        btnTwitter = findViewById(R.id.btnLoginEmail);
        btnTwitter
        .setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loginToTwitter();
                saveRegistrationVia("twitter");
            }
        } );
        btnLogEmails
        .setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Goes straight to MainActivity with the same extras ShowRegisterForm sends,
                // without the delay or the progress dialog. dialed_number is left out when number
                // is "no_number".
                saveRegistrationVia("email");
                Intent intent = new Intent(RegistrationOptionsActivity.this,
                                            MainActivity.class);
                intent.setAction(actionRec);
                intent.putExtra("actionReceived", actionRec);

                if(!number.equals("no_number")) {
                    intent.putExtra("dialed_number", number);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        });
        btnHaveAccount = findViewById(R.id.btnHaveAccount);
        btnHaveAccount
        .setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the other routes, LoginActivity always receives dialed_number, even when
                // it is "no_number". The intent clears activities above an existing LoginActivity
                // instead of starting a new task.
                saveRegistrationVia("email");

                Intent intent = new Intent(RegistrationOptionsActivity.this,
                            LoginActivity.class);

                intent.setAction(actionRec);
                intent.putExtra("actionReceived", actionRec);
                intent.putExtra("dialed_number", number);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Records the chosen route under a decoded key and commits before returning. The shown callers
     * pass "facebook", "google", "twitter" or "email".
     */
    public void saveRegistrationVia(String thisvia) {
        byte byteG5 = (byte)encodedBytes[26];

        loginPreferences = getSharedPreferences(
                decodeString(byteG5, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        byte byteG6 =(byte)encodedBytes[39];
        loginPrefsEditor.putString(decodeString(
                byteG6, 404, (byte) -encodedBytes[207]), thisvia);
        loginPrefsEditor.commit();
    }

    /**
     * Shows a non-cancelable progress dialog, then after 500 ms starts MainActivity with actionRec
     * and, unless it is "no_number", the dialed number. The Handler attaches to the calling
     * thread's Looper, so callers must run on a thread that has one; the shown callers are result
     * and connection callbacks.
     */
    public void ShowRegisterForm() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.pleasewait));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(RegistrationOptionsActivity.this,
                                        MainActivity.class);
                intent.setAction(actionRec);
                intent.putExtra("actionReceived",
                                actionRec);
                if(!number.equals("no_number"))
                    intent.putExtra("dialed_number", number);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pDialog.dismiss();
                startActivity(intent);
            }
        },  500L);
    }

    /**
     * Marks the tap and tries to resolve a stored failure. While the client is still connecting,
     * the tap is dropped and the flag is not set.
     */
    private void signInWithGplus() {
        if(!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    private void resolveSignInError() {
        // Acts only on a result stored by onConnectionFailed, which stores only results that have
        // a resolution. Without one, nothing happens.
        if(mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            }
            catch(IntentSender.SendIntentException intentsendexception) {
                // If the resolution can't be started, the flag is cleared and a new connect
                // produces a fresh result for onConnectionFailed.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Connecting on every start lets a failure that needs sign-in reach onConnectionFailed and be
     * stored before the user taps a Google button.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Disconnects only a connected client; a client that is still connecting is left as it is.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    /**
     * Reads the signed-in Plus person and account name, stores the image URL, name, id, email and
     * several decoded constant values, commits, and forwards through ShowRegisterForm. The image
     * URL loses its last two characters before a decoded suffix is appended, so a URL shorter than
     * two characters throws. That exception, like any failure before the commit, is printed,
     * leaves nothing committed and skips the forward.
     */
    private void getProfileInformation() {
        try {
            // With no current person, nothing is stored and the form is not shown.
            if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                String userImgUrl = person.getImage().getUrl();
                String urlproc = (new StringBuilder(
                                String.valueOf(userImgUrl.substring(0, userImgUrl.length() - 2))))
                            .append(decodeString((byte)encodedBytes[655], 369,
                            (byte) -encodedBytes[356])).toString();

                String personName = person.getDisplayName();
                String personId = person.getId();
                String personEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
                byte byteG1 = (byte)encodedBytes[174];
                decodeString(byteG1, (short)(byteG1 | 0x11d), (byte)encodedBytes[246]);
                String s4 = decodeString((byte)encodedBytes[177], 305, (byte) -encodedBytes[112]);

                (new StringBuilder(String.valueOf(s4))).append(personName).append(decodeString((byte) -encodedBytes[710], 627, (byte)encodedBytes[574])).append(personId).append(decodeString((byte) -encodedBytes[710], (short)(keyMask | 0x80), (byte) -encodedBytes[32])).append(personEmail);

                byte byteG2 = (byte)encodedBytes[26];

                loginPreferences = getSharedPreferences(
                        decodeString(byteG2, 709, (byte)encodedBytes[355]), MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                byte byteG3 = (byte)encodedBytes[43];

                String imageUrlKey = decodeString(byteG3, (short)(keyMask & 0x1d0), (byte)encodedBytes[103]);

                loginPrefsEditor.putString(imageUrlKey, urlproc);
                byte byteG8 = (byte)encodedBytes[23];
                loginPrefsEditor
                .putString(decodeString(byteG8,
                            (short)(byteG8 | 0x76), (byte)encodedBytes[223]), decodeString((byte)encodedBytes[5],
                                    330, (byte)encodedBytes[553]));

                loginPrefsEditor
                .putString(decodeString((byte)encodedBytes[23],
                            371, (byte)encodedBytes[355]), decodeString((byte)encodedBytes[5],
                                    330, (byte)encodedBytes[553]));

                String s6 = decodeString((byte)encodedBytes[23],
                            598, (byte) -encodedBytes[15]);

                byte byteG9 = (byte)encodedBytes[22];
                String s7 = decodeString(byteG9,
                            (short)(byteG9 | 0x21c), (byte) -encodedBytes[356]);

                loginPrefsEditor
                .putString(s6, s7);
                loginPrefsEditor.putString(decodeString((byte)encodedBytes[26], 423, (byte)encodedBytes[355]), personName);
                byte byteG4 = (byte)encodedBytes[26];
                String personIdKey = decodeString(byteG4, (short) -encodedBytes[540], (byte)(encodedBytes[105] - 1));

                loginPrefsEditor.putString(personIdKey, personId);
                byte byteG5 = (byte)encodedBytes[26];
                String emailKey = decodeString(byteG5, 150, (byte)encodedBytes[103]);

                loginPrefsEditor.putString(emailKey, personEmail);
                byte byteG6 = (byte) -encodedBytes[123];
                String s10 = decodeString(byteG6, 486, (byte)encodedBytes[355]);

                byte byteG7 = (byte)encodedBytes[22];
                loginPrefsEditor
                .putString(s10, decodeString(byteG7,
                                            (short)(byteG7 | 0x21c), (byte) -encodedBytes[356]));
                loginPrefsEditor.commit();
                ShowRegisterForm();
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears the default account and reconnects, so the next sign-in asks for an account again.
     * Any failure the reconnect reports is stored without launching a resolution, because
     * onConnected has already cleared mSignInClicked.
     */
    private void signOutFromGplus() {
        if(mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    /**
     * A failure without a resolution shows the Play services error dialog with request code 0 and
     * is not stored. A resolvable failure is stored unless a resolution is already open, and it is
     * launched at once only if a Google button has already been tapped.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionresult) {
        if(!connectionresult.hasResolution())
            GooglePlayServicesUtil.getErrorDialog(connectionresult.getErrorCode(), this, 0).show();
        else
        if(!mIntentInProgress) {
            mConnectionResult = connectionresult;
            if(mSignInClicked)
                resolveSignInError();
        }
    }

    /**
     * Clearing the flag first means the failure that follows the sign-out below is stored but not
     * acted on. The profile is read before the sign-out, while the client is still connected.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mSignInClicked = false;
        getProfileInformation();
        signOutFromGplus();
    }

    /**
     * Reconnects right away after a suspension.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    // Each character is derived from the previous one and the next byte of the table.
    private static String decodeString(byte key, int offset, int length) {
        byte[] source = encodedBytes;
        // The output has 63 minus length characters, so length must be below 63: the first
        // character is always written, and a larger length gives a negative array size. Example:
        // length 60 yields three characters, reading table entries at offset plus 5 and offset
        // plus 6.
        int bytelength = 63 - length;
        int sourceoffset = offset + 4;

        // The first character is 121 minus key. Each later one is the previous value minus the
        // next table entry minus one, kept as an unwrapped int, with only the stored byte
        // truncated.
        int current = 121 - key;
        byte[] result = new byte[bytelength];

        int pos = 0;
        result[pos++] = (byte)current;
        while(pos < bytelength) {
            ++sourceoffset;
            current = current - source[sourceoffset] - 1;
            rotatingIndexB = (rotatingIndexA + 81) % 128;
            result[pos++] = (byte)current;
        }

        // The String constructor with a high byte of 0 maps each byte to the character whose code
        // is that byte read as 0 to 255, so no charset is involved. intern makes equal results
        // share one instance.
        return (new String(result, 0)).intern();
    }

    static  {
        // Static initializers run in textual order, so this block runs after encodedBytes is set.
        // decodeString reads that table, so this block must stay below its declaration.
        byte byte0 = (byte)encodedBytes[23];
        TWITTER_CONSUMER_KEY = decodeString(byte0, (short)(byte0 | 0x54), (byte)encodedBytes[14]);
        TWITTER_CONSUMER_SECRET = decodeString((byte)encodedBytes[580], 542, (byte)encodedBytes[26]);
        PREFERENCE_NAME = decodeString((byte)encodedBytes[64], 380, (byte)encodedBytes[223]);
    }

}
