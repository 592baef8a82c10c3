// Stand-in for the Baidu Navi SDK's BNOuterTTSPlayerCallback: an app-side speech player the engine
// could speak through (the app passes null to init, so the engine's own is used).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int getTTSState();

    int playTTSText(String speech, int bPreempt);

    void phoneCalling();

    void phoneHangUp();

    void initTTSPlayer();

    void releaseTTSPlayer();

    void stopTTS();

    void resumeTTS();

    void pauseTTS();
}
