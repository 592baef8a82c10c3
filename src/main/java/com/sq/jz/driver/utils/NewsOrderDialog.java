/*
 * Presents a new order as a single centered dialog showing route, times, fare, passenger count and
 * remarks, with one button to grab the order and one to close the dialog. getInstance supplies the
 * shared static Dialog that showIKnowDialog fills. Both buttons dismiss it, clear the statics so
 * the next getInstance creates a fresh one, and then report selectYes or selectNo to the callback.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.jz.driver.R;

public class NewsOrderDialog {
    private static NewsOrderDialog instance = null;
    public static Dialog builder;

    private NewsOrderDialog(){}

    public static synchronized NewsOrderDialog getInstance(Context context) {
        // A dialog closed with the back key is not reused: a new one is bound to this context.
        if (instance == null || !builder.isShowing()) {
            instance = new NewsOrderDialog();
            builder = new AlertDialog.Builder(context).create();
        }
        return instance;
    }

    /**
     * mContext must be an Activity, because its window manager is taken by a cast; every text
     * argument is placed into its matching view as given.
     */
    public void showIKnowDialog(Context mContext, final int dialogType, final SelectCallBack callback, String title, boolean istitle, final int titleSize,
                                String str_address, String end_address, String start_date,
                                                    String end_date, String money, String ed_people, String tv_remark,String i_kown_btn_text) {
        // When getInstance returned a dialog that is still on screen, it is closed first so the
        // new order's details take its place rather than being stacked on top.
        if (builder != null && builder.isShowing())
        {
            builder.dismiss();
        }
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.news_order_dialog, null);
        builder.setCanceledOnTouchOutside(false);
        ImageView cancel = (ImageView) view.findViewById(R.id.dialog_news_close);
        Button ok = (Button) view.findViewById(R.id.dialog_news_rob);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_news_title);
        TextView  tv_str_address  = (TextView) view.findViewById(R.id.orders_str_address);
        TextView  tv_end_address  = (TextView) view.findViewById(R.id.orders_end_address);
        TextView  tv_str_times  = (TextView) view.findViewById(R.id.orders_str_times);
        TextView  tv_end_times  = (TextView) view.findViewById(R.id.orders_end_times);
        TextView  tv_total  = (TextView) view.findViewById(R.id.orders_total);
        TextView  tv_order_remarks  = (TextView) view.findViewById(R.id.tv_order_remarks);
        TextView  tv_people  = (TextView) view.findViewById(R.id.ed_orders_people);
        dialog_title.setText(title);
        tv_str_address.setText(str_address);
        tv_end_address.setText(end_address);
        tv_str_times.setText(start_date);
        tv_end_times.setText(end_date);
        tv_total.setText(money);
        tv_people.setText(ed_people);
        tv_order_remarks.setText(tv_remark);
        // Styling, sizing and content are applied only when the dialog is not visible, which is
        // the normal case after the dismiss above.
        if (!builder.isShowing()) {
            if (istitle) {
                dialog_title.setVisibility(View.VISIBLE);

            } else {
                // Without a title, the body texts share one fixed color, and titleSize is applied
                // to the hidden title in setTextSize's default unit, scaled pixels.
                dialog_title.setVisibility(View.GONE);
                dialog_title.setTextSize(titleSize);
                tv_str_address.setTextColor(0xFF656565);
                tv_end_address.setTextColor(0xFF656565);
                tv_str_times.setTextColor(0xFF656565);
                tv_end_times.setTextColor(0xFF656565);
                tv_total.setTextColor(0xFF656565);
                tv_people.setTextColor(0xFF656565);
                tv_order_remarks.setTextColor(0xFF656565);
            }
            builder.show();
            Window window = builder.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager m = ((Activity) mContext).getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // Only width is set, to 85% of the screen (918 pixels on a 1080-wide display); height
            // keeps the value the window already had.
            p.width = (int) (d.getWidth() * 0.85);//宽度为屏幕的0.85
            p.alpha = 1.0f;  //设置本身透明度
            window.setAttributes(p);
            window.setContentView(view);
            window.setWindowAnimations(R.style.dialogWindowAnim);  //设置窗体动画
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                NewsOrderDialog.instance = null;
                NewsOrderDialog.builder = null;
                callback.selectNo();
            }
        });
        // Grabbing the order reports selectYes; selectNormal is never called from this class.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                NewsOrderDialog.instance = null;
                NewsOrderDialog.builder = null;
                callback.selectYes();
            }
        });

    }


    public interface SelectCallBack {
        public void selectYes();

        public void selectNormal();

        public void selectNo();
    }

}
