/*
 * Binds a caller's list of ShouCangBean to a ListView, one row per favorite, each showing the game
 * name and its category. getView reuses the row that ListView passes back and looks up both
 * TextViews on every call instead of caching them in a holder. Positions also serve as item ids.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.ShouCangBean;

import java.util.List;

/**
 * 收藏列表（ListView 版）适配器：每行显示游戏名和分类。
 */
public class ShouCangAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShouCangBean> mList;

    public ShouCangAdapter(Context context, List<ShouCangBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an item's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout; only its two texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shoucang_item, parent, false);
        }
        ShouCangBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.shoucang_item_gamename_text)).setText(bean.getGame_name());
        ((TextView) convertView.findViewById(R.id.shoucang_item_fenlei_text)).setText(bean.getGame_category());
        return convertView;
    }
}
