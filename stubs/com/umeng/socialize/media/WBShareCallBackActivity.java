// Stand-in for the Umeng social SDK's Weibo share callback activity: with no share in progress it
// has nothing to hand on, so it closes at once, as the SDK's transparent callback screen does.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
