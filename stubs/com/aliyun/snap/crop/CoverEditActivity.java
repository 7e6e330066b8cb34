// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.snap.crop;

import android.app.Activity;
import android.os.Bundle;

/**
 * The cover picker. Its frame editor is not part of this build: it closes at once with
 * RESULT_CANCELED, so the caller keeps its current cover.
 */
public class CoverEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
