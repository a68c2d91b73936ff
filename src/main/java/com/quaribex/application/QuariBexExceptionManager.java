/*
 * Turns an uncaught exception into a text crash report and hands it to DisplayErrorsActivity. The
 * handler prints the stack trace into a string, then appends pairs of labels and android.os.Build
 * values. Every label, the separator and the Intent extra key come from decodeString and the
 * static byte table. It starts the activity with the report and then kills its own process, so
 * nothing after that runs. Construction needs only the Activity that later serves as the Intent's
 * context and launcher.
 */
package com.quaribex.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class QuariBexExceptionManager implements Thread.UncaughtExceptionHandler {

    /**
     * Used twice in uncaughtException: as the Context for the Intent and as the caller of
     * startActivity.
     */
    private final Activity myContext;
    /**
     * Set once in the constructor from the same decodeString arguments that are appended after
     * every Build value in the report.
     */
    private final String LINE_SEPARATOR;

    /**
     * Read by decodeString and also indexed at call sites to form its arguments, so editing any
     * entry can change both the offsets and the resulting text.
     */
    private static final byte[] encodedBytes = {99, 34, -1, 9, 11, -11, 13, 22, -36, -4,
        		-4, -4, -4, -4, -4, -4, -4, -4, -4, -4, 6, -40, -5, -21, 9, 2, -6, 33, -45, -9,
        		4, -13, -7, 1, 8, -23, 7, -10, -3, 42, -14, -4, -4, -4, -4, -4, -4, -4, -4, -4,
        		-4, 28, -38, -1, 7, -21, 14, -21, 54, 22, 9, -15, -3, -7, -6, -31, 38, 22,
        		-23, -11, 3, 0, -22, 10, 39, 22, -41, 7, -19, 9, -12, 4, -13, -10, 15, -15, 46,
        		22, -37, -21, 9, 2, -6, 39, 22, -36, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4,
        		6, -42, -7, -13, 1, -14, 18, -21, 9, 33, -14, -4, -4, -4, -4, -4, -4, -4, -4, -4,
        		-4, -4, 28, -22, -2, -5, 1, -2, 41, -39, -19, 13, -22, 7, 36, -54, 9, -15, -3,
        		-7, -6, -2, -24, -2, 14, 35, 22, -52, 13, -17, 6, 38, 22, -38, 7, -5, -11, 46,
        		22, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, 6, -39, -2, -24, -2, 10, 33,
        		-51, 5, 34, -41, -17, -4, -1, -7, 46, -14, -4, -4, -4, -4, -4, -4, -4, -4, -4,
        		-4, -4, 28, -4};

    private static int decodeKey = 168;
    private static int decodeStateA = 0;
    private static int decodeStateB = 1;
    
    // Rebuilds a string from the encoded table: each byte is derived from the previous one
    private static String decodeString(int firstOffset, int secondOffset, short length)
    {
        int current=secondOffset+10;
        // A larger length starts the reading earlier in the table; keyIndex plus firstOffset must
        // stay inside encodedBytes, or an ArrayIndexOutOfBoundsException is thrown.
        int keyIndex=166-length;

        // The result always has firstOffset + 1 characters, so firstOffset 0 yields a single
        // character and a negative value below -1 throws NegativeArraySizeException.
        byte[] masked=new byte[firstOffset+1];

        int maskedIndex=0;
        masked[maskedIndex++]=(byte)current;
        while (maskedIndex!=masked.length)
        {
        	int delta=encodedBytes[keyIndex];
        	decodeStateA=(decodeStateB+121)%128;
        	keyIndex++;
        	// For example, if current is 100 and delta is 6, the next byte is 100 - 6 - 4 = 90.
        	current=current-delta-4;
        	decodeStateB=(decodeStateA+25)%128;
        	masked[maskedIndex++]=(byte)current;
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a char from 0
        // to 255, so negative bytes become 128 to 255; intern returns the shared instance.
        return new String(masked,0).intern();
    }
    
    public QuariBexExceptionManager(Activity context) {
    	LINE_SEPARATOR= decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2));
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // Captures the full trace, including causes, as text so it can be embedded in the report.
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        // The report layout is a header, then the trace, then each device label followed by its
        // Build value and the separator string.
        errorReport.append(decodeString(encodedBytes[135],(byte) (encodedBytes[135] & 0xf0),(short) encodedBytes[71]));
        errorReport.append(stackTrace.toString());
        errorReport.append(decodeString(44,encodedBytes[71],(short)( encodedBytes[71] | 0x9e)));
        errorReport.append(decodeString(encodedBytes[20],56,(short) -encodedBytes[80]));
        errorReport.append(Build.BRAND);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[36],58,(short) 78));
        errorReport.append(Build.DEVICE);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[20],67,(short) encodedBytes[20]));
        errorReport.append(Build.MODEL);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[70],(byte) (encodedBytes[70] | 0x3c),(short) 101));
        errorReport.append(Build.ID);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[34],70,(short) 114));
        errorReport.append(Build.PRODUCT);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[152],encodedBytes[71],(short) (encodedBytes[71] | 0x47)));
        errorReport.append(decodeString(encodedBytes[30],73,(short) 162));
        errorReport.append(Build.VERSION.SDK);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString(encodedBytes[34],(byte) (encodedBytes[34] | 0x40),(short) (encodedBytes[0] - 1)));
        errorReport.append(Build.VERSION.RELEASE);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        errorReport.append(decodeString((byte)-encodedBytes[80],(byte) (-encodedBytes[80] | 0x33),(short) 90));
        errorReport.append(Build.VERSION.INCREMENTAL);
        errorReport.append(decodeString(encodedBytes[71],encodedBytes[71],(short) (encodedBytes[71] | 0xa2)));

        // DisplayErrorsActivity must read the extra under the same decoded key used below to
        // receive the report.
        Intent intent = new Intent(myContext, DisplayErrorsActivity.class);
        //envía el reporte com extra
        intent.putExtra(decodeString((byte)encodedBytes[185],104,(short) 106), errorReport.toString());
        // startActivity must come before killProcess, because the process ends at the kill call
        // and no earlier default handler is ever invoked.
        myContext.startActivity(intent);

        //switch off
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
