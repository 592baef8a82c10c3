package com.sq.jz.driver.getui;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push SDK's data on its worker thread and hands it to MASSAGELISTENER as a Message:
 * what 0 with the transparent-message payload (order JSON) as a String, what 1 with the client id.
 */
public class DemoIntentService extends GTIntentService {

    public static GeTuiMessageListener MASSAGELISTENER;

    public interface GeTuiMessageListener {
        void getGeTuiMassage(Message msg);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        sendMessage(1, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            sendMessage(0, new String(payload, StandardCharsets.UTF_8));
        }
    }

    // 没有设置监听时丢弃
    private static void sendMessage(int what, Object obj) {
        GeTuiMessageListener listener = MASSAGELISTENER;
        if (listener != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            listener.getGeTuiMassage(message);
        }
    }
}
