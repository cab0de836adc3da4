/*
 * Shows a paged list of hot users with pull-to-refresh, load-more, follow/unfollow buttons and a
 * tap that opens a user's homepage. One GET request for the list is built once in
 * onActivityCreated and reused by onRefresh and load-more, which only reset its uid, auth_key and
 * page parameters before queueing it again. Every network reply goes to one listener, which routes
 * on the request's what code: 2000 and 2001 are follow toggles and 0 is a list page. Follow
 * replies restyle the button and row saved by the latest click, and page replies replace or append
 * adapter data depending on mLoadMore.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.adapter.HotPlayersAdapter;
import com.sysavia.danmu.base.BaseFragment;
import com.sysavia.danmu.bean.HotPlayerBean;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.view.ItemEmptyFactoryView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最热玩主页面
 */
public class HotPlayerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list request, shared by refresh and load-more; it must exist before onRefresh runs,
     * because onRefresh only sets parameters on it.
     */
    private Request<JSONObject> doRequest;
    /**
     * Root view inflated in onCreateView; onActivityCreated looks up the refresh layout and
     * recycler view through it.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private HotPlayerBean hotPlayerBean;
    private HotPlayersAdapter mHotPlayAdapter;
    /**
     * True only while a load-more page is in flight, so the next list reply is appended instead of
     * replacing the data; it is cleared after the append and by onRefresh.
     */
    private boolean mLoadMore;
    /**
     * Page number last requested: onRefresh resets it to 1 and each load-more adds 1 before
     * sending.
     */
    private int mPageTarget;
    boolean closeFollow;
    /**
     * Row of the latest follow-button click; the follow and unfollow replies update this object,
     * not the row they were sent for.
     */
    HotPlayerBean.Hot_users users;
    /**
     * Button view of the latest follow click, restyled when its reply arrives.
     */
    TextView mTvType;
    /**
     * Read from preferences in onRefresh; it is still unset when onActivityCreated first adds it
     * to the list request, and onRefresh overwrites that value before any send.
     */
    String uid;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recy, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // pageName is inherited from BaseFragment and is not used anywhere else in this class.
        pageName = "发现-玩主";
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        /**
         * 加载动画
         */
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        // The adapter starts with no data; the first list reply fills it through setNewData.
        mHotPlayAdapter = new HotPlayersAdapter(R.layout.item_hot_game_player, null, getActivity());
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        //布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mHotPlayAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // With no stored value the default of true applies, so the user is sent to
                // LoginActivity instead of a follow request being sent.
                boolean isFirst = (boolean) SharedPreferencesUtil.get(getContext(), "isFirst", true);
                // The row and clicked view are stored in fields because the reply, handled later
                // in mOnResponseListener, needs them to flip the button.
                users = (HotPlayerBean.Hot_users) adapter.getData().get(position);
                mTvType = (TextView) view;
                if (isFirst) {
                    // Request code 1 brings the user back through onActivityResult, which reloads
                    // the list from page 1.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    // Rows that are not followable ignore the click and send nothing.
                    if (users.getFollowable()) {
                        // A row that is already followed sends the unsubscribe request with what
                        // code 2001; otherwise the subscribe request goes out with 2000.
                        if (users.getFollowed()) {
                            String url = "https://api.gameapp.example/v1/de-subscribe";
                            String uid = (String) SharedPreferencesUtil.get(getActivity(), "uid", "");
                            Request<JSONObject> doRequestSubscribe = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
                            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
                            if (sslContext != null) {
                                // The custom socket factory is applied only when SSLContextUtil
                                // returns a context; otherwise NoHttp's default is used.
                                doRequestSubscribe.setSSLSocketFactory(sslContext.getSocketFactory());
                            }
                            doRequestSubscribe.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
                            doRequestSubscribe.add("uid", EncryptionUtils.doEncryption(uid));
                            doRequestSubscribe.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getActivity(), "auth_key", "")));
                            // Both ids and the auth key pass through EncryptionUtils before they
                            // are sent.
                            doRequestSubscribe.add("target_id", EncryptionUtils.doEncryption("" + users.getUid()));
                            // What code 2001 routes the reply to the unfollow branch of onSucceed.
                            CallServer.getRequestInstance().add(2001, doRequestSubscribe, mOnResponseListener);
                        } else {
                            String url = "https://api.gameapp.example/v1/subscribe";
                            String uid = (String) SharedPreferencesUtil.get(getActivity(), "uid", "");
                            Request<JSONObject> doRequestSubscribe = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
                            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
                            if (sslContext != null) {
                                doRequestSubscribe.setSSLSocketFactory(sslContext.getSocketFactory());
                            }
                            doRequestSubscribe.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
                            doRequestSubscribe.add("uid", EncryptionUtils.doEncryption(uid));
                            doRequestSubscribe.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getActivity(), "auth_key", "")));
                            doRequestSubscribe.add("target_id", EncryptionUtils.doEncryption("" + users.getUid()));
                            // What code 2000 routes the reply to the follow branch of onSucceed.
                            CallServer.getRequestInstance().add(2000, doRequestSubscribe, mOnResponseListener);
                        }
                    }
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotPlayerBean.Hot_users dataBean = (HotPlayerBean.Hot_users) adapter.getData().get(position);
                // The user id is passed as a string extra, and request code 1 triggers a list
                // reload on return.
                startActivityForResult(new Intent(getActivity(), PersonalHomepageActivity.class).putExtra("target_id", "" + dataBean.getUid()), 1);
            }
        });
        // Built once here and reused for every refresh and load-more page.
        doRequest = NoHttp.createJsonObjectRequest("https://api.gameapp.example/v1/user-hot", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getActivity(), "auth_key", "")));
        // The page starts at 1, and onRefresh sets it again before the first send.
        doRequest.add("page", "" + 1);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 其他页面返回后的回调
     * <p>
     * 直接刷新下
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity, whatever its request or result code, shows the
        // spinner and reloads page 1.
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Shared by all three request types; the what argument decides which branch handles the reply.
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            Log.d("HotPlay", "onSucceed: " + jsonObject.toString());
            Gson gson = new Gson();
            if (what == 2000) {
                try {
                    // A missing code key throws JSONException, which is only printed, so the
                    // button stays unchanged.
                    int code = (int) jsonObject.get("code");
                    Log.d("GZCODE", "" + code);
                    // A code of 401 opens the login screen and leaves the row's followed state as
                    // it was.
                    if (code == 401) {
                        Toast.makeText(getActivity(), "登录失效,请重新登陆", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // The button is restyled directly, with no adapter notify, and the row's
                        // flag is updated so the next click sends unsubscribe.
                        mTvType.setText("已关注");
                        users.setFollowed(true);
                        mTvType.setTextColor(Color.parseColor("#999999"));
                        mTvType.setBackground(getResources().getDrawable(R.drawable.btn_unfollow));
                        Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 2001) {
                try {
                    int code = (int) jsonObject.get("code");
                    Log.d("GZCODE", "" + code);
                    if (code == 401) {
                        Toast.makeText(getActivity(), "登录失效,请重新登陆", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // Mirrors the follow branch: the row's flag becomes false, so the next
                        // click sends subscribe again.
                        mTvType.setText("+关注");
                        users.setFollowed(false);
                        mTvType.setTextColor(Color.parseColor("#333333"));
                        mTvType.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                        Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other what code, in practice 0, is a list page.
                hotPlayerBean = gson.fromJson(jsonObject.toString(), HotPlayerBean.class);
                // The load-more listener is installed only when a page brings 10 or more users;
                // for example, a first page of 7 users never enables paging.
                if (hotPlayerBean.getData().getHot_users().size() >= 10) {
                    mHotPlayAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Advances from the last page sent; if page 1 had 10 users,
                                    // this asks for page 2.
                                    mPageTarget++;
                                    doRequest.set("page", mPageTarget + "");
                                    mLoadMore = true;
                                    CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
                                }
                            }, MyApplication.mLoadMoreShowTime);
                        }
                    });
                }
                //判断是否为加载更多的数据
                if (mLoadMore) {
                    // An appended page with fewer than 10 users, for example 4, ends paging; a
                    // full page of 10 leaves paging open for the next one.
                    mHotPlayAdapter.addData(hotPlayerBean.getData().getHot_users());
                    if (hotPlayerBean.getData().getHot_users().size() < 10) {
                        mHotPlayAdapter.loadMoreEnd();
                    } else {
                        mHotPlayAdapter.loadMoreComplete();
                    }
                    // Clearing the flag makes the next reply, unless another load-more is sent,
                    // replace the data.
                    mLoadMore = false;
                } else {
                    // An empty first page keeps the old data in the adapter and shows the empty
                    // view of type 2 instead.
                    if (hotPlayerBean.getData().getHot_users().size() > 0) {
                        mHotPlayAdapter.setNewData(hotPlayerBean.getData().getHot_users());
                    } else {
                        ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(2, getActivity());
                        mHotPlayAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure that arrives after the fragment is detached has no screen to report to.
            if (getActivity() == null) return;
            Exception exception = response.getException();
            // Only network errors show the offline empty view; every failure still marks the
            // load-more as failed so the footer stops waiting.
            if (exception instanceof NetworkError) {
                ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(1, getActivity());
                Toast.makeText(getActivity(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                itemEmptyFactoryView.setOnclickView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry button on the offline view reloads from page 1.
                        onRefresh();
                        mRefreshLayout.setRefreshing(true);
                    }
                });
                mHotPlayAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            }
            mHotPlayAdapter.loadMoreFail();
        }

        @Override
        public void onFinish(int what) {
            // Runs after every request, including follow toggles, so the refresh spinner is always
            // cleared.
            mRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onRefresh() {
        // Resetting here makes the reply replace the list even if a load-more was pending.
        mLoadMore = false;
        mPageTarget = 1;
        uid = (String) SharedPreferencesUtil.get(getActivity(), "uid", "");
        // The uid and auth key are read again on every refresh so that a login done elsewhere
        // takes effect.
        doRequest.set("uid", EncryptionUtils.doEncryption(uid));
        doRequest.set("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getActivity(), "auth_key", "")));
        doRequest.set("page", "" + mPageTarget);
        // What code 0 routes the reply to the list branch of onSucceed.
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
    }
}
