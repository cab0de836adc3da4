/*
 * Shows featured game entries in a RecyclerView, with an optional loading footer at the end. The
 * footer is a null element that addFootView appends to the shared data list and removeFootView
 * takes off again. While mHasFoot is set, getItemViewType treats the last position as the footer.
 * Each item row carries its bean as the tag of its clickable layout, and the adapter itself is
 * that layout's click listener. It forwards the bean to the registered ItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.JingXuanBean;

import java.util.ArrayList;
import java.util.List;

public class JingXuanAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    public ItemClickListener mListener;
    /**
     * Recomputed as the last index on every getItemViewType call, so it follows the current list
     * size.
     */
    public int mFootPosition;
    public static String TAG = JingXuanAdapter.class.getSimpleName();
    /**
     * The constructor replaces this with the caller's list, held by reference. The footer methods
     * add to and remove from that same list, so the caller's list contains the null footer entry
     * too.
     */
    public List<JingXuanBean> mDatas = new ArrayList<JingXuanBean>();
    public boolean mHasFoot = false;

    public JingXuanAdapter(List<JingXuanBean> list) {
        Log.d(TAG, "JingXuanAdapter: ");
        mDatas = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shouye_item, parent, false);
            holder = new JingXuanAdapter.ItemHolder(view);
        } else if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            holder = new JingXuanAdapter.FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i("zyy--------", "onBindViewHolder(RecyclerView.ViewHolder holder, int position)" + position);
        if (holder instanceof JingXuanAdapter.ItemHolder) {
            Log.i("zyy--------", "onBindViewHolder------position" + position);
            JingXuanAdapter.ItemHolder itemHolder = (JingXuanAdapter.ItemHolder) holder;
            Log.i("zyy--------", "onBindViewHolder------position" + position);
            // The footer position always gets a FootViewHolder, so this check only matters for a
            // null placed elsewhere in the list.
            JingXuanBean jingXuanBean = mDatas.get(position);
            if (jingXuanBean != null) {

            // Glide shows the default image while loading and also when the load fails.
            Glide.with(holder.itemView.getContext())
                    .load(jingXuanBean.game_image_url)
                    .placeholder(R.mipmap.moren_tupian_shouye)
                    .error(R.mipmap.moren_tupian_shouye)
                    .into(itemHolder.gameImg);
            itemHolder.gameNameTv.setText(jingXuanBean.game_name);
            itemHolder.gameIntroTv.setText(jingXuanBean.brief_intro);
            itemHolder.tuijianTv.setText(jingXuanBean.tuijian);
            itemHolder.xiaoxiNumTv.setText(jingXuanBean.xiaoxi_num);
            itemHolder.zanNumTv.setText(jingXuanBean.zan_num);
            //数据传递
            itemHolder.relativeLayout.setTag(jingXuanBean);
            }
        } else if (holder instanceof JingXuanAdapter.FootViewHolder) {
            Log.i("zyy--------", "(holder instanceof FootViewHolder)------position" + position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        //最后一项在添加了脚布局时为 footView
        if (mDatas != null) {
            // Example: with five beans plus the footer null, getItemCount is 6 and mFootPosition
            // is 5. So only position 5 becomes TYPE_FOOT, and only while mHasFoot is true.
            mFootPosition = getItemCount() - 1;
        }

        if (mHasFoot && position == mFootPosition) {
            Log.d(TAG, "getItemViewType:  return TYPE_FOOT");
            return TYPE_FOOT;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer null too, so the footer takes one adapter position of its own.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The mHasFoot guard keeps repeated calls from adding more than one null. The whole list is
     * redrawn afterwards.
     */
    public void addFootView() {
        if (!mHasFoot) {
            Log.d(TAG, "addFootView: ");
            mDatas.add(null);
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Reports whether the footer null is currently in the list.
     */
    public boolean getStatus() {
        return mHasFoot;
    }

    /**
     * Drops the last element, which addFootView placed there, so nothing should be appended
     * between the two calls. The size check avoids removing at index -1 on an empty list.
     */
    public void removeFootView() {
        if (mHasFoot) {
            Log.d(TAG, "removeFootView: ");
            if (mDatas.size() != 0) {
                mDatas.remove(mDatas.size() - 1);
            }
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the row's views once. The row layout gets the adapter as click listener, so a tap
     * reaches onClick with the bean bound as the view's tag.
     */
    public class ItemHolder extends RecyclerView.ViewHolder  {
        public ImageView gameImg;
        public TextView gameNameTv;
        public TextView tuijianTv;
        public TextView gameIntroTv;
        public TextView xiaoxiNumTv;
        public TextView zanNumTv;
        public RelativeLayout relativeLayout;



        public ItemHolder(View itemView) {
            super(itemView);
            gameImg = itemView.findViewById(R.id.shouye_item_image);
            gameNameTv = itemView.findViewById(R.id.shouye_item_gamename_text);
            gameIntroTv = itemView.findViewById(R.id.shouye_item_intro_text);
            tuijianTv=itemView.findViewById(R.id.shouye_item_name_tuijian_text);
            xiaoxiNumTv=itemView.findViewById(R.id.shouye_item_xiaoxinumber_text);
            zanNumTv=itemView.findViewById(R.id.shouye_item_zanumber_text);
            relativeLayout=itemView.findViewById(R.id.shouye_item_rl);
            relativeLayout.setOnClickListener(JingXuanAdapter.this);

        }

    }


    /**
     * jingXuanBean is null when the tapped view carries no JingXuanBean tag.
     */
    public interface ItemClickListener {
        void onItemClick(View v, JingXuanBean jingXuanBean);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        JingXuanBean jingXuanBean = null;

        // instanceof is false for a null tag, which leaves the bean null. With no listener
        // registered, the tap is ignored.
        if (v.getTag() instanceof JingXuanBean) {
            jingXuanBean= (JingXuanBean) v.getTag();
        }
        if (mListener != null) {
            mListener.onItemClick(v, jingXuanBean);
        }
    }

    /**
     * Holds the footer layout only; onBindViewHolder binds nothing to it.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(final View itemView) {
            super(itemView);

        }
    }

}
