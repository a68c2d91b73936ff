package com.quaribex.application;

public final class BuildConfig {
    private static int decodeKey = (int)120;
    private static int decodeIndex = (int)0;
    private static int decodeSeed = (int)1;

    /** Return the decoded string with the passed parameters. */
    private static String decodeString(byte keyLength, int startOffset, int length) {
        int j = startOffset + 52;
        int t = 33 - keyLength;
        byte[] bArray = new byte[length + 3];
        int stop = bArray.length - 1;
        int out = 0;

        if (encodedBytes == null) {
            int k = t;
            decodeSeed = (decodeIndex + 61) % 128;
            t++;
            j = stop - k + 6;
        }

        for (;;) {
            bArray[out] = (byte) j;
            if (out++ == stop) {
                return new String(bArray, 0);
            }
            j += -encodedBytes[t] + 6;
            t++;
        }
    }

    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.quaribex.application";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1417256;
    public static final String VERSION_NAME = "4.6";
    private static final byte[] encodedBytes = {(byte)6, (byte)52,
                (byte)-126, (byte)-59, (byte)19, (byte)-1, (byte)13, (byte)10, (byte)-12, (byte)20, (byte)-6, (byte)8, (byte)69,
                (byte)-69, (byte)10, (byte)11, (byte)13, (byte)12, (byte)8, (byte)-5, (byte)6, (byte)68, (byte)-45, (byte)-9,
                (byte)6, (byte)10, (byte)9, (byte)12, (byte)8, (byte)-13, (byte)17, (byte)0, (byte)7, (byte)12, (byte)-2};
}
