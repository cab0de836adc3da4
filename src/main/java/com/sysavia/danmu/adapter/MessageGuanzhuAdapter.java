/*
 * Lists follow notifications. Each row shows the follower's avatar, the follower's nickname with a
 * follow message, and a time. A null appended to the shared list acts as a loading footer, which
 * getItemViewType recognises at the last position while mHasFoot is set. The avatar and the whole
 * row both send clicks to this adapter, which passes the bean bound to the clicked view on to
 * ItemClickListener. The receiver can tell the avatar from the row by the clicked view's id.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.M_guanzhuBean;

import java.util.List;

public class MessageGuanzhuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    public boolean mHasFoot = false;
    public ItemClickListener mClickListener;
    public int mFootPosition;
    private Context mContext;
    private List<M_guanzhuBean> mList;
    /**
     * Colour for the nickname part of the notification text, parsed once in the constructor.
     */
    private int nameColor;

    public MessageGuanzhuAdapter(Context context, List<M_guanzhuBean> list) {
        nameColor = Color.parseColor("#3abee9");
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // Example: three beans plus the footer null give getItemCount 4, so position 3 is
            // TYPE_FOOT.
            mFootPosition = getItemCount() - 1;
        }
        return mHasFoot && position == mFootPosition ? TYPE_FOOT : TYPE_ITEM;
    }

    public void addFootView() {
        if (!mHasFoot) {
            // The null goes into the caller's own list. Call removeFootView before adding more
            // data, so that the null is the element removed.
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
        // Includes the footer null, so the count is one more than the number of beans while
        // mHasFoot is true.
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mguanzhu_item, parent, false);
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
            // Footer positions never get an ItemViewHolder, so a null here can only come from
            // elsewhere in the list.
            M_guanzhuBean m_guanzhuBean = mList.get(position);
            if (m_guanzhuBean !=null){
                //数据传递
                itemViewHolder.mguanzhu_rr.setTag(m_guanzhuBean);
                // Glide keeps its own tag on the avatar, so the bean goes under the avatar's id.
                itemViewHolder.mguanzhu_icon_image.setTag(R.id.mguanzhu_icon_image, m_guanzhuBean);

                Glide.with(mContext)
                        .load(m_guanzhuBean.getFrom_avatar())
                        .placeholder(R.mipmap.moren_weitouxiang)
                        .error(R.mipmap.moren_weitouxiang)
                        .into(itemViewHolder.mguanzhu_icon_image);

                String userName = m_guanzhuBean.getFrom_nickname();
                String other = " 关注了你";
                String sum = userName+ other;
                // Example: nickname "abc" gives sum "abc 关注了你". The colour span covers 0 to 3 for
                // the name, and the size span covers 3 to the end, including the leading space, at
                // 16 dip.
                SpannableStringBuilder sp = new SpannableStringBuilder(sum);
                sp.setSpan(new ForegroundColorSpan(nameColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(16, true), userName.length(), sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.mguanzhu_name_text.setText(sp);

                // The time string is shown as the bean returns it, unformatted.
                itemViewHolder.mguanzhu_time_text.setText(m_guanzhuBean.getTime());
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both the avatar and the row report clicks here, each with the bean bound in
        // onBindViewHolder.
        mClickListener.OnClick(v, v.getId() == R.id.mguanzhu_icon_image ? v.getTag(R.id.mguanzhu_icon_image) : v.getTag());
    }

    public interface ItemClickListener {
        /**
         * object is the clicked row's bean.
         */
        void OnClick(View v, Object object);
    }

    /**
     * Sets the adapter as click listener on the avatar and the row once per holder. Rebinding
     * therefore only changes the tags, not the listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mguanzhu_icon_image;
        private TextView mguanzhu_name_text;
        private TextView mguanzhu_time_text;
        public RelativeLayout mguanzhu_rr;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mguanzhu_icon_image=itemView.findViewById(R.id.mguanzhu_icon_image);
            mguanzhu_icon_image.setOnClickListener(MessageGuanzhuAdapter.this);
            mguanzhu_rr = (RelativeLayout) itemView.findViewById(R.id.mguanzhu_rr);
            mguanzhu_rr.setOnClickListener(MessageGuanzhuAdapter.this);
            mguanzhu_name_text=itemView.findViewById(R.id.mguanzhu_name_text);
            mguanzhu_time_text=itemView.findViewById(R.id.mguanzhu_time_text);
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
