/*
 * Shows the in-trip navigation screen for the bus information passed in under the "busInformation"
 * extra. onCreate reads the extra, then binds the title bar and the arrive-at-destination button.
 * Tapping that button opens a confirmation dialog through DialogUtil. Only a "yes" answer moves on
 * to EndStrokeActivity, and the back title closes the screen.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.BusInformationTab;
import com.sq.jz.driver.utils.DialogUtil;
import com.sq.jz.driver.utils.WaitingDialog;

public class NavigationActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    /**
     * This field is never assigned here, so it stays null.
     */
    private MapView baiduMap; //百度地图

    private Button btn_end_destination;

    private BusInformationTab busInformation;

    private WaitingDialog waitingDialog;

    /**
     * Codes 0 and 1 show and hide the waiting dialog; codes 2 and 3 are accepted but do nothing.
     */
    Handler mHandler = new Handler(){
        public  void  handleMessage(Message msg){
            if(msg.what==0){
                waitingDialog.showWaitingDialog();
            }else if(msg.what==1){
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what ==2){
            }else if (msg.what == 3){
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        context = this;
        waitingDialog = new WaitingDialog(context);
        Intent intent = getIntent();
        Bundle bundle;
        // Only the intent is null-checked; getExtras() and the cast are used as-is.
        if (intent != null) {
            bundle = intent.getExtras();
            busInformation = (BusInformationTab) bundle.getSerializable("busInformation");
        }
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView)findViewById(R.id.tv_left_title);
        tv_right_title = (TextView)findViewById(R.id.tv_right_title);
        btn_end_destination = (Button)findViewById(R.id.btn_end_destination);
    }

    private void initData(){
        tv_title.setText("导航中");
        tv_left_title.setOnClickListener(this);
        btn_end_destination.setOnClickListener(this);
    }

    /**
     * Receives the driver's answer from the arrival dialog; only selectYes does anything.
     */
    DialogUtil.SelectCallBack selectCallBack = new DialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            // EndStrokeActivity is started with a bare intent, so no bus or task data is handed to
            // it, and this screen stays on the back stack.
            startActivity(new Intent(context,EndStrokeActivity.class));
        }

        @Override
        public void selectNo() {
        }

        @Override
        public void selectNormal() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.btn_end_destination:
                // The prompt asks the driver to confirm arrival and warns of complaint risk if not
                // actually there; the answer comes back through selectCallBack.
                DialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack, "", true, 16, "确定已到达目的地？若为到达目的地会存在被投诉的风险！", null);
                break;
        }
    }
}
