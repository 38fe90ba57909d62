// Stand-in for the barcode scanner's camera screen (stubs/, see README): there is no camera here,
// so it finishes at once without a result; tests hand MainActivity the result it would return
// (the scanned text in the "codedContent" extra).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no setResult, so the caller sees RESULT_CANCELED.
        finish();
    }
}
