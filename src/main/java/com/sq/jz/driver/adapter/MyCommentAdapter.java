/*
 * Renders each CommentTab as a row showing the passenger's rating, comment text, order number,
 * start and end stops, nickname and phone. Rows are recycled through a ViewHolder kept in the
 * view's tag, so views are looked up only when a row is first inflated. Both items and ids are
 * left unexposed, so callers work with their own list by position.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.CommentTab;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    private List<CommentTab> commentList;
    private Context context;


    public MyCommentAdapter(Context context, List<CommentTab> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        // The row count reads the caller's list each time, so the caller's additions or removals
        // show after notifyDataSetChanged.
        return commentList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // Only a newly inflated row looks up its views; recycled rows get the holder back from the
        // tag set below.
        if (view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.adapter_my_comment,null);
            holder.my_ratingbar= (RatingBar) view.findViewById(R.id.my_ratingbar);
            holder.tv_comment= (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_comment_id= (TextView) view.findViewById(R.id.tv_comment_id);
            holder.tv_comment_strAdd= (TextView) view.findViewById(R.id.tv_comment_strAdd);
            holder.tv_comment_endAdd= (TextView) view.findViewById(R.id.tv_comment_endAdd);
            holder.tv_comment_name= (TextView) view.findViewById(R.id.tv_comment_name);
            holder.tv_comment_phone= (TextView) view.findViewById(R.id.tv_comment_phone);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        CommentTab commentTab = commentList.get(i);
        // Every field is set only when non-null, so a null field leaves the text or rating the
        // recycled row last showed.
        if (commentTab!=null){
            //乘客评分
            if (commentTab.getComment_level()!=null) {
                // The level is turned into its string form and parsed as a float; for example, a
                // level of 4 becomes "4" and then 4.0f. A string form that is not a number makes
                // Float.valueOf throw NumberFormatException.
                holder.my_ratingbar.setRating(Float.valueOf(String.valueOf(commentTab.getComment_level())));
            }
            //评价内容
            if (commentTab.getComment_content()!=null){
                holder.tv_comment.setText(commentTab.getComment_content());
            }
            //订单编号
            if (commentTab.getDeposit_out_trade_no()!=null){
                holder.tv_comment_id.setText(commentTab.getDeposit_out_trade_no());
            }
            //起始站
            if (commentTab.getStart_addr()!=null){
                holder.tv_comment_strAdd.setText(commentTab.getStart_addr());
            }
            //结束站点
            if (commentTab.getEnd_addr()!=null){
                holder.tv_comment_endAdd.setText(commentTab.getEnd_addr());
            }
            //乘客名称
            if (commentTab.getNickname()!=null){
                holder.tv_comment_name.setText(commentTab.getNickname());
            }
            //乘客电话号码
            if (commentTab.getPhone()!=null){
                // The phone number is shown exactly as stored, with no formatting.
                holder.tv_comment_phone.setText(commentTab.getPhone());
            }
        }
        return view;
    }
    /**
     * Caches the row's rating bar and text views so that binding a recycled row needs no lookups.
     */
    private class ViewHolder{
        private RatingBar my_ratingbar;
        private TextView tv_comment;
        private TextView tv_comment_grade;
        private TextView tv_comment_id;
        private TextView tv_comment_strAdd;
        private TextView tv_comment_endAdd;
        private TextView tv_comment_name;
        private TextView tv_comment_phone;
    }
}
