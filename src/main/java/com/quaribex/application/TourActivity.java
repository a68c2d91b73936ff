/*
 * Runs a five-slide tour. onCreate finds the views, starts on slide 1 and wires the left and right
 * arrows to step the current slide within 1 to 5, updating the main image and the row of indicator
 * dots together. Tapping the close area or the settings menu item finishes the activity. On
 * creation it also sends a tracking event when MainActivity's tracker is present, and matches the
 * device language against decoded codes to pick a language index. Strings come from decodeString
 * over the class's byte table, and onDestroy drops the main image.
 */
package com.quaribex.application;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.woopra.tracking.android.WoopraEvent;

import java.util.Locale;

public class TourActivity extends Activity {

    ImageView main_image;
    ImageView point1, point2, point3, point4, point5;
    ImageView left, rigth;
    RelativeLayout layout_cerrar;
    /**
     * current stays 0 until onCreate moves it to the first slide; after that, the arrow handlers
     * keep it between 1 and 5.
     */
    int current = 0;

    // Main image id
    int main1;
    int main2;
    int main3;
    int main4;
    int main5;

    /**
     * Dot images for the current slide and for every other slide.
     */
    int select = R.drawable.bread_select;
    int unselect = R.drawable.bread_unselect;


    Bitmap bm;
    /**
     * Shows the image stored for slide 1 to 5; any other number leaves the image unchanged. resM
     * is refreshed with the activity's Resources on every valid call.
     */
    public void setMain_image(int main_num)
    {
        switch (main_num) {
            case 1:
                resM = getResources();
                main_image.setImageResource(main1);
                break;
            case 2:
                resM = getResources();
                main_image.setImageResource(main2);
                break;
            case 3:
                resM = getResources();
                main_image.setImageResource(main3);
                break;
            case 4:
                resM = getResources();
                main_image.setImageResource(main4);
                break;
            case 5:
                resM = getResources();
                main_image.setImageResource(main5);
                break;
        }
    }
    Resources resM;
    String lang = decodeString(encodedStrings[27], (byte) (encodedStrings[27] | 0x42), encodedStrings[14]);

    /**
     * Marks dot point_num as selected and the other four as unselected, so exactly one dot is
     * highlighted for numbers 1 to 5. Any other number leaves the dots as they were.
     */
    public void setPoint_image(int point_num)
    {
        switch (point_num) {
            case 1:
                point1.setImageResource(select);
                point2.setImageResource(unselect);
                point3.setImageResource(unselect);
                point4.setImageResource(unselect);
                point5.setImageResource(unselect);
                break;
            case 2:
                point1.setImageResource(unselect);
                point2.setImageResource(select);
                point3.setImageResource(unselect);
                point4.setImageResource(unselect);
                point5.setImageResource(unselect);
                break;
            case 3:
                point1.setImageResource(unselect);
                point2.setImageResource(unselect);
                point3.setImageResource(select);
                point4.setImageResource(unselect);
                point5.setImageResource(unselect);
                break;
            case 4:
                point1.setImageResource(unselect);
                point2.setImageResource(unselect);
                point3.setImageResource(unselect);
                point4.setImageResource(select);
                point5.setImageResource(unselect);
                break;
            case 5:
                point1.setImageResource(unselect);
                point2.setImageResource(unselect);
                point3.setImageResource(unselect);
                point4.setImageResource(unselect);
                point5.setImageResource(select);
                break;
        }
    }
    /**
     * This must run after setContentView, because findViewById searches the inflated layout. The
     * arrow listeners set in onCreate use the views found here.
     */
    public void SetupViews()
    {
        main_image = findViewById(R.id.main_image);
        point1 = findViewById(R.id.p1);
        point2 = findViewById(R.id.p2);
        point3 = findViewById(R.id.p3);
        point4 = findViewById(R.id.p4);
        point5 = findViewById(R.id.p5);
        left = findViewById(R.id.l_arrow);
        rigth = findViewById(R.id.r_arrow);
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        decodeString(encodedStrings[20], encodedStrings[39], (byte) -encodedStrings[63]);
        decodeString(encodedStrings[20], encodedStrings[39], (byte) -encodedStrings[63]);

        // Clearing the drawable drops the ImageView's reference to the slide image as the activity
        // goes away.
        main_image.setImageDrawable(null);
        try {
            System.gc();
        } catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(decodeString(encodedStrings[10], encodedStrings[8], (byte) (encodedStrings[72] - 1)));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tour);

        main = new MainActivity();


        // The event is built and sent only when MainActivity's tracker is not null, and
        // setupVisitor runs before the event reaches trackEvent.
        if(main.tracker != null)
        {
            int counter = decodeStateA + 45;
            decodeStateB = counter % 128;
            main.setupVisitor();

            //TODO: Registre un evento
            WoopraEvent event = new WoopraEvent(decodeString(encodedStrings[12], encodedStrings[69], (byte) (decodeOffset >>> 2)));
            // Two properties are added, each with a name and value decoded from the table.
            event.setEventProperty(decodeString((byte) -encodedStrings[25], encodedStrings[5], encodedStrings[20]),
                    decodeString(encodedStrings[26], 88, (byte) -encodedStrings[18]));
            event.setEventProperty(decodeString(encodedStrings[19], (byte) (encodedStrings[104] + 1), (byte) -encodedStrings[18]),
                    decodeString(encodedStrings[26], encodedStrings[20], encodedStrings[9]));

            main.tracker.trackEvent(event);

        }


            lang = decodeString(encodedStrings[19], encodedStrings[12], encodedStrings[14]);


        // The match below runs on the device's default language code, which replaces the values
        // assigned to lang earlier.
        lang = Locale.getDefault().getLanguage();
        decodeString((byte) -encodedStrings[25], encodedStrings[72], (byte) (encodedStrings[83] + 1));

        // The language is matched by its hash code first, then by the full text
        int languageIndex = -1;
        int counter;
        switch(lang.hashCode()){
            case 3201:
                if (lang.equals(decodeString(encodedStrings[27], 89, encodedStrings[24]))) {
                    languageIndex = 3;
                }
                break;
            case 3241:
                if (lang.equals(decodeString(encodedStrings[27], (byte) (encodedStrings[27] | 0x42), encodedStrings[14]))) {
                    counter = decodeStateA + 115;
                    decodeStateB = counter % 128;
                    languageIndex = 1;
                }
                break;
            case 3246:
                if (lang.equals(decodeString(encodedStrings[27], (byte) -encodedStrings[95], encodedStrings[14]))) {
                    counter = decodeStateA + 55;
                    decodeStateB = counter % 128;
                    languageIndex = 0;
                }
                break;
            case 3276:
                if (lang.equals(decodeString(encodedStrings[27], 72, encodedStrings[5]))) {
                    languageIndex = 2;
                    counter = decodeStateB + 57;
                    decodeStateA = counter % 128;
                }
                break;
            case 3588:
                if (lang.equals(decodeString(encodedStrings[27], encodedStrings[55], encodedStrings[10]))) {
                    counter = decodeStateB + 27;
                    decodeStateA = counter % 128;
                    languageIndex = 4;
                    counter = decodeStateB + 109;
                    decodeStateA = counter % 128;
                }
                break;
            default:
                break;
        }

        // An index of -1, meaning no language matched, takes the default branch, which makes the
        // same call as index 1; index 0 makes no call.
        switch(languageIndex){
            case 0:
                break;
            case 1:
                decodeString(encodedStrings[26], (byte) (encodedStrings[26] | 0x44), (byte) (encodedStrings[83] + 1));
                break;
            case 2:
                decodeString((byte) -encodedStrings[18], encodedStrings[2], (byte) (encodedStrings[83] + 1));
                break;
            case 3:
                decodeString(encodedStrings[26], 61, (byte) (encodedStrings[83] + 1));
                break;
            case 4:
                decodeString(encodedStrings[20], (byte) (encodedStrings[20] | 0x66), (byte) (encodedStrings[83] + 1));
                break;
            default:
                decodeString(encodedStrings[26], (byte) (encodedStrings[26] | 0x44), (byte) (encodedStrings[83] + 1));
                break;
        }



        SetupViews();
        // Moving from 0 to 1 shows the first slide and its dot before any arrow is tapped.
        current++;
        setMain_image(current);
        setPoint_image(current);



        layout_cerrar = findViewById(R.id.part3);
        layout_cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The left arrow does nothing on slide 1, so current never drops below 1.
                if(current > 1){
                    current--;
                    setMain_image(current);
                    setPoint_image(current);
                }
            }
        });

        rigth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The right arrow stops at 5, the last slide and the last dot.
                if(current < 5){
                    current++;
                    setMain_image(current);
                    setPoint_image(current);
                }
            }
        });


    }

    MainActivity main;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tour, menu);
        // Every inflated item is forced into the action bar rather than the overflow menu.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Selecting the settings item closes the tour; the call still passes on to the
            // superclass afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a string of 14 - lengthKey characters. The first is 118 - valueKey; each later one is
     * the previous value plus the next table byte minus 3, with reads starting at index 106 -
     * startKey. For example, lengthKey 4 gives 10 characters and valueKey 18 starts at 100. Values
     * are cut to bytes, become the low eight bits of each char, and the result is interned. A
     * lengthKey of 14 or more leaves no room for the first character and throws.
     */
    private static String decodeString(byte lengthKey, int startKey, short valueKey)
    {
        int pos = 0;
        int index = 105 - startKey;
        int size = 14 - lengthKey;
        int value = 118 - valueKey;
        byte data[] = encodedStrings;
        byte out[] = new byte[size];
        int last = size - 1;

        if(data == null)
        {
            value = last + value - 3;
        }

        while(true)
        {
            out[pos] = (byte)value;
            index++;
            // The check comes before pos advances, so exactly size characters are written and the
            // table is read size - 1 times.
            if(pos == last)
            {
                return (new String(out, 0)).intern();
            }
            pos++;
            value = value + data[index] - 3;
        }
    }

    private static int decodeOffset = 213;
    /**
     * Byte table behind every decodeString call in this class. Callers also pass entries from it
     * as arguments, so its contents fix both the keys and the text.
     */
    private static final byte encodedStrings[] = {117, 56, 27, -65, 24, 16, -4, -68, 51, 34, 6, 5, 4, -11, 17, -13,
            17, 4, -2, 9, 0, -79, 86, -13, 18, -10, 3, 12, 12, 17, -8, 14, -5, -4, 15, 24, 16, -4, -68, 44, 40, -4, 8,
            -4, 17, 24, 16, -4, -68, 36, 46, -4, 11, -9, 16, 31, -2, -4, -35, 33, 14, 3, 34, -39, 36, 17, 4, 1, 0, 13,
            -86, 55, 30, 9, 0, 7, 24, 16, -4, 24, 16, -4, -68, 41, 47, -14, 16, -8, 5, 17, -10, -1, 21, 50, 3, -77, 16,
            -10, 55, 30, 9, 0, 12, -62, 75, 1, 30, 9, 0, -79, 54, 19, 18, -10, 3, 12};
    /**
     * decodeStateA and decodeStateB are only updated as counters modulo 128 in onCreate, and no
     * result in this class depends on them.
     */
    private static int decodeStateA = 0;
    private static int decodeStateB = 1;
}
