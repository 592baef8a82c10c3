/*
 * Binds a caller-owned list of TaskTabVo records to ListView rows, caching each row's views in a
 * ViewHolder stored in the row's tag. Each row's delete view creates the shared WaitingDialog if
 * needed and calls delete with the row position. delete sends message 0 to mHandler to show the
 * dialog, then posts the stored token and the task id to ConfigUtils.SETCANNOTVISIBLE. Both
 * callbacks send message 1 to dismiss the dialog. On code "1" the task is removed from the same
 * list object the caller passed in and the list is redrawn; code "2" ends the login instead.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HistoryTaskAdapter extends BaseAdapter {

    private List<TaskTabVo> taskList;
    private Context context;
    private WaitingDialog waitingDialog;

    public HistoryTaskAdapter(Context context, List<TaskTabVo> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        // The count reads the shared list live, so a removal made in delete shows up once
        // notifyDataSetChanged runs.
        return taskList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed, so code that needs a row's data reads taskList by
        // position, as delete and requestDiverTask do.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // the tag set below.
        if (view==null){
            holder= new ViewHolder();
            // With a null parent the inflater ignores the layout_ attributes on the root of the
            // row layout.
            view= LayoutInflater.from(context).inflate(R.layout.adapter_historty_task, null);
            holder.sdv_task_avatar= (SimpleDraweeView) view.findViewById(R.id.sdv_task_avatar);
            holder.tv_history_tag= (TextView) view.findViewById(R.id.tv_history_tag);
            holder.tv_history_id= (TextView) view.findViewById(R.id.tv_history_id);
            holder.tv_task_states= (TextView) view.findViewById(R.id.tv_task_states);
            holder.tv_address_str= (TextView) view.findViewById(R.id.tv_address_str);
            holder.tv_address_end= (TextView) view.findViewById(R.id.tv_address_end);
            holder.tv_task_str_times= (TextView) view.findViewById(R.id.tv_task_str_times);
            holder.tv_task_end_times= (TextView) view.findViewById(R.id.tv_task_end_times);
            holder.tv_driver_name= (TextView) view.findViewById(R.id.tv_driver_name);
            holder.tv_task_fee= (TextView) view.findViewById(R.id.tv_task_fee);
            holder.tv_delete= (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        }else{
          holder=(ViewHolder) view.getTag();
        }
        TaskTabVo taskTab = taskList.get(i);

        // Each field is written only when it is non-null, so a recycled row keeps the text of the
        // item it last showed wherever the current item's field is null.
        if (taskTab!=null){
            //任务类型
            if (taskTab.getTask_type()!=null) {
                // Types 1 and 2 hide the order number and type 3 shows it; for example, type 3
                // sets the tag to 包车 and makes tv_history_id visible. Any other value leaves both
                // the tag text and the visibility as the recycled row had them.
                if (taskTab.getTask_type() == 1) {
                    holder.tv_history_tag.setText("专线定制");
                    holder.tv_history_id.setVisibility(View.GONE);

                } else if (taskTab.getTask_type() == 2) {
                    holder.tv_history_tag.setText("景区直通车");
                    holder.tv_history_id.setVisibility(View.GONE);
                } else if (taskTab.getTask_type() == 3) {
                    holder.tv_history_tag.setText("包车");
                    holder.tv_history_id.setVisibility(View.VISIBLE);
                }
            }
           //订单编号
            if (taskTab.getDeposit_out_trade_no()!=null) {
                // The order number is written whatever the type; only its visibility depends on
                // the type.
                holder.tv_history_id.setText(taskTab.getDeposit_out_trade_no());
            }
            //起点站
            if (taskTab.getRoute_start_station()!=null) {
                holder.tv_address_str.setText(taskTab.getRoute_start_station());
            }
            //终点站
            if (taskTab.getRoute_end_station()!=null) {
                holder.tv_address_end.setText(taskTab.getRoute_end_station());
            }
            //开始时间
            if (taskTab.getTask_start_time()!=null) {
                holder.tv_task_str_times.setText(taskTab.getTask_start_time());
            }
            //结束时间
            if (taskTab.getTask_end_time()!=null) {
                holder.tv_task_end_times.setText(taskTab.getTask_end_time());
            }
            //司机名称
            if (taskTab.getName()!=null) {
                holder.tv_driver_name.setText(taskTab.getName());
            }
        }
        // The listener is set again on every bind, so a recycled row deletes the position it now
        // shows rather than the one it was built for.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // One dialog serves every click, as mHandler uses the field for both show and
               // dismiss.
               if (waitingDialog == null) {
                   waitingDialog=new WaitingDialog(context);
               }
               delete(i);
            }
        });


        return view;
    }
    /**
     * Holds the row's child views so getView can skip the findViewById lookups for recycled rows.
     */
    public class ViewHolder{
        private SimpleDraweeView sdv_task_avatar;
        private TextView tv_history_tag;
        private TextView tv_history_id;
        private TextView tv_task_states;
        private TextView tv_address_str;
        private TextView tv_address_end;
        private TextView tv_task_str_times;
        private TextView tv_task_end_times;
        private TextView tv_driver_name;
        private TextView tv_task_fee;
        private TextView tv_delete;

    }

    /**
     *将订单设为不可见，成功后从列表移除
     */
    private void delete(final int i) {
        // Message 0 makes mHandler show the dialog; onClick has already created waitingDialog
        // before calling here.
        mHandler.sendEmptyMessage(0);
        // The task object is captured before the request starts, for use in the success branch.
        final TaskTabVo task = taskList.get(i);
        // The request parameters are built from position i at the moment of the call.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.SETCANNOTVISIBLE, requestDiverTask(i), new OkHttpUtils.RequestCallBack<TaskTabVo>() {
            @Override
            public void onError(Call request, Exception e) {
                // The dismiss message is sent on the error path as well as on the response path,
                // so the dialog never stays open after a reply.
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息："+request.request().toString()+e.toString());
            }

            @Override
            public void onResponse(TaskTabVo taskTabVo) {
                mHandler.sendEmptyMessage(1);
                // A null response shows the network-busy toast. A code that is not listed below,
                // such as "5", only dismisses the dialog.
                if (taskTabVo != null) {
                    if(taskTabVo.getCode()!=null){
                        if(taskTabVo.getCode().equals("1")) {
                            // The task itself is removed, as the list may have changed while the
                            // request was in flight.
                            taskList.remove(task);
                            notifyDataSetChanged();

                        }else if(taskTabVo.getCode().equals("2")){
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            // Setting login_status to false before opening LoginActivity marks the
                            // stored session as no longer valid.
                            SPUtils.put(context, "login_status", false);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }else if(taskTabVo.getCode().equals("3")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("4")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("6")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("7")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("8")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("9")){
                            T.showshort(context,taskTabVo.getMessage());
                        }else if(taskTabVo.getCode().equals("0")){
                            T.showshort(context,taskTabVo.getMessage());
                        }
                    }
                }else{
                    T.showshort(context,"网络繁忙，请稍后重试！");
                }
            }

        });
    }

    private Map<String, Object> requestDiverTask(int i) {
        Map<String, Object> object=new HashMap<>();
        // The token is the value stored under user_token in SPUtils.
        object.put("token", SPUtils.get(context, "user_token", ""));
        // The id sent under taskTab.ids is the id of this single task.
        object.put("taskTab.ids",taskList.get(i).getTask_id());
        return object;
    }
    /**
     * A Handler built without a Looper is bound to the thread that constructs the adapter. What 0
     * shows the dialog, what 1 dismisses it, and what 2 and 3 do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();

            } else if ( msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {

            } else if (msg.what == 3) {

            }
        }
    };
}
