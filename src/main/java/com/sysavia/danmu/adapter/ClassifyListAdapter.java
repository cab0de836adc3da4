/*
 * Reuses WanguoRcAdapter unchanged; only the constructor is declared, and it passes the context
 * and list straight through.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;

import com.sysavia.danmu.bean.ShouCangBean;

import java.util.List;

/**
 * The games of a category or tag: the same rows, footer and item click (ItemClickListener on
 * R.id.shoucang_item with the row's bean) as the played-games list.
 */
public class ClassifyListAdapter extends WanguoRcAdapter {

    public ClassifyListAdapter(Context context, List<ShouCangBean> list) {
        super(context, list);
    }
}
