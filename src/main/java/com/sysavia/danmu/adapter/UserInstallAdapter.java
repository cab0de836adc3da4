/*
 * Lists DownLoadInfo entries, one guanzhu_item row each, showing icon, name and category, and
 * reports row taps. Each row container carries its DownLoadInfo as its tag and has the adapter as
 * its click listener. onClick hands the view and that tag to the ItemClickListener given to
 * setItemClickListener, which must be set before the first tap because onClick calls it without a
 * null check.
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
import com.sysavia.danmu.bean.DownLoadInfo;

import java.util.List;

public class UserInstallAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context mContext;
    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    public List<DownLoadInfo> mDatas;
    public ItemClickListener mClickListener;


    public UserInstallAdapter(Context context, List<DownLoadInfo> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhu_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Rows map one-to-one onto list positions, with no header offset.
            DownLoadInfo downLoadInfo = mDatas.get(position);

            // The tag is what onClick passes to the listener as data.
            itemViewHolder.guanzhu_item_rr.setTag(downLoadInfo);
            //图标
            Glide.with(mContext).load(downLoadInfo.gameIconUrl).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).into(itemViewHolder.gameIcon);
            //分类
            itemViewHolder.gameCategory.setText(downLoadInfo.category);
            //名字
            itemViewHolder.gameName.setText(downLoadInfo.gameName);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    //给adapter定一个点击事件
    public void setItemClickListener(ItemClickListener mListener) {
        mClickListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Precondition: setItemClickListener has been called, since a null mClickListener makes
        // this throw.
        mClickListener.OnClick(v, v.getTag());
    }

    public interface ItemClickListener {
        void OnClick(View view, Object data);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView gameName, gameCategory;

        public ImageView gameIcon;

        public RelativeLayout guanzhu_item_rr;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Only the row container is clickable; icon and texts carry no listener.
            guanzhu_item_rr = (RelativeLayout) itemView.findViewById(R.id.guanzhu_item_rr);
            guanzhu_item_rr.setOnClickListener(UserInstallAdapter.this);
            gameIcon = (ImageView) itemView.findViewById(R.id.guanzhu_item_fugai_image);

            gameName = (TextView) itemView.findViewById(R.id.guanzhu_item_username_text);
            gameCategory = (TextView) itemView.findViewById(R.id.guanzhu_item_userintro_text);

        }
    }


}
