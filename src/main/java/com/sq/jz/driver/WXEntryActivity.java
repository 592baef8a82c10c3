/*
 * Empty subclass that takes all its behavior from the social library's callback activity.
 */
package com.sq.jz.driver;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
