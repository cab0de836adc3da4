/*
 * Lists stored download records and lets each row's button open, install or download its game.
 * onResume reads every record from DownLoadInfoDao into the adapter and registers
 * mDownLoadListener, whose onPushInfo appends records sent from the download side; onDestroy
 * unregisters it. The clear button deletes the downloaded files and every stored record, stops
 * callbacks, cancels downloads and empties the list.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.DownLoadManagerAdapter;
import com.sysavia.danmu.bean.DownLoadInfo;
import com.sysavia.danmu.utils.Constants;
import com.sysavia.danmu.utils.DownLoadManager;
import com.sysavia.danmu.utils.DownLoadUtils;
import com.sysavia.danmu.utils.FileUtil;
import com.sysavia.danmu.utils.HandleBtnEvent;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.sqlite.DownLoadInfoDao;

import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = DownLoadManagerActivity.class.getSimpleName();

    private RelativeLayout downloadmana_uncontent;
    private DownLoadManagerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView back_image;

    /**
     * Passed to the adapter as its starting list; afterwards rows change only through mAdapter.add
     * and mAdapter.clear.
     */
    private List<DownLoadInfo> mDatas = new ArrayList<>();
    private RelativeLayout down_back_rr;
    StatusBar stu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_manage);
        packageName = "下载管理";
        if (stu == null){
            stu = new StatusBar();
        }
        stu.fullscreen(this);

        initView();
    }

    /**
     * Wires the back row and the clear text to this activity's onClick and attaches an adapter
     * that onResume fills later.
     */
    private void initView() {
        downloadmana_uncontent = ((RelativeLayout) findViewById(R.id.downloadmana_uncontent));
        down_back_rr = (RelativeLayout)findViewById(R.id.down_back_rr);
        down_back_rr.setOnClickListener(this);

        findViewById(R.id.down_clear_tv).setOnClickListener(this);
        mRecyclerView = ((RecyclerView) findViewById(R.id.rc_downloadmana));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new DownLoadManagerAdapter(getApplicationContext(), mDatas);
        mAdapter.setItemClickListener(mItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private DownLoadManagerAdapter.ItemClickListener mItemClickListener = new DownLoadManagerAdapter.ItemClickListener() {
        @Override
        public void onclick(View view, DownLoadInfo downLoadInfo) {
            // Only the row's down_intro_btn is acted on; clicks on any other view reported by the
            // adapter are ignored.
            if (view.getId() == R.id.down_intro_btn) {
                handleBtnClick(downLoadInfo);
            }
        }

    };

    /**
     * A null entry is ignored. Any state other than TOOPEN, TOINSTALL or TODOWNLOAD does nothing.
     */
    private void handleBtnClick(DownLoadInfo downLoadInfo) {
        if (downLoadInfo != null) {
            // 获取按钮状态
            int btnState = HandleBtnEvent.getBtnState(getApplicationContext(), downLoadInfo.packageName, downLoadInfo.filePath);
            // 处理按钮点击事件
            switch (btnState) {
                case HandleBtnEvent.TOOPEN:
                    HandleBtnEvent.startApp(getApplicationContext(), downLoadInfo.packageName);
                    break;
                case HandleBtnEvent.TOINSTALL:
                    HandleBtnEvent.installApk(getApplicationContext(), downLoadInfo.filePath);
                    break;
                case HandleBtnEvent.TODOWNLOAD:
                    DownLoadUtils.downLoadFile(getApplicationContext(), downLoadInfo);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records are re-read from the database on each resume and handed to mAdapter.add; a null
        // result skips the update.
        List<DownLoadInfo> downLoadInfoList = DownLoadInfoDao.getInstance(getApplicationContext()).findAll();
        if (downLoadInfoList != null) {
            Log.d(TAG, "onResume: " + downLoadInfoList.size());
            for (DownLoadInfo downLoadInfo : downLoadInfoList) {
                Log.d(TAG, "onResume: " + downLoadInfo.toString());
            }
            mAdapter.add(downLoadInfoList);
            mAdapter.notifyDataSetChanged();
        }


        // The listener is registered on each resume (once: a second add is ignored) until
        // onDestroy. Of its callbacks, only onPushInfo changes the list.
        DownLoadUtils.registerCallBack(getApplicationContext(), mDownLoadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so the listener stops receiving download events
        // once the screen is gone.
        DownLoadUtils.unRegisterCallBack(getApplicationContext(), mDownLoadListener);
    }

    private DownLoadManager.Listener mDownLoadListener = new DownLoadManager.Listener() {

        @Override
        public void onStart(String id) {
        }

        @Override
        public void onProgress(String id, int progress, long fileSize) {
        }

        @Override
        public void onFinish(String id, String path) {
        }

        @Override
        public void onError(String id, Exception e) {
        }

        @Override
        public void onPushInfo(List<DownLoadInfo> downLoadInfos) {
            Log.d(TAG, "onPushInfo: "+downLoadInfos);
            // Pushed records go through the same add path as the ones read in onResume, and then
            // the whole list is redrawn.
            mAdapter.add(downLoadInfos);
            mAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_clear_tv:
                Log.d(TAG, "onClick: clear");
                // 删除下载内容
                FileUtil.delAllFile(Constants.FILE_DOWNLOAD_PATH);
                for (DownLoadInfo downLoadInfo : DownLoadInfoDao.getInstance(getApplicationContext()).findAll()) {
                    DownLoadInfoDao.getInstance(getApplicationContext()).delete(downLoadInfo.gameId);
                }
                mDatas = null;
                DownLoadUtils.unRegisterCallBack(getApplicationContext(), mDownLoadListener);
                DownLoadUtils.cancel(getApplicationContext());
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.down_back_rr:
                finish();
                break;
            default:
                break;
        }
    }

}
