// Stand-in for the Umeng social SDK's WeChat callback activity: with no share or login in progress
// it has nothing to hand on, so it closes at once, as the SDK's transparent callback screen does.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
