/*
 * Shows a pull-to-refresh list of orders whose child order status is 4 and whose dispatcher id is
 * the stored user id, fetched ten per page from the order list endpoint. onCreateView reads the
 * token and the "typeName" argument, wires the list and its listeners, then loads page 1.
 * Pull-down reloads page 1 and replaces the entries; pull-up appends the page after temp. Every
 * request goes through getOrderList, which builds its parameters with requestDispatcherTask and
 * posts them asynchronously; the callback changes parentOrderTab, the list the adapter was built
 * on, and then notifies the adapter.
 */
package com.sq.jz.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.activity.dispatcher.OrderDetailsActivity;
import com.sq.jz.driver.adapter.OrderDetailsAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class ToStartOrdersFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private Context context;
    private WaitingDialog waitingDialog;
    /**
     * The adapter is built on this list, and the callbacks change it in place before calling
     * notifyDataSetChanged.
     */
    private List<ParentOrderTab> parentOrderTab;
    /**
     * Kind of the latest load: 0 before any pull, 1 after a pull-down, 2 after a pull-up. It is
     * read when a response arrives, not stored with each request.
     */
    private int refresh;
    /**
     * Formatted once in initData, so both pull labels show the moment the listeners were
     * installed.
     */
    private String time;
    /**
     * Read from preferences in onCreateView, with an empty string if none was stored, and sent
     * with every request.
     */
    private String token;
    /**
     * Last page loaded. It is reset to 1 when a refresh response arrives.
     */
    private int temp = 1;
    private OrderDetailsAdapter orderDetailsAdapter;
    private PullToRefreshListView prlv_orders_list;
    private List<ChildOrderTab> childOrderList;
    /**
     * Set from the "typeName" argument; requestDispatcherTask and the item click call equals on
     * it, so the fragment needs that argument before its view is created.
     */
    private String typeName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_orders_list, container, false);
        context = getActivity();
        waitingDialog = new WaitingDialog(context);
        token = (String) SPUtils.get(context, "user_token", "");
        Bundle bundle = getArguments();
        if(bundle!=null){
            typeName = bundle.getString("typeName");
        }
        // initView must run first: initData attaches listeners to the list view it finds, and the
        // request callbacks update the adapter it creates.
        initView();
        initData();
        getOrderList(1,10);
        return rootView;
    }

    private void initView() {
        prlv_orders_list = (PullToRefreshListView) rootView.findViewById(R.id.prlv_orders_list);
        parentOrderTab = new ArrayList<ParentOrderTab>();
        orderDetailsAdapter = new OrderDetailsAdapter(context, parentOrderTab);
        prlv_orders_list.setAdapter(orderDetailsAdapter);
    }

    private void initData() {
        // BOTH turns on the pull-down (refresh) and the pull-up (load more) callbacks.
        prlv_orders_list.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_orders_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Marks the coming response as a refresh, so it clears the list and resets temp
                // before page 1 is added.
                refresh = 1;
                getOrderList(1,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // Fewer than ten entries means the first page was not full, so nothing more is
                // requested and message 2 only stops the animation. Example: with 7 entries
                // nothing is sent; with 10 entries and temp 1, page 2 is requested.
                if (parentOrderTab.size()>=10){
                    // The page counter moves to the next page only when it arrives, so a failed
                    // load asks for the same page again.
                    getOrderList(temp + 1,10);
                }else {
                    mHandler.sendEmptyMessage(2);
                }

            }
        });
        /**
         * listView的点击事件
         */
        prlv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only 包车 orders open details. The position is reduced by one because the
                // pull-to-refresh list counts its loading header as position 0, so a tap at
                // position 1 opens entry 0.
                if (typeName.equals("包车")){
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parentOrder", (Serializable) parentOrderTab.get(i-1));
                    // The int 2 is boxed to Integer, which putSerializable accepts.
                    bundle.putSerializable("orders", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            default:
            break;
        }
    }

    /**
     * 获取订单列表
     * @param page
     * @param pageSize
     */
    private void getOrderList(int page, final int pageSize) {
        // Shows the waiting dialog. Every response path below dismisses it.
        mHandler.sendEmptyMessage(0);
        // The parameter map is built before the call, so the page number and typeName are fixed
        // when the request is sent.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ORDERLIST, requestDispatcherTask(page,pageSize),  new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                // Failure leaves parentOrderTab and temp as they were; the dialog is dismissed, a
                // toast and a log line are shown, and the pull animation ends.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_orders_list.onRefreshComplete();
            }
            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if(response!=null){
                    // The clear runs before the code is checked, so a refresh answered with any
                    // code other than "1" leaves the list empty.
                    if (refresh == 1) {
                        temp = 1;
                        parentOrderTab.clear();
                        orderDetailsAdapter.notifyDataSetChanged();
                    }
                    if(response.getCode()!=null){
                        if(response.getCode().equals("1")){
                            // Records the page just loaded. Example: a pull-up for page 2
                            // succeeds, temp becomes 2, and the next pull-up asks for page 3.
                            temp = page;
                            if(response.getList()!=null){
                                // A null or empty list adds nothing, but the adapter is still
                                // notified, which redraws it after a refresh clear.
                                if(response.getList().size()>0)
                                    parentOrderTab.addAll(response.getList());
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                        }else if(response.getCode().equals("2")){
                            // The session has ended: the stored login flag is set to false and the
                            // login screen opens; the list is left as it is.
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                        }else if(response.getCode().equals("3")){
                            // Codes 3, 4 and 6 to 9 only show the server's message; code 5 or any
                            // other code shows nothing.
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }else {
                    // A null body skips the refresh clear above, so the old entries stay on
                    // screen.
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                // Ends the pull animation on every response path, including the error-code
                // branches.
                prlv_orders_list.onRefreshComplete();
            }
        });

    }

    /**
     * 设置派单信息
     * @param page
     * @param pageSize
     * @return
     */
    private Map<String, Object> requestDispatcherTask(int page,int pageSize) {
        // Builds the parameters for one page. order_type is 3 for 包车 and 1 for any other type
        // name; child_order_status 4 picks the orders this fragment lists.
        Map<String, Object> object = new HashMap<String, Object>();
        object.put("token",token);
        if(typeName.equals("包车")){
            object.put("parentOrderTab.order_type", 3);
        }else {
            object.put("parentOrderTab.order_type", 1);
        }
        object.put("parentOrderTab.childOrderTab.child_order_status", 4);
        // The stored user id defaults to 0L. Casting the returned Object to long unboxes it, so
        // the stored value must be a Long.
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("parentOrderTab.dispatcher_visible", 1);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * 显示/关闭等待框，结束刷新
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    waitingDialog.showWaitingDialog();
                    break;
                case 1:
                    waitingDialog.dismissWaitingDialog();
                    break;
                case 2:
                    prlv_orders_list.onRefreshComplete();
                    break;
                case 3:
                    break;
            }
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // temp is the only field reset here; the list and refresh keep their values.
        temp = 1;
    }

}
