/*
 * Runs the search screen: a text field that opens SearchDetailActivity with the typed text, a list
 * of past searches read from local storage, and a header of hot-search labels fetched over HTTPS.
 * onCreate wires the input, queues the hot-search request and builds the history adapter with a
 * clear-all footer. The adapter is attached to the RecyclerView only in initLabel, which the
 * request listener calls from onFinish. Every way of searching records the text through
 * commonUtils: the button, the keyboard search action, a label tap and a history tap. onRestart
 * reloads the history so that entries added elsewhere appear on return.
 */
package com.sysavia.danmu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.SearchHistoryAdapter;
import com.sysavia.danmu.bean.HotSearchBean;
import com.sysavia.danmu.bean.SearchHistoryBean;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.Utils;
import com.sysavia.danmu.utils.green_dao.CommonUtils;
import com.sysavia.danmu.view.StreamLableLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ViewGroup footView;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private List<SearchHistoryBean> searchHistoryBeanList;
    private Activity mActivity;
    private CommonUtils commonUtils;
    private ImageView tv_search;
    private ImageView mCancelText;
    private LinearLayout mTvCancel;
    private EditText mSearchEdit;
    private SearchHistoryBean mHistoryBean;
    private StreamLableLayout mStreamLableLayout;
    /**
     * Starts as an empty array so initLabel adds no labels if no reply ever fills it.
     */
    private String[] mLabels = new String[0];

    /**
     * 接口回调
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Runs before onFinish, so mLabels is filled by the time initLabel reads it.
            JSONObject jsonObject = response.get();
            Log.d("Hot-Search", "onSucceed: " + jsonObject.toString());
            Gson gson = new Gson();
            // Any parse error or null data/word_list field is caught here. mLabels then keeps its
            // previous value, which is the empty array on first load, so no header is shown.
            try {
                HotSearchBean hotSearchBean = gson.fromJson(jsonObject.toString(), HotSearchBean.class);
                // Sized to the word list and copied index by index, so three words give
                // mLabels[0..2] in reply order.
                mLabels = new String[hotSearchBean.getData().getWord_list().size()];
                for (int i = 0; i < hotSearchBean.getData().getWord_list().size(); i++) {
                    mLabels[i] = hotSearchBean.getData().getWord_list().get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {
            // initLabel is where the history list gets its adapter, so it runs after mLabels is
            // completely filled, and with no labels when the request or its reply fails.
            initLabel();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = "搜索热词";
        StatusBar stu = new StatusBar();
        stu.fullscreen(this);
        setContentView(R.layout.activity_search);
        mActivity = this;
        commonUtils = new CommonUtils(mActivity);
        // The adapter later wraps this same list object, so reversing it in place decides the
        // display order: the reverse of the order allSearchHistory returns.
        searchHistoryBeanList = commonUtils.allSearchHistory();
        Collections.reverse(searchHistoryBeanList);
        tv_search = (ImageView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and stops: no navigation and no history write.
                if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("searchText", mSearchEdit.getText().toString());
                    Utils.closeInput(mActivity);
                    // The text is stored before the detail screen starts, so onRestart finds it
                    // when the user comes back.
                    commonUtils.insertSearchHistory(new SearchHistoryBean(null, mSearchEdit.getText().toString()));
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancelText = (ImageView) findViewById(R.id.search_text_cancel);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher below, which hides this icon again.
                mSearchEdit.setText("");
            }
        });
        mTvCancel = (LinearLayout) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearchEdit = (EditText) findViewById(R.id.et_search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds at least one character.
                if (editable.length() != 0) {
                    mCancelText.setVisibility(View.VISIBLE);
                } else {
                    mCancelText.setVisibility(View.GONE);
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled; other editor actions fall through
                // untouched.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                        Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                        intent.putExtra("searchText", mSearchEdit.getText().toString());
                        Utils.closeInput(mActivity);
                        commonUtils.insertSearchHistory(new SearchHistoryBean(null, mSearchEdit.getText().toString()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor also run its default handling of the action.
                return false;
            }
        });

        // The request is queued with what code 0; the listener ignores that code.
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.hotsearch.example/v1/hot-search", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // library's default is kept.
        if (sslContext != null) {
            SSLSocketFactory sf = sslContext.getSocketFactory();
            doRequest.setSSLSocketFactory(sf);
        }
        // The hostname verifier is set whether or not a custom SSL context was found.
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        footView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.text_clear_history, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter is built here but only attached in initLabel, so the list stays blank until
        // the hot-search request finishes.
        mSearchHistoryAdapter = new SearchHistoryAdapter(R.layout.item_search_history, searchHistoryBeanList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped entry is deleted and stored again as a new row with the same text,
                // then the detail screen opens with that text.
                mHistoryBean = (SearchHistoryBean) baseQuickAdapter.getData().get(i);
                commonUtils.deleteSearchHistory(mHistoryBean);
                commonUtils.insertSearchHistory(new SearchHistoryBean(null, mHistoryBean.getHistoryString()));
                Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                intent.putExtra("searchText", mHistoryBean.getHistoryString());
                startActivity(intent);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A click on a child view of an item deletes that entry from storage and removes
                // it from the adapter at the same position, keeping the two in step.
                SearchHistoryBean mDeleteHistoryBean = (SearchHistoryBean) baseQuickAdapter.getData().get(i);
                commonUtils.deleteSearchHistory(mDeleteHistoryBean);
                baseQuickAdapter.remove(i);
            }
        });
        // The clear-all footer is added only when there is history. onRestart adds it later if
        // history appears.
        if (searchHistoryBeanList.size() != 0) {
            mSearchHistoryAdapter.addFooterView(footView);
        }
        footView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field, which onRestart may have replaced with a newer list. With no
                // history, the tap does nothing.
                if (searchHistoryBeanList.size() != 0) {
                    commonUtils.deleteAll();
                    mSearchHistoryAdapter.removeAllData(footView);
                }
            }
        });
    }

    /**
     * Builds the hot-search header from mLabels and attaches the adapter to the list. Called once
     * per request, from onFinish.
     */
    private void initLabel() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_layout_search_type, null);
        mStreamLableLayout = (StreamLableLayout) headView.findViewById(R.id.layout_stream_lable);
        //设置标签的margin属性
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // The single params object is shared by every label: 10dp left margin, 12dp bottom margin,
        // 28dp height, converted to pixels by Utils.dip2px.
        params.setMargins((int) Utils.dip2px(10), 0, 0, (int) Utils.dip2px(12));
        params.height = (int) Utils.dip2px(28);
        //创建系循环添加到标签容器里面
        for (int i = 0; i < mLabels.length; i++) {
            final TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding((int) Utils.dip2px(15), 0, (int) Utils.dip2px(15), 0);
            textView.setBackgroundResource(R.drawable.text_shape_stroke);
            // Stores the label's index; nothing in this class reads the tag back.
            textView.setTag(i);//绑定标签位置
            textView.setTextSize(Utils.dip2px(4.16f));
            textView.setText(mLabels[i]);
            textView.setTextColor(Color.BLACK);
            //将标签加入到流式标签容器里
            mStreamLableLayout.addView(textView, params);
            // The listener reads the final textView it captured, so each label searches for its
            // own text and also records it in history.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("searchText", textView.getText().toString());
                    commonUtils.insertSearchHistory(new SearchHistoryBean(null, textView.getText().toString()));
                    startActivity(intent);
                }
            });
        }
        // With zero labels the header is skipped, leaving only the history and its footer.
        if (mLabels.length > 0) {
            mSearchHistoryAdapter.addHeaderView(headView);
        }
        // Runs even when the request failed, so the history list still appears.
        recyclerView.setAdapter(mSearchHistoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reassigns the field to a fresh list, which setNewData below hands to the adapter.
        searchHistoryBeanList = commonUtils.allSearchHistory();
        Collections.reverse(searchHistoryBeanList);
        // Re-adds the footer when history exists again but the footer is gone, for example after
        // clear-all followed by a new search. The count check stops a second footer being added.
        if (searchHistoryBeanList.size() > 0 && mSearchHistoryAdapter.getFooterLayoutCount() == 0) {
            mSearchHistoryAdapter.addFooterView(footView);
        }
        mSearchHistoryAdapter.setNewData(searchHistoryBeanList);
    }
}
