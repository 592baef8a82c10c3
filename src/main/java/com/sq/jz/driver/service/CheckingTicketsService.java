/*
 * Runs a background loop that reads ID cards through UsbSam and turns each successful read into a
 * ticket check. onCreate builds the tone generator and starts ReadCardThread. The thread reads
 * every 200 ms while g_iStatus is 1, 2 or 3, stores the card in mCard and posts code 0 to
 * mHandler. The handler beeps, getIdForCard matches the card number against the not-checked
 * passenger list and fills ids, and getCheckTickets posts ids with the saved token. A success
 * reply moves the matched entry to the checked list and clears ids, and onDestroy stops the loop
 * by setting g_bTerminate and zeroing g_iStatus.
 */
package com.sq.jz.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.telvetor.UsbSam;
import com.telvetor.invsIdCard;
import com.telvetor.invsUtil;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.fragment.TecketedFragment;
import com.sq.jz.driver.fragment.TecketsFragment;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CheckingTicketsService extends Service {
    private Context context;
    private ToneGenerator toneGenerator;
    public invsIdCard mCard;
    /**
     * Created while the service is constructed with no explicit looper, so handleMessage runs on
     * the creating thread's looper rather than on the read thread; mCard is written by the read
     * thread and read here.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int iCode = b.getInt("code");
            if (iCode == 0) {
                //开启蜂鸣器
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
                // getIdForCard fills ids as a side effect; an empty ids means the card matched no
                // waiting passenger, so no request is sent.
                int index = getIdForCard(mCard.idNo);
                if (ids.length() > 0) {
                    getCheckTickets(index);
                }
            } else {
                T.showshort(context, "读卡失败：" + invsUtil.GetErrMsg(iCode));
            }
            super.handleMessage(msg);
        }
    };
    public ReadCardThread mReadCardThread = null;
    public boolean g_bTerminate = false;
    public boolean g_bFinger = false;
    /**
     * Reading happens only while this is 1, 2 or 3; starting at 2 makes the thread read from its
     * first pass, and onDestroy sets it to 0.
     */
    public int g_iStatus = 2;
    /**
     * Comma-separated child order ids for the last card read, sent as the request parameter; empty
     * when nothing matched or after a successful check.
     */
    public String ids = "";

    //子线程读卡
    public class ReadCardThread extends Thread {
        Context mContext = null;
        private Handler mHandler = null;

        public ReadCardThread(Context zthis) {
        }

        public ReadCardThread(Context zthis, Handler handler) throws SecurityException,
                NoSuchMethodException, IOException {
            mContext = zthis;
            mHandler = handler;
        }

        void SendMsg(int iRet) {
            Bundle b = new Bundle();
            b.putInt("code", iRet);
            Message msg = new Message();
            msg.setData(b);
            mHandler.sendMessage(msg);
        }

        /**
         * Each call builds a fresh UsbSam and replaces mCard with that object's card, even when
         * the read fails.
         */
        void ReadCard1() {
            UsbSam mTermb = new UsbSam();
            int iRet = mTermb.ReadCard(mContext, g_bFinger);
            mCard = mTermb.mCard;
            if (iRet == 0)
                SendMsg(iRet);
        }

        public void run() {
            // The outer loop idles in 50 ms steps while g_iStatus is outside 1 to 3, the inner
            // loop reads once every 200 ms while it is inside, and both exit once g_bTerminate is
            // set.
            while (g_bTerminate == false) {
                SystemClock.sleep(50);

                while (g_bTerminate == false && (g_iStatus == 2 || g_iStatus == 1
                        || g_iStatus == 3)) {
                    SystemClock.sleep(200);
                    //开始读卡
                    ReadCard1();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG", "onCreate() 启动服务");
        this.context = this;
        initData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "onDestroy()");
        super.onDestroy();

        g_bTerminate = true;
        // Both values are set so that the read thread leaves its inner and outer loops; it notices
        // only after its current sleep or read returns.
        g_iStatus = 0;  //读卡线程退出
    }

    //获取数据
    private void initData() {
        Log.e("TAG", "initData() 执行了~");
        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        InitThread();
    }

    //开启读卡子线程
    public void InitThread() {
        try {
            mReadCardThread = new ReadCardThread(CheckingTicketsService.this, mHandler);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mReadCardThread.start();
    }

    //查票
    private void getCheckTickets(final int index) {
        OkHttpUtils.getInstance()
                .postForMapAsynchronization(ConfigUtils.CHECKTICKETS,
                        requestBusStarte(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        T.showshort(context, "服务器异常!");
                        L.e("chartered错误信息：" + call.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(ParentOrderTab response) {
                        if (response != null) {
                            // Code 1 means the check succeeded; index is the position getIdForCard
                            // found when the card was read, so the list must keep that order until
                            // the reply arrives.
                            if (response.getCode() != null && response.getCode().equals("1")) {
                                T.showshort(context, response.getMessage());
                                //添加至已检票列表，并从未检票列表移除
                                if (TecketedFragment.PARENTORDERLIST_CHECKED != null &&
                                        TecketsFragment.PARENTORDERLIST_NOTCHECK.size() > index) {
                                    // The entry is added to the checked list before it is removed
                                    // from the not-checked list, because remove(index) drops it
                                    // and shifts the later entries down.
                                    TecketedFragment.PARENTORDERLIST_CHECKED
                                            .add(TecketsFragment.PARENTORDERLIST_NOTCHECK.get(index));
                                    TecketedFragment.THETICKETADAPTER.notifyDataSetChanged();
                                }
                                if (TecketsFragment.PARENTORDERLIST_NOTCHECK != null &&
                                        TecketsFragment.PARENTORDERLIST_NOTCHECK.size() > index) {
                                    TecketsFragment.PARENTORDERLIST_NOTCHECK.remove(index);
                                    TecketsFragment.THETICKETADAPTER.notifyDataSetChanged();
                                }
                                ids = "";   //检票成功后清空ids
                            } else if (response.getCode() == null) {
                                // A reply without a code changes nothing.
                            } else if (response.getCode().equals("2")) {
                                T.showshort(context, "登录已失效或者已过期,请重新登录!");
                                SPUtils.put(context, "login_status", false);
                                // A Service context starts an activity in a new task.
                                startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (response.getCode().equals("3")) {
                                // Codes 3, 4, 6, 7, 8, 9 and 0 only show the server's message and
                                // leave the lists and ids unchanged; any other code does nothing.
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("4")) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("6")) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("7")) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("8")) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("9")) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("0")) {
                                T.showshort(context, response.getMessage());
                            }
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });

    }

    /**
     * 构建检票请求参数（token 和顾客的子订单ID）
     */
    private Map<String, Object> requestBusStarte() {
        Map<String, Object> object = new HashMap<>();
        // The token falls back to an empty string when none is saved.
        object.put("token", (String) SPUtils.get(context, "user_token", ""));
        object.put("parentOrderTab.child_order_ids", ids);
        return object;
    }

    /**
     * Scans the whole not-checked list and skips entries without a card number; every match adds
     * its child order id to ids, but only the last match's position is returned. Example: matches
     * at positions 1 and 3 with child ids 11 and 33 give ids "11,33" and index 3, while no match
     * gives ids "" and -1.
     */
    public int getIdForCard(String idCard) {
        StringBuffer sb = new StringBuffer();
        int index = -1;     //获取要删除的顾客的position;
        if (TecketsFragment.PARENTORDERLIST_NOTCHECK != null &&
                TecketsFragment.PARENTORDERLIST_NOTCHECK.size() > 0) {
            for (int i = 0; i < TecketsFragment.PARENTORDERLIST_NOTCHECK.size(); i++) {
                if (TecketsFragment.PARENTORDERLIST_NOTCHECK.get(i).getCotab_passenger_card() != null) {
                    if (idCard.equals(TecketsFragment.PARENTORDERLIST_NOTCHECK.get(i).getCotab_passenger_card())) {
                        sb.append(TecketsFragment.PARENTORDERLIST_NOTCHECK.get(i).
                                getCotab_child_order_id() + ",");
                        index = i;
                    }
                }
            }
        }
        if (sb.length() > 0) {

            // Drops the trailing comma left by the loop.
            ids = sb.substring(0, sb.length() - 1);
        } else {
            ids = "";
        }
        return index;
    }
}
