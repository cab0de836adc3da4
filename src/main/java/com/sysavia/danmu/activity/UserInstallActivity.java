/*
 * Lists the installed apps recorded in the local download table. It loads the records from
 * DownLoadInfoDao, drops those whose package is no longer installed, and then shows either the
 * list or an empty-state view. Tapping an item row opens GameDetailsActivity with that record's
 * game id, and the back area closes the screen.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.UserInstallAdapter;
import com.sysavia.danmu.bean.DownLoadInfo;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.AppManager;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.sqlite.DownLoadInfoDao;

import java.util.ArrayList;
import java.util.List;

public class UserInstallActivity extends BaseActivity implements View.OnClickListener {
    StatusBar stu;
    private RelativeLayout userinstall_uncontent;
    private RelativeLayout userinstall_back_rr;
    private RecyclerView userinstall_recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_install);
        packageName = "安装";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        initView();
    }

    private void initView() {
        userinstall_uncontent = (RelativeLayout) findViewById(R.id.userinstall_uncontent);
        userinstall_back_rr = (RelativeLayout) findViewById(R.id.userinstall_back_rr);
        userinstall_back_rr.setOnClickListener(this);
        userinstall_recyclerview = (RecyclerView) findViewById(R.id.userinstall_recyclerview);
        //设置recycler的layout样式:线性
        userinstall_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts as an empty list so the adapter still gets a list when the query throws before
        // assigning.
        List<DownLoadInfo> infoList = new ArrayList<>();
        try {
            // Uninstalled apps are removed before visibility is decided from the list.
            infoList = DownLoadInfoDao.getInstance(this).findAllFromNodeleteTable();
                // 去掉已经卸载的应用
                for (int i = 0; i < infoList.size(); i++) {
                    DownLoadInfo info = infoList.get(i);
                    // After each removal the index steps back, because the later items shift left:
                    // removing at i = 2 moves the old item 3 to index 2, and the next pass checks
                    // it.
                    if (!AppManager.checkAppExist(this, info.packageName)) {
                        infoList.remove(info);
                        i--;
                    }
                }
            // Visibility is decided after filtering, so a table holding only uninstalled apps
            // shows the empty view.
            if (infoList != null && infoList.size() != 0) {
                userinstall_uncontent.setVisibility(View.GONE);
                userinstall_recyclerview.setVisibility(View.VISIBLE);
            } else {
                userinstall_uncontent.setVisibility(View.VISIBLE);
                userinstall_recyclerview.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // The adapter is created outside the try, so after an exception it still receives whatever
        // list was reached, and the views keep their layout visibilities.
        UserInstallAdapter adapter = new UserInstallAdapter(this, infoList);
        //设置适配器
        userinstall_recyclerview.setAdapter(adapter);
        // The adapter passes the clicked view and its data object back here; only clicks on the
        // guanzhu_item_rr row navigate.
        adapter.setItemClickListener(new UserInstallAdapter.ItemClickListener() {

            @Override
            public void OnClick(View view, Object data) {
                DownLoadInfo bean = null;
                if (data instanceof DownLoadInfo) {
                    bean = (DownLoadInfo) data;
                }
                switch (view.getId()) {
                    case R.id.guanzhu_item_rr:
                        Intent intent = new Intent(getBaseContext(), GameDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The game id is passed as a string under the "gameid" key.
                        bundle.putString("gameid", String.valueOf(bean.gameId));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinstall_back_rr:
                finish();
                break;
        }
    }
}
