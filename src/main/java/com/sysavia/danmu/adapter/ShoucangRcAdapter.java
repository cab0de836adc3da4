/*
 * Feeds a RecyclerView a list with one fixed header row at position 0, a row for each list
 * element, and an optional footer row. The footer is a placeholder bean appended to the shared
 * data list, so positions 1 to size map to the list and the footer is the list's last element. The
 * adapter is the single click listener for the header's and the items' views, and it forwards each
 * click with the clicked view's tag to the registered ItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.bean.StarRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部和底部的列表适配器
 */
public class ShoucangRcAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final String TAG = ShoucangRcAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied, so addFootView and removeFootView also change the caller's
     * list.
     */
    public List mDatas = new ArrayList();
    public StarRateBean mBean;

    public static final int TYPE_ITEM = 1; //普通Item View
    public static final int TYPE_FOOT = 2; //底部FootView
    public static final int TYPE_HEADER = 3; //顶部HeaderView

    public boolean mHasFoot = false;//是否添加了底部
    /**
     * Recomputed on each getItemViewType call as getItemCount() - 1, the last position.
     */
    public int mFootPosition;

    public ShoucangRcAdapter(List datas, StarRateBean bean) {
        this.mDatas = datas;
        mBean = bean;
    }

    /**
     * 此方法用于设置布局的样式
     */

    @Override
    public int getItemViewType(int position) {

        // Example: three data beans plus the footer placeholder make size 4 and a count of 5, so
        // the footer is at position 4 and the header at 0.
        if (mDatas != null)
            mFootPosition = getItemCount()-1;

        // The footer check runs before the header check, so the last row is the footer whenever
        // one was added.
        if (mHasFoot && position == mFootPosition) {
            Log.d(TAG, "getItemViewType:  return TYPE_FOOT");
            //当添加了底部并且已经是底部的位置，返回的是TYPE_FOOT
            return TYPE_FOOT;
        } else if (position == 0) {

            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    // 在这个方法中inflat布局创建ViewHolder返回。
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a view type other than the three constants, but getItemViewType returns
        // only those three.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View aView = layoutInflater.inflate(R.layout.pinglun_demo_item, viewGroup, false);
            holder = new ItemViewHolder(aView);

        } else if (viewType == TYPE_FOOT) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View aView = layoutInflater.inflate(R.layout.item_foot, viewGroup, false);  //设置底部布局
            holder = new FootViewHolder(aView);
        } else if (viewType == TYPE_HEADER) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View aView = layoutInflater.inflate(R.layout.item_pinglun, viewGroup, false);
            holder = new HeaderViewHolder(aView);

        }
        return holder;
    }

    // 在这个方法中将数据加载到ViewHolder中。
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views are tagged with mBean so that clicks on them hand that bean to the
        // listener. Item views get no tag here, so their clicks pass whatever tag those views
        // already carry.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.imageView.setTag(mBean);
            headerHolder.relativeLayout.setTag(mBean);
        } else if (holder instanceof ItemViewHolder) {

        }
    }

    // 这个方法返回一共有多少个数据（含头部）。
    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so a null or empty list still shows the header.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView gameIcon;
        public RelativeLayout relativeLayout;

        public ItemViewHolder(View view) {
            super(view);
            gameIcon = view.findViewById(R.id.pinglun_icon_item);
            gameIcon.setOnClickListener(ShoucangRcAdapter.this);

            relativeLayout = view.findViewById(R.id.pinglun_item_rr);
            relativeLayout.setOnClickListener(ShoucangRcAdapter.this);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        public HeaderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imageView.setOnClickListener(ShoucangRcAdapter.this);
            relativeLayout = view.findViewById(R.id.item_pinglun_bobo);
            relativeLayout.setOnClickListener(ShoucangRcAdapter.this);
        }
    }

    /**
     * 添加底部
     */
    public void addFootView() {
        if (!mHasFoot) {
            Log.d(TAG, "addFootView: ");
            // The placeholder bean's only role is to occupy the last slot that getItemViewType
            // reports as the footer.
            mDatas.add(new GameDetailsPingLunListBean());
            // Guards against adding a second placeholder on repeated calls.
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 移除底部
     */
    public void removeFootView() {
        if (mHasFoot) {
            Log.d(TAG, "removeFootView: ");
            // Removes the last element on the assumption that the footer placeholder is still at
            // the end, which holds only if nothing was appended after addFootView.
            mDatas.remove(mDatas.size() - 1);
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }

    public ItemClickListener mClickListener;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mClickListener = mItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // mClickListener must be set through setItemClickListener before any header or item view
        // is clicked.
        mClickListener.OnClick(v, v.getTag());
    }

    public interface ItemClickListener {
        void OnClick(View view, Object object);
    }
}
