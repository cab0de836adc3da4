/*
 * Builds the list of like notifications, one row per liked comment, with an optional load-more
 * footer at the end. The caller's list backs the rows directly. The footer is a null element
 * appended to that same list, and mHasFoot records that it is there, so getItemViewType can give
 * the last position the footer type. Taps on a row or its avatar go to this adapter's onClick,
 * which passes the tapped view and the bean bound to it on to the ItemClickListener. addFootView
 * and removeFootView are meant to be called as a pair around each page load.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.M_zanBean;

import java.util.List;

public class MessageZanAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    //内容
    public static final int TYPE_ITEM = 1;
    //底部FootView
    public static final int TYPE_FOOT = 2;
    // 是否有加载更多
    public boolean mHasFoot = false;
    //底部itemView位置
    public int mFootPosition;

    private int nameColor = Color.parseColor("#3abee9");
    private Context mContext;
    /**
     * The adapter keeps the caller's list instead of a copy, so the null footer added here is also
     * visible to the caller.
     */
    private List<M_zanBean> mList;
    public ItemClickListener mClickListener;

    public MessageZanAdapter(Context context, List<M_zanBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getItemViewType(int position) {
        if (mList != null){
            mFootPosition = getItemCount() - 1;
        }
        // Example: 5 beans plus the footer null gives a count of 6 and mFootPosition 5. Position 5
        // is then TYPE_FOOT only while mHasFoot is true.
        return mHasFoot && position == mFootPosition ? TYPE_FOOT : TYPE_ITEM;
    }
    /**
     * 加载更多
     */
    public void addFootView(){
        // This guard keeps the list to at most one null sentinel. If mList is null, the add below
        // throws a NullPointerException.
        if (!mHasFoot){
            mList.add(null);
            mHasFoot=true;
            notifyDataSetChanged();
        }
    }

    /**
     * 删除底部加载
     */
    public void removeFootView(){
        if (mHasFoot){
            // The size check avoids remove(-1) when the caller has emptied the list. Otherwise
            // this assumes the null footer is still the last element.
            if (mList.size() != 0){
                mList.remove(mList.size() - 1);
            }
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
   public class ItemViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout mzan_rr;
        public ImageView mzan_icon;
        private TextView mzan_name_text,mzan_content_text,mzan_time_text;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mzan_rr = itemView.findViewById(R.id.mzan_rr);
            // Both clickable views share this adapter as their listener. onClick tells them apart
            // by view id.
            mzan_rr.setOnClickListener(MessageZanAdapter.this);
            mzan_icon = itemView.findViewById(R.id.mzan_icon);
            mzan_icon.setOnClickListener(MessageZanAdapter.this);
            mzan_name_text = itemView.findViewById(R.id.mzan_name_text);
            mzan_content_text = itemView.findViewById(R.id.mzan_content_text);
            mzan_time_text = itemView.findViewById(R.id.mzan_time_text);
        }
    }
    public class FootViewHolder extends RecyclerView.ViewHolder{

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder =null;
        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mzan_item,parent,false);
            holder = new ItemViewHolder(view);
        }else if (viewType == TYPE_FOOT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot,parent,false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // For a footer position the holder is a FootViewHolder, so the null sentinel never reaches
        // this point. The null check below still guards against it.
        final M_zanBean zanBean = mList.get(position);
        if (zanBean != null){
            // The plain tag on the row is what onClick forwards for a row tap.
            itemHolder.mzan_rr.setTag(zanBean);
            // Glide keeps its own tag on the avatar, so the bean goes under the avatar's id.
            itemHolder.mzan_icon.setTag(R.id.mzan_icon, zanBean);

            Glide.with(mContext).load(zanBean.getFrom_avatar())
                    .placeholder(R.mipmap.moren_weitouxiang)
                    .error(R.mipmap.moren_weitouxiang)
                    .into(itemHolder.mzan_icon);
            String userName = zanBean.getFrom_nickname();
            String thing = " 赞了你的评论";
            // Example: the nickname "abc" gives "abc 赞了你的评论". Characters 0 to 3 get nameColor, and
            // characters 3 to the end get the size span. The nickname must not be null, because
            // its length() is used below.
            String string = userName+thing;
            SpannableStringBuilder sp=new SpannableStringBuilder(string);//spannableString
            sp.setSpan(new ForegroundColorSpan(nameColor),0,userName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//setForegroundColor
            // The true flag makes the size 16dp instead of 16px.
            sp.setSpan(new AbsoluteSizeSpan(16,true),userName.length(),string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//setTextSize
            itemHolder.mzan_name_text.setText(sp);//加载到TextView上

            itemHolder.mzan_time_text.setText(zanBean.getTime());
            itemHolder.mzan_content_text.setText(zanBean.getReview_content());

        }
        }
    }
    public void setItemClickListener(ItemClickListener listener){
        this.mClickListener = listener;
    }
    /**
     * Both the row and the avatar route here, each with the bean bound in onBindViewHolder. A
     * listener has to be set before the first click.
     */
    @Override
    public void onClick(View v) {
        mClickListener.OnClick(v, v.getId() == R.id.mzan_icon ? v.getTag(R.id.mzan_icon) : v.getTag());
    }

    /**
     * The data argument is the M_zanBean stored on the tapped view.
     */
    public interface ItemClickListener{
        public void OnClick(View v, Object data);
    }
}
