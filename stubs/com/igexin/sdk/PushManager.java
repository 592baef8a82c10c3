// Stand-in for the Getui push SDK's (2.x) PushManager: keeps the app's push and intent service classes,
// hands the client id to the intent service, and deliverPayload plays the push cloud's part.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    // 启动推送: 开启用户的推送服务; 已注册接收服务时下发 clientid
    public void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        this.context.startService(new Intent(this.context, userPushService));
        sendClientId();
    }

    // 注册接收数据的 GTIntentService; 已初始化时下发 clientid
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId();
    }

    /**
     * Host side: delivers a transparent-message payload to the registered intent service, as the
     * push cloud would. Returns false when no intent service is registered or it cannot be started.
     */
    public static boolean deliverPayload(Context context, byte[] payload) {
        return INSTANCE.start(context, new Intent(ACTION_MESSAGE_DATA).putExtra(EXTRA_PAYLOAD, payload));
    }

    private void sendClientId() {
        if (context != null && intentService != null) {
            start(context, new Intent(ACTION_CLIENT_ID).putExtra(EXTRA_CLIENT_ID, clientId(context)));
        }
    }

    private boolean start(Context context, Intent intent) {
        Class<? extends GTIntentService> service = intentService;
        if (service == null) {
            return false;
        }
        try {
            return context.startService(intent.setClass(context, service)) != null;
        } catch (IllegalStateException e) { // 后台时不能启动服务
            return false;
        }
    }

    // 每次安装一个 clientid, 保存在 SharedPreferences
    private static synchronized String clientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        return cid;
    }
}
