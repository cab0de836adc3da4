/*
 * Lists notices that a reserved game is now available. Each row shows a styled title with the game
 * name highlighted, a time, and a fixed reply sentence built around the same name. A null appended
 * to the shared list acts as a loading footer, which getItemViewType recognises at the last
 * position while mHasFoot is set. The whole row carries its bean as a tag and sends taps to this
 * adapter, which hands the bean to ItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.M_informBean;

import java.util.List;

public class MessageInformAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    public boolean mHasFoot = false;
    public ItemClickListener mClickListener;
    public int mFootPosition;
    private Context mContext;
    private List<M_informBean> mList;
    /**
     * Colour for the game name inside the title, parsed once in the constructor.
     */
    private int nameColor;

    public MessageInformAdapter(Context context, List<M_informBean> list) {
        nameColor = Color.parseColor("#3abee9");
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // Example: two beans plus the footer null give getItemCount 3, so position 2 is
            // TYPE_FOOT.
            mFootPosition = getItemCount() - 1;
        }
        return mHasFoot && position == mFootPosition ? TYPE_FOOT : TYPE_ITEM;
    }

    public void addFootView() {
        if (!mHasFoot) {
            // Adds to the caller's own list. The guard keeps a second call from adding another
            // null.
            mList.add(null);
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }
    public void removeFootView() {
        if (mHasFoot) {
            // The size check keeps remove from being called with index -1 on an empty list.
            if (mList.size() != 0) {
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.minform_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Footer positions get a FootViewHolder, so a null here can only come from elsewhere
            // in the list.
            M_informBean m_informBean = mList.get(position);
            if (m_informBean !=null){
                //数据传递
                itemViewHolder.minform_rr.setTag(m_informBean);
                String str = "您预约的 ";
                String game_name = m_informBean.getGame_name();
                String other = " 已上架";
                String sum = str+ game_name + other;
                SpannableStringBuilder sp = new SpannableStringBuilder(sum);
                // Example: for a four-character game name, str has length 5 (four characters plus
                // a space). The name then spans 5 to 9 in the highlight colour, and the two 16 dip
                // spans cover 0 to 5 and 9 to the end.
                sp.setSpan(new AbsoluteSizeSpan(16, true), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(nameColor), str.length(), str.length() + game_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(16, true), str.length() + game_name.length(), sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.minform_name_text.setText(sp);
                itemViewHolder.minform_time_text.setText(m_informBean.getTime());
                // The reply line repeats the game name inside a fixed sentence, with no spaces
                // around it and no spans.
                itemViewHolder.mreply_content_text.setText("你预约的"+m_informBean.getGame_name()+"已支持中文上架,请前往下载。");

            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the bean set as the row's tag in onBindViewHolder. The listener is called without
        // a null check, so it must be registered before any tap.
        mClickListener.OnClick(v, v.getTag());
    }

    public interface ItemClickListener {
        void OnClick(View v, Object object);
    }

    /**
     * Only the row layout is clickable, and the adapter is set as its listener once per holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView minform_name_text;
        public TextView minform_time_text;
        public TextView mreply_content_text;
        public RelativeLayout minform_rr;

        public ItemViewHolder(View itemView) {
            super(itemView);
            minform_name_text=itemView.findViewById(R.id.minform_name_text);
            minform_time_text=itemView.findViewById(R.id.minform_time_text);
            mreply_content_text=itemView.findViewById(R.id.mreply_content_text);
            minform_rr = (RelativeLayout) itemView.findViewById(R.id.minform_rr);
            minform_rr.setOnClickListener(MessageInformAdapter.this);
        }
    }

    /**
     * Wraps the shared footer layout; onBindViewHolder binds nothing to it.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(final View itemView) {
            super(itemView);
        }
    }

}
