/*
 * Shows a single centered dialog that lists ticket-sale rows through ListviewDialogAdapter and is
 * sized to the screen. getInstance must be called before showIKnowDialog, because it creates the
 * shared static Dialog that showIKnowDialog fills. The close button dismisses that dialog, clears
 * both static references so the next getInstance builds a new one, and reports selectNo to the
 * caller's callback.
 */
package com.sq.jz.driver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.adapter.ListviewDialogAdapter;
import com.sq.jz.driver.bean.SellTicketTab;
import com.sq.jz.driver.overrideview.MyListView;

import java.util.List;

public class ListviewDialog {
    /**
     * Shared across calls; in this class it is set together with builder and cleared together with
     * it, so getInstance can read builder.isShowing once instance is non-null.
     */
    private static ListviewDialog instance = null;
    public static Dialog builder;
    public static Context mContext;
    public List<SellTicketTab> sellTicketTabList;
    public ListviewDialogAdapter listviewDialogAdapter;

    private ListviewDialog() {
    }

    public static synchronized ListviewDialog getInstance(Context context) {
        // A dialog closed with the back key is not reused: a new one is bound to this context.
        if (instance == null || !builder.isShowing()) {
            instance = new ListviewDialog();
            builder = new AlertDialog.Builder(context).create();
            mContext = context;
        }
        return instance;
    }

    /**
     * The context must be an Activity, because the window manager is taken from it by a cast. The
     * row list goes to a new adapter on each call, so a repeated call rebuilds the list view.
     */
    public void showIKnowDialog(Context mContext, final ListviewSelectCallBack callback, String title, boolean istitle, List<SellTicketTab> sellTicketTabList) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
        builder.setCanceledOnTouchOutside(false);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_news_title);
        ImageView dialog_deal_close = (ImageView) view.findViewById(R.id.dialog_news_close);
        MyListView myListView = (MyListView) view.findViewById(R.id.mlv_dialog);
        listviewDialogAdapter = new ListviewDialogAdapter(mContext,sellTicketTabList);
        myListView.setAdapter(listviewDialogAdapter);
        dialog_title.setText(title);
        if (istitle) {
            dialog_title.setVisibility(View.VISIBLE);

        } else {
            dialog_title.setVisibility(View.GONE);

        }
        // Sizing and content are applied after show(), and setContentView replaces the
        // AlertDialog's default content with the inflated layout.
        builder.show();
        Window window = builder.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // On a 1080 by 1920 display this gives 918 wide and 1248 tall, with the int cast dropping
        // any fraction.
        p.width = (int) (d.getWidth() * 0.85);//宽度为屏幕的0.85
        p.height = (int) (d.getHeight() * 0.65);
        p.alpha = 1.0f;  //设置本身透明度
        window.setAttributes(p);
        window.setContentView(view);
        window.setWindowAnimations(R.style.dialogWindowAnim);  //设置窗体动画

        // selectNo is the only callback this dialog reports. Nulling the statics after dismiss
        // makes the next getInstance start fresh.
        dialog_deal_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                instance = null;
                builder = null;
                callback.selectNo();
            }
        });
        dialog_deal_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                instance = null;
                builder = null;
                callback.selectNo();
            }
        });
    }


    public interface ListviewSelectCallBack {
        public void selectYes();

        public void selectNormal();

        public void selectNo();
    }

}
