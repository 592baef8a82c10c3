/*
 * Shows every order of one type, named by the "orderType" extra, split into five status tabs.
 * initView builds five fragments that all get the same type name. initData binds a TabLayout to a
 * NoSlideViewPager whose adapter serves those prebuilt fragments with the titles array as tab
 * labels.
 */
package com.sq.jz.driver.activity.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.fragment.AllOrdersFragment;
import com.sq.jz.driver.fragment.FinishOrdersFragment;
import com.sq.jz.driver.fragment.ObsoleteOrderFragment;
import com.sq.jz.driver.fragment.ToStartOrdersFragment;
import com.sq.jz.driver.fragment.UnderWayOrderFragment;
import com.sq.jz.driver.overrideview.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

/*
* 按订单类型分页显示订单
* */
public class OrderTypeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TabLayout tb_name;
    private NoSlideViewPager order_pager;
    /**
     * The fragments are paired with titles by index, so this list and titles must keep the same
     * order and length.
     */
    List<Fragment> fragment;
    /**
     * Tab labels read by getPageTitle; their count must equal the fragment list's size.
     */
    private  String [] titles = {"全部", "待派车", "已派车", "已完成","已作废"};
    ViewPagerAdapter fradapter;
    private String typeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type);
        context=this;
        Intent intent=getIntent();
        if(intent!=null){
            // Type name for the screen title and for every fragment's arguments.
            typeName= intent.getExtras().getString("orderType");

        }
        initView();
        initData();

    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_left_title= (TextView) findViewById(R.id.tv_left_title);
        tv_right_title= (TextView) findViewById(R.id.tv_right_title);
        tb_name= (TabLayout) findViewById(R.id.tb_name);
        order_pager= (NoSlideViewPager) findViewById(R.id.order_pager);
        fragment=new ArrayList<>();
        AllOrdersFragment allOrdersFragment = new AllOrdersFragment();
        // One Bundle instance is given to all five fragments, so each receives the same
        // "typeName".
        Bundle bundle=new Bundle();
        bundle.putString("typeName",typeName);
        allOrdersFragment.setArguments(bundle);
        ToStartOrdersFragment toStartOrdersFragment=new ToStartOrdersFragment();
        toStartOrdersFragment.setArguments(bundle);
        FinishOrdersFragment finishOrdersFragment=new FinishOrdersFragment();
        finishOrdersFragment.setArguments(bundle);
        UnderWayOrderFragment underWayOrderFragment=new UnderWayOrderFragment();
        underWayOrderFragment.setArguments(bundle);
        ObsoleteOrderFragment obsoleteOrderFragment=new ObsoleteOrderFragment();
        obsoleteOrderFragment.setArguments(bundle);

        // Order added here is the tab order: index 0 is all orders and index 4 is
        // ObsoleteOrderFragment.
        fragment.add(allOrdersFragment);
        fragment.add(toStartOrdersFragment);
        fragment.add(finishOrdersFragment);
        fragment.add(underWayOrderFragment);
        fragment.add(obsoleteOrderFragment);
    }

    private void initData() {
        tv_title.setText(typeName+"订单");
        tv_left_title.setOnClickListener(this);
        // Keeps the selected tab in step when the pager page changes.
        order_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tb_name));
        fradapter=new ViewPagerAdapter(getSupportFragmentManager());
        order_pager.setAdapter(fradapter);
        // Called after setAdapter so the tabs are built from the adapter's count and page titles.
        tb_name.setupWithViewPager(order_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title:
                finish();
                break;
        }
    }
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than creating new ones.
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // toUpperCase leaves these Chinese titles unchanged.
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return super.isViewFromObject(view, o);
        }
    }
}
