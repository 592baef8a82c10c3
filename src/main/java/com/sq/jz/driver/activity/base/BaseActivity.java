package com.sq.jz.driver.activity.base;

import android.support.v4.app.FragmentActivity;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Base of the app's activities. Permission results are handed to PermissionGen, which calls the
 * activity's @PermissionSuccess or @PermissionFail method for the request code.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
