// Stand-in for the Baidu Navi SDK's BNaviSettingManager: guidance display and voice settings. The
// stand-in engine draws no road-condition bar and speaks nothing, so the settings change nothing.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {
    public static void setShowTotalRoadConditionBar(int mode) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void setRealRoadCondition(int mode) {
    }

    public static void setNaviSdkParam(Bundle params) {
    }
}
