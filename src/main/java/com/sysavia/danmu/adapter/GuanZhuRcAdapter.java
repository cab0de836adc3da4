/*
 * Shows a RecyclerView of users built from a caller-owned list of GuanZhuBean, with each row
 * drawing an avatar, a name and an intro, and with an optional loading footer at the end. The
 * footer sits in the same list as the data, so getItemCount, getItemViewType and onBindViewHolder
 * all see it and must agree that it is last. Row taps are handled by the adapter itself. Each row
 * layout has the adapter as its listener and carries its bean as a tag, and onClick passes the
 * view and the bean to the ItemClickListener from setItemClickListener. That listener must be set
 * before any row is tapped.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.GuanZhuBean;

import java.util.List;

/**
 * 关注/粉丝列表适配器。The footer is a null placeholder appended to mList while mHasFoot is true.
 */
public class GuanZhuRcAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder; the two values only need to
     * differ from each other.
     */
    public static final int TYPE_ITEM = 1; // 普通Item View
    public static final int TYPE_FOOT = 2; // 底部FootView

    public ItemClickListener mClickListener;
    private Context mContext;
    /**
     * The caller's own list, not a copy, so the null added and removed by the footer methods is
     * visible to the caller too.
     */
    private List<GuanZhuBean> mList;
    /**
     * True while the last list entry is the footer placeholder; setting it directly skips the list
     * edit that the two footer methods make.
     */
    public boolean mHasFoot = false;

    public GuanZhuRcAdapter(Context context, List<GuanZhuBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 users and a footer, the list holds 6 entries, so position 5 is TYPE_FOOT and
        // positions 0 to 4 are TYPE_ITEM; without a footer every position is an item.
        return mHasFoot && position == getItemCount() - 1 ? TYPE_FOOT : TYPE_ITEM;
    }

    /**
     * The mHasFoot guard makes repeated calls add only one null; notifyDataSetChanged rebinds
     * every row, not just the new one.
     */
    public void addFootView() {
        if (!mHasFoot) {
            mHasFoot = true;
            mList.add(null);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops whatever entry is last, which addFootView made the null placeholder, so the next page
     * of beans should be appended only after this call, or the null stays among them.
     */
    public void removeFootView() {
        if (mHasFoot) {
            mHasFoot = false;
            if (mList.size() != 0) {
                mList.remove(mList.size() - 1);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // Both layouts are inflated with attachToRoot false, because RecyclerView attaches the
            // row view itself.
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder rows are bound; the footer shows its layout exactly as inflated.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GuanZhuBean bean = mList.get(position);
            if (bean == null) {
                return;
            }
            // onClick reads this tag back with getTag, so the listener receives the tapped row's
            // user.
            itemViewHolder.guanzhu_item_rr.setTag(bean);
            // One default avatar serves as both placeholder and error image, so a row whose
            // user_icon fails to load still shows it.
            Glide.with(mContext)
                    .load(bean.getUser_icon())
                    .placeholder(R.mipmap.moren_weitouxiang)
                    .error(R.mipmap.moren_weitouxiang)
                    .into(itemViewHolder.user_icon);
            itemViewHolder.user_name.setText(bean.getUser_name());
            itemViewHolder.user_intro.setText(bean.getUser_intro());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; when present, the footer placeholder counts as a row.
        return mList == null ? 0 : mList.size();
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // v is the tapped row layout and v.getTag() is the bean that onBindViewHolder stored on
        // it.
        mClickListener.OnClick(v, v.getTag());
    }

    public interface ItemClickListener {
        void OnClick(View view, Object object);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout guanzhu_item_rr;
        public ImageView user_icon;
        public TextView user_name, user_intro;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Only this RelativeLayout gets the adapter as its click listener, and it is the same
            // view whose tag onBindViewHolder sets.
            guanzhu_item_rr = (RelativeLayout) itemView.findViewById(R.id.guanzhu_item_rr);
            guanzhu_item_rr.setOnClickListener(GuanZhuRcAdapter.this);
            user_icon = (ImageView) itemView.findViewById(R.id.guanzhu_item_fugai_image);
            user_name = (TextView) itemView.findViewById(R.id.guanzhu_item_username_text);
            user_intro = (TextView) itemView.findViewById(R.id.guanzhu_item_userintro_text);
        }
    }

    /**
     * Wraps the item_foot layout, which has nothing to bind.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
