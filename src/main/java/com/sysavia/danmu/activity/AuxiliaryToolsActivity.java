/*
 * Shows the list of helper tools fetched from the server and drives each tool's download, install
 * or launch. onCreate builds the RecyclerView over mDatas, registers mToolsListener on the shared
 * ToolsDownload singleton and requests page 1 of the list; onSucceed replaces mDatas and refreshes
 * the view. Row clicks either flip a bean's show_tag or, for the action button, ask HandleBtnEvent
 * what state the tool's package and APK file are in. Download state lives in each ToolsBean's
 * progress string, which the click handler and onError both read and write.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.AuxiliaryToolsAdapter;
import com.sysavia.danmu.bean.ToolsBean;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.Constants;
import com.sysavia.danmu.utils.GsonUtil;
import com.sysavia.danmu.utils.HandleBtnEvent;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.ToolsDownload;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助工具: the tool list; each tool's intro expands and collapses, its button downloads, installs
 * or opens it through ToolsDownload.
 */
public class AuxiliaryToolsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout tools_back_rr;
    private RecyclerView tools_recyclerview;
    private AuxiliaryToolsAdapter mAdapter;
    /**
     * The adapter holds this same list, so rows change by clearing or refilling it here and then
     * calling notifyDataSetChanged.
     */
    private List<ToolsBean> mDatas = new ArrayList<>();
    StatusBar stu;
    /**
     * Request id passed to CallServer; the response listener here never inspects it.
     */
    private static final int TOOLS_WHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auxiliary_tools);
        packageName = "辅助工具";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        initView();
        // The listener callbacks use mAdapter, so this must run after initView has created it.
        ToolsDownload.getInstance(getApplicationContext()).setListener(mToolsListener);
        doToolsHttp();
    }

    private void initView() {
        tools_back_rr = (RelativeLayout) findViewById(R.id.tools_back_rr);
        tools_back_rr.setOnClickListener(this);
        tools_recyclerview = (RecyclerView) findViewById(R.id.tools_recyclerview);
        tools_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AuxiliaryToolsAdapter(this, mDatas);
        mAdapter.setItemClickListener(mItemClickListener);
        tools_recyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tool installed or removed meanwhile changes its button.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops ToolsDownload from calling back into this finished
        // activity's adapter.
        ToolsDownload.getInstance(getApplicationContext()).setListener(null);
    }

    private AuxiliaryToolsAdapter.ItemClickListener mItemClickListener = new AuxiliaryToolsAdapter.ItemClickListener() {
        @Override
        public void OnClick(View v, Object data) {
            // data is the row's ToolsBean as the adapter passed it, and the cast fails for any
            // other type.
            ToolsBean toolsBean = (ToolsBean) data;
            switch (v.getId()) {
                case R.id.tv_tools_info_image:
                case R.id.tv_tools_info_image_rr:
                    // show_tag holds the strings "true" or "false" rather than a boolean; the two
                    // arrow views set opposite values, and a full refresh redraws the row.
                    toolsBean.setShow_tag("false");
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_tools_shang_image:
                    toolsBean.setShow_tag("true");
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.down_intro_btn:
                    // A tool that is downloading keeps its button until the download ends.
                    if (toolsBean.progress != null && !toolsBean.progress.equals("100")) {
                        break;
                    }
                    // The APK path is the tools download directory plus the file name the server
                    // gave; getBtnState checks this path together with the package name.
                    String path = Constants.FILE_TOOLS_DOWNLOAD_PATH + File.separator + toolsBean.getFile_name();
                    switch (HandleBtnEvent.getBtnState(getApplicationContext(), toolsBean.getPackage_name(), path)) {
                        case HandleBtnEvent.TOOPEN:
                            HandleBtnEvent.startApp(getApplicationContext(), toolsBean.getPackage_name());
                            break;
                        case HandleBtnEvent.TOINSTALL:
                            HandleBtnEvent.installApk(getApplicationContext(), path);
                            break;
                        case HandleBtnEvent.TODOWNLOAD:
                            // Setting progress to "0" before the download starts marks the row as
                            // busy, so the check above ignores further taps until progress reaches
                            // "100" or onError resets it to null.
                            toolsBean.progress = "0";
                            ToolsDownload.getInstance(getApplicationContext()).downLoad(toolsBean);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ToolsDownload.Listener mToolsListener = new ToolsDownload.Listener() {
        @Override
        public void onStart(String tools_id) {
        }

        @Override
        public void onProgress(String tools_id, int progress, long fileCount) {
        }

        @Override
        public void onError(String tools_id, Exception exception) {
            // Every bean with a matching tools_id has its progress reset to null, which makes its
            // button tappable again; TextUtils.equals also treats two nulls as equal.
            for (ToolsBean toolsBean : mDatas) {
                if (TextUtils.equals(toolsBean.getTools_id(), tools_id)) {
                    toolsBean.progress = null;
                }
            }
            mAdapter.notifyDataSetChanged();
            Toast.makeText(getBaseContext(), "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(String tools_id, String filePath) {
            // The finished APK goes straight to the installer, and the refresh in onResume shows
            // the new button state when the user returns.
            mAdapter.notifyDataSetChanged();
            HandleBtnEvent.installApk(getApplicationContext(), filePath);
        }

        @Override
        public void onPushInfo(List<ToolsBean> downloadInfoList) {
            mAdapter.add(downloadInfoList);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void doToolsHttp() {
        // Only page 1 of the tool list is ever requested.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.example/v1/tool-list", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);//域名校验
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        request.add("page", 1);
        CallServer.getRequestInstance().add(TOOLS_WHAT, request, onResponseListener);
    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject = response.get();
                // code arrives as a string and is parsed to an int; 200 means success, and
                // anything else shows the server's message.
                int code = Integer.parseInt(jsonObject.getString("code"));
                if (code == 200) {
                    JSONArray tool_list = jsonObject.getJSONObject("data").getJSONArray("tool_list");
                    // The list is cleared only after tool_list has been found, so a malformed body
                    // keeps the old rows, while a bad element partway through leaves a partial
                    // list.
                    mDatas.clear();
                    for (int i = 0; i < tool_list.length(); i++) {
                        // Each element is turned back into a string and parsed by Gson into a
                        // ToolsBean, so the JSON field names must match the bean's fields.
                        mDatas.add(GsonUtil.getGsonInstance().fromJson(tool_list.getJSONObject(i).toString(), ToolsBean.class));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getBaseContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Any transport failure, including a timeout after 10 s, shows the connection prompt.
            Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tools_back_rr:
                finish();
                break;
            default:
                break;
        }
    }
}
