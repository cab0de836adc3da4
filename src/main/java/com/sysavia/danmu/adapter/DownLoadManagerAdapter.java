/*
 * Lists downloads as RecyclerView rows, and the adapter itself is the click listener of every
 * row's button. Each bind stores the row's DownLoadInfo as the button's tag; onClick reads the tag
 * back and passes it to the single ItemClickListener, so setItemClickListener must be called
 * before any button is tapped. The list belongs to the caller and is changed in place by add and
 * clear, which notify nothing, so the caller must call a notify method afterwards.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.DownLoadInfo;
import com.sysavia.danmu.utils.HandleBtnEvent;

import java.util.List;

/**
 * The download manager's rows: icon, name and a button that shows the download progress or what
 * a tap does (打开 / 安装 / 下载), as HandleBtnEvent reports it.
 */
public class DownLoadManagerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<DownLoadInfo> mDatas;
    private ItemClickListener mClickListener;

    public DownLoadManagerAdapter(Context context, List<DownLoadInfo> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_manager_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        DownLoadInfo downLoadInfo = mDatas.get(position);
        // The tag is set again on every bind, because a recycled holder would otherwise keep the
        // previous row's info.
        itemViewHolder.down_intro_btn.setTag(downLoadInfo);
        // The placeholder image shows while the icon loads, and the same image shows if the icon
        // URL fails.
        Glide.with(mContext).load(downLoadInfo.gameIconUrl).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).into(itemViewHolder.gameIcon);
        itemViewHolder.gameName.setText(downLoadInfo.gameName);
        // A non-null progress string from HandleBtnEvent means a download is running, and it takes
        // priority over the install state; "42", for example, shows "42%".
        String progress = HandleBtnEvent.getLoadingProgress(mContext, downLoadInfo.gameId);
        if (progress != null) {
            itemViewHolder.down_intro_btn.setText(progress + "%");
        } else {
            switch (HandleBtnEvent.getBtnState(mContext, downLoadInfo.packageName, downLoadInfo.filePath)) {
                case HandleBtnEvent.TOOPEN:
                    itemViewHolder.down_intro_btn.setText("打开");
                    break;
                case HandleBtnEvent.TOINSTALL:
                    itemViewHolder.down_intro_btn.setText("安装");
                    break;
                // Any state other than open or install shows the download label.
                default:
                    itemViewHolder.down_intro_btn.setText("下载");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A row whose game id is already listed is replaced by the new one; the others are appended.
     */
    public void add(List<DownLoadInfo> items) {
        for (DownLoadInfo item : items) {
            int i = 0;
            // Each item is found by a linear search, so merging n items into m rows costs up to n
            // times m comparisons.
            while (i < mDatas.size() && mDatas.get(i).gameId != item.gameId) {
                i++;
            }
            if (i < mDatas.size()) {
                mDatas.set(i, item);
            } else {
                mDatas.add(item);
            }
        }
    }

    public void clear() {
        mDatas.clear();
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder supplies the info, so a click always refers to the row
        // the holder currently shows.
        mClickListener.onclick(v, (DownLoadInfo) v.getTag());
    }

    public interface ItemClickListener {
        void onclick(View view, DownLoadInfo downLoadInfo);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView gameIcon;
        public TextView gameName;
        public Button down_intro_btn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            gameIcon = (ImageView) itemView.findViewById(R.id.download_item_icon);
            gameName = (TextView) itemView.findViewById(R.id.download_item_name);
            down_intro_btn = (Button) itemView.findViewById(R.id.down_intro_btn);
            down_intro_btn.setOnClickListener(DownLoadManagerAdapter.this);
        }
    }
}
