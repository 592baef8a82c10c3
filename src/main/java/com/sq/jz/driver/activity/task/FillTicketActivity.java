/*
 * Shows the ticket-fill form: fee, destination, ticket type, boarding city, and the passenger's
 * name and id. onCreate inflates the layout and then runs initView, which finds the views, before
 * initData, which sets the title and the click targets. This order matters, because initData uses
 * the views that initView found.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;

/**
 * 补票
 */

public class FillTicketActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TextView tv_tickets_fee;
    private TextView tv_termini;
    private TextView tv_ticket_type;
    private TextView tv_up_city;
    private LinearLayout ll_ticket_type;
    private EditText ed_user_name;
    private EditText ed_user_id;
    private Button btn_commit_ticket;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_ticket);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_tickets_fee = (TextView) findViewById(R.id.tv_tickets_fee);
        tv_termini = (TextView) findViewById(R.id.tv_termini);
        tv_ticket_type = (TextView) findViewById(R.id.tv_ticket_type);
        tv_up_city = (TextView) findViewById(R.id.tv_up_city);
        ll_ticket_type = (LinearLayout) findViewById(R.id.ll_ticket_type);
        ed_user_name = (EditText) findViewById(R.id.ed_user_name);
        ed_user_id = (EditText) findViewById(R.id.ed_user_id);
        btn_commit_ticket = (Button) findViewById(R.id.btn_commit_ticket);
    }

    /**
     * The back title, commit button and ticket-type row all share this activity's onClick.
     */
    private void initData() {
        tv_title.setText("补票");
        tv_left_title.setOnClickListener(this);
        btn_commit_ticket.setOnClickListener(this);
        ll_ticket_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back title has a case here, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
        }
    }
}
