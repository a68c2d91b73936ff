// Stand-in for the ZBar scanner library's activity (a camera scanner, which is not served here):
// it reads nothing and returns as the scanner returns when nothing was read: canceled, with an
// answer intent that holds no code.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ZBarScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
