/*
 * Empty subclass that takes all its behavior from the social library's share-callback activity.
 */
package com.sq.jz.driver;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
