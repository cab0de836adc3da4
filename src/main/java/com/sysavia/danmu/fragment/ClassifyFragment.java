/*
 * Shows a game category screen with sixteen fixed category rows and two groups of tags that come
 * from the server and are laid out in flow layouts. onViewCreated makes fresh tag lists and a
 * request queue, binds the views and panels, then calls initData to send one JSON GET request.
 * onResponseListener parses the reply into mlist_01/mVals and mlist_02/mVals02, adds one TextView
 * per tag to the matching flow layout, and shows the normal, network-error or no-service panel. A
 * click on a fixed row or on a tag opens ClassifyListActivity with a type flag and either a tag
 * code or a tag id. The retry buttons call initData again.
 */
package com.sysavia.danmu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.MainActivity;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.ClassifyListActivity;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.bean.ClassifyBean;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.view.MyFlowLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the sixteen fixed rows through onClick. Each tag view and the search icon gets
 * its own anonymous listener.
 */
public class ClassifyFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Set in onCreateView to the application context and read by both flow-building methods to get
     * their LayoutInflater. Because the field is static, every instance of this fragment shares
     * one value.
     */
    public static Context mContext = null;
    /**
     * Passed with the request to requestQueue.add and handed back to every listener callback. The
     * listener never branches on it.
     */
    private static final int INFO_WHAT = 2;

    // 设置gridView的显示
    private GridView classify_gridview;
    /**
     * Paired by index with gridViewTag. onClick reads position k of both arrays, so index 0 gives
     * 角色扮演 with RPG. A new category needs an entry in both arrays, a row in the layout and a case
     * in onClick.
     */
    private String[] gridViewName = {"角色扮演", "休闲", "动作", "益智", "模拟", "冒险", "街机", "策略", "卡牌", "体育", "竞速", "知识问答", "教育", "桌面和棋类", "音乐", "文字"};
    private String[] gridViewTag = {"RPG", "CAS", "ACT", "PUZ", "SIM", "AVG", "ARC", "SLG", "CAG", "SPO", "RAC", "KNO", "EDU", "TBG", "MUG", "MUD"};
    private int[] icon = {R.mipmap.fenlei_juese, R.mipmap.fenlei_xiuxian, R.mipmap.fenlei_dongzuo, R.mipmap.fenlei_yizhi, R.mipmap.fenlei_moni, R.mipmap.fenlei_maoxian, R.mipmap.fenlei_jieji, R.mipmap.fenlei_celve
            , R.mipmap.fenlei_kapai, R.mipmap.fenlei_tiyu, R.mipmap.fenlei_jingsu, R.mipmap.fenlei_zhishiwenda, R.mipmap.fenlei_jiaoyu, R.mipmap.fenlei_qilei, R.mipmap.fenlei_yinyue, R.mipmap.fenlei_wenzi};
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;

    // nohttp请求网络处理参数
    private RequestQueue requestQueue;
    /**
     * Set true only after a 200 response with a non-empty tag_list and false again when the view
     * is destroyed, because a new view has new, empty flow layouts that the request must fill.
     */
    private boolean tagsLoaded = false;

    // 设置网络异常和服务器访问不到的界面显示
    private RelativeLayout nerror_rr, unservice_rr;
    private Button nerror_btn, unservice_btn;
    private MainActivity mainActivity;

    // 设置流式布局数据
    private MyFlowLayout mFlowLayout, huafeng_mFlowLayout;
    /**
     * Hold the parsed beans for tag group 0 and tag group 1. The click handlers look up each tag's
     * name and id here by position.
     */
    private List<ClassifyBean> mlist_01, mlist_02;
    /**
     * Display names read by the flow-building methods. Each array is rebuilt from its bean list
     * after that list is filled.
     */
    private String[] mVals, mVals02;
    /**
     * Sixteen row containers. initView finds each one and sets this fragment as its click
     * listener, and onClick maps each id to one array index.
     */
    private LinearLayout classify_ll_juese, classify_ll_xiuxian, classify_ll_dongzuo, classify_ll_yizhi, classify_ll_moni, classify_ll_maoxian, classify_ll_jieji, classify_ll_celve, classify_ll_kapai, classify_ll_tiyu,
            classify_ll_jingsu, classify_ll_zhishiwenda, classify_ll_jiaoyu, classify_ll_pailei, classify_ll_yingyue, classify_ll_wenzi;

    /**
     * Receives the result of the tag-page request. Callbacks for this request arrive only here, so
     * all parsing and panel switching happen in this listener.
     */
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("OnResponseListener", "OnResponseListener-----------" + response.get().toString());
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                // The code field is read as a string and then parsed. org.json's getString turns a
                // numeric 200 into "200", so both JSON forms parse. A missing field throws
                // JSONException into the catch below.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");

                Log.i("lalallallalal", response.get().toString());
                // Only code 200 goes on to parsing. Any other code hides the network panel and
                // shows the no-service panel.
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray tag_list = data.getJSONArray("tag_list");
                    if (tag_list != null) {
                        // An empty tag_list counts as a server problem. The no-service panel
                        // appears and tagsLoaded stays false.
                        if (tag_list.length() > 0) {
                            // Only positions 0 and 1 are read. With three groups in the reply, the
                            // third one is skipped. Position 0 fills mFlowLayout and position 1
                            // fills huafeng_mFlowLayout.
                            for (int i = 0; i < tag_list.length(); i++) {
                                if (i == 0) {
                                    JSONObject mjObject = (JSONObject) tag_list.get(i);
                                    String category_list_name = mjObject.getString("tag_list_name");
                                    JSONArray category_list = mjObject.getJSONArray("tag_list");
                                    // If the inner list is empty, this group adds no beans and
                                    // draws no views. tagsLoaded is still set to true after the
                                    // loop.
                                    if (category_list != null && category_list.length() > 0) {
                                        for (int j = 0; j < category_list.length(); j++) {
                                            ClassifyBean bean = new ClassifyBean();
                                            JSONObject jsonObject2 = (JSONObject) category_list.get(j);
                                            String id = jsonObject2.getString("id");
                                            bean.setId(id);//设置标签id
                                            String category_name = jsonObject2.getString("tag_name");
                                            bean.setCategory_name(category_name);//设置标签名称

                                            // org.json's getJSONObject throws JSONException when
                                            // "icon" is absent. That jumps to the catch, so beans
                                            // already added stay in the list but this group's flow
                                            // layout is never built.
                                            JSONObject icon = jsonObject2.getJSONObject("icon");
                                            if (icon != null) {
                                                String icon_url = icon.getString("url");
                                                bean.setIcon_url(icon_url);//设置标签图标
                                            }
                                            // Appends to whatever the list already holds. The flow
                                            // is built from the whole list once the loop ends.
                                            mlist_01.add(bean);
                                        }
                                        // mVals holds the names in the same order as mlist_01. The
                                        // tag click handlers rely on position i in one matching
                                        // position i in the other.
                                        mVals = new String[mlist_01.size()];
                                        for (int j = 0; j < mVals.length; j++) {
                                            mVals[j] = mlist_01.get(j).getCategory_name();
                                        }
                                        // Must run after mVals is built, because it loops over
                                        // mVals to create one TextView per name.
                                        initFlow_tese_Data();
                                    }
                                } else if (i == 1) {
                                    // Same parsing as group 0. Its results go into mlist_02,
                                    // mVals02 and the second flow layout.
                                    JSONObject mjObject = (JSONObject) tag_list.get(i);
                                    String category_list_name_two = mjObject.getString("tag_list_name");
                                    JSONArray category_list_two = mjObject.getJSONArray("tag_list");
                                    if (category_list_two != null && category_list_two.length() > 0) {
                                        for (int j = 0; j < category_list_two.length(); j++) {
                                            ClassifyBean bean = new ClassifyBean();
                                            JSONObject jsonObject2 = (JSONObject) category_list_two.get(j);
                                            String id = jsonObject2.getString("id");
                                            bean.setId(id);//设置标签id
                                            String category_name = jsonObject2.getString("tag_name");
                                            bean.setCategory_name(category_name);//设置标签名称

                                            JSONObject icon = jsonObject2.getJSONObject("icon");
                                            if (icon != null) {
                                                String icon_url = icon.getString("url");
                                                bean.setIcon_url(icon_url);//设置标签图标
                                            }
                                            mlist_02.add(bean);
                                        }
                                        mVals02 = new String[mlist_02.size()];
                                        for (int j = 0; j < mVals02.length; j++) {
                                            mVals02[j] = mlist_02.get(j).getCategory_name();
                                        }
                                        initFlow_huafeng_Data();
                                    }
                                }
                            }
                            // Reached only when the reply had code 200, a non-empty tag_list and
                            // no parse errors. It stops onViewCreated from requesting again until
                            // onDestroyView clears the flag.
                            tagsLoaded = true;
                            // Hides both error panels so the loaded content shows.
                            setMoren_Visible();
                        } else {
                            setUnService_Visible();
                        }
                    }
                } else {
                    setUnService_Visible();
                }
            } catch (JSONException e) {
                // A malformed reply only prints the stack trace. The panels keep their current
                // state and tagsLoaded stays false, so the next new view sends the request again.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only a NetworkError switches to the network-error panel and shows the toast.
            // Failures with any other exception type leave the panels unchanged and show no
            // message.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                setNerror_Visible();
                Toast.makeText(getContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish(int what) {
            Log.i("OnResponseListener", "onFinish-----------");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_classify, container, false);
        // Keeps the application context rather than the activity in the static field. The flow
        // methods use it only to inflate tag views.
        mContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // New empty lists each time a view is created. This keeps the positions the new tag
        // handlers capture aligned with lists filled for this view.
        mlist_01 = new ArrayList<>();
        mlist_02 = new ArrayList<>();
        // Each view gets its own queue, which onDestroyView stops. The number is passed straight
        // to NoHttp.newRequestQueue.
        requestQueue = NoHttp.newRequestQueue(4);
        mainActivity = (MainActivity) getActivity();
        data_list = new ArrayList<>();
        // initView and initVisible must run before initData. The response listener writes into the
        // flow layouts and panels these two methods look up.
        initView();
        initVisible();
        // onDestroyView resets tagsLoaded, so each newly created view normally sends a fresh
        // request.
        if (!tagsLoaded) {
            initData();
        }
        Log.i("zyy", "001");
        Log.i("zyy", "005");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue made for this view. The next onViewCreated creates a new one.
        requestQueue.stop();
        // Cleared because the next view's flow layouts start empty and must be filled by a new
        // request.
        tagsLoaded = false;
    }

    /**
     * Builds the tag-page GET request and queues it. Each call, including every retry tap, adds
     * another request that reports to onResponseListener.
     */
    private void initData() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.games.example/v1/tag-page", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        // When SSLContextUtil returns null, the request keeps its default socket factory. The
        // hostname verifier below is set in both cases.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置HTTPS安全性。
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER); // 设置HOST验证
        // 10000 ms gives 10 seconds each for connecting and for reading the reply.
        request.setConnectTimeout(10000);// 设置超时控制
        request.setReadTimeout(10000);// 设置超时控制
        requestQueue.add(INFO_WHAT, request, onResponseListener);
    }

    /**
     * Binds the sixteen fixed rows to onClick, looks up both flow layouts, and wires the search
     * icon to open SearchActivity. It needs the view inflated in onCreateView.
     */
    private void initView() {
        classify_ll_juese = (LinearLayout) view.findViewById(R.id.classify_ll_juese);
        classify_ll_juese.setOnClickListener(this);
        classify_ll_xiuxian = (LinearLayout) view.findViewById(R.id.classify_ll_xiuxian);
        classify_ll_xiuxian.setOnClickListener(this);
        classify_ll_dongzuo = (LinearLayout) view.findViewById(R.id.classify_ll_dongzuo);
        classify_ll_dongzuo.setOnClickListener(this);
        classify_ll_yizhi = (LinearLayout) view.findViewById(R.id.classify_ll_yizhi);
        classify_ll_yizhi.setOnClickListener(this);
        classify_ll_moni = (LinearLayout) view.findViewById(R.id.classify_ll_moni);
        classify_ll_moni.setOnClickListener(this);
        classify_ll_maoxian = (LinearLayout) view.findViewById(R.id.classify_ll_maoxian);
        classify_ll_maoxian.setOnClickListener(this);
        classify_ll_jieji = (LinearLayout) view.findViewById(R.id.classify_ll_jieji);
        classify_ll_jieji.setOnClickListener(this);
        classify_ll_celve = (LinearLayout) view.findViewById(R.id.classify_ll_celve);
        classify_ll_celve.setOnClickListener(this);
        classify_ll_kapai = (LinearLayout) view.findViewById(R.id.classify_ll_kapai);
        classify_ll_kapai.setOnClickListener(this);
        classify_ll_tiyu = (LinearLayout) view.findViewById(R.id.classify_ll_tiyu);
        classify_ll_tiyu.setOnClickListener(this);
        classify_ll_jingsu = (LinearLayout) view.findViewById(R.id.classify_ll_jingsu);
        classify_ll_jingsu.setOnClickListener(this);
        classify_ll_zhishiwenda = (LinearLayout) view.findViewById(R.id.classify_ll_zhishiwenda);
        classify_ll_zhishiwenda.setOnClickListener(this);
        classify_ll_jiaoyu = (LinearLayout) view.findViewById(R.id.classify_ll_jiaoyu);
        classify_ll_jiaoyu.setOnClickListener(this);
        classify_ll_pailei = (LinearLayout) view.findViewById(R.id.classify_ll_pailei);
        classify_ll_pailei.setOnClickListener(this);
        classify_ll_yingyue = (LinearLayout) view.findViewById(R.id.classify_ll_yingyue);
        classify_ll_yingyue.setOnClickListener(this);
        classify_ll_wenzi = (LinearLayout) view.findViewById(R.id.classify_ll_wenzi);
        classify_ll_wenzi.setOnClickListener(this);

        // 设置流式布局和搜索按钮点击事件
        mFlowLayout = (MyFlowLayout) view.findViewById(R.id.flow_id);
        // The flow layout for tag group 1. mFlowLayout above receives group 0.
        huafeng_mFlowLayout = (MyFlowLayout) view.findViewById(R.id.flow_huafeng_id);
        mIvSearch = (ImageView) view.findViewById(R.id.classify_search_img);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * Assigned in initView. Java allows a field declared after the method that uses it.
     */
    private ImageView mIvSearch;


    /**
     * Maps each row id to an index k, then starts ClassifyListActivity with gridViewName[k], type
     * "2" and gridViewTag[k]. For example, classify_ll_moni is index 4, so it passes 模拟 and SIM.
     * Ids not in the switch are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classify_ll_juese:
                Intent intent = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("category_name", gridViewName[0]);
                // Type "2" goes with a "tag" code from the fixed arrays. The flow tag handlers
                // send type "1" with an "id" instead.
                bundle.putString("type", "2");
                bundle.putString("tag", gridViewTag[0]);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.classify_ll_xiuxian:
                Intent intent_01 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_01 = new Bundle();
                bundle_01.putString("category_name", gridViewName[1]);
                bundle_01.putString("type", "2");
                bundle_01.putString("tag", gridViewTag[1]);
                intent_01.putExtras(bundle_01);
                startActivity(intent_01);
                break;
            case R.id.classify_ll_dongzuo:
                Intent intent_02 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_02 = new Bundle();
                bundle_02.putString("category_name", gridViewName[2]);
                bundle_02.putString("type", "2");
                bundle_02.putString("tag", gridViewTag[2]);
                intent_02.putExtras(bundle_02);
                startActivity(intent_02);
                break;
            case R.id.classify_ll_yizhi:
                Intent intent_03 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_03 = new Bundle();
                bundle_03.putString("category_name", gridViewName[3]);
                bundle_03.putString("type", "2");
                bundle_03.putString("tag", gridViewTag[3]);
                intent_03.putExtras(bundle_03);
                startActivity(intent_03);
                break;
            case R.id.classify_ll_moni:
                Intent intent_04 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_04 = new Bundle();
                bundle_04.putString("category_name", gridViewName[4]);
                bundle_04.putString("type", "2");
                bundle_04.putString("tag", gridViewTag[4]);
                intent_04.putExtras(bundle_04);
                startActivity(intent_04);
                break;
            case R.id.classify_ll_maoxian:
                Intent intent_05 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_05 = new Bundle();
                bundle_05.putString("category_name", gridViewName[5]);
                bundle_05.putString("type", "2");
                bundle_05.putString("tag", gridViewTag[5]);
                intent_05.putExtras(bundle_05);
                startActivity(intent_05);
                break;
            case R.id.classify_ll_jieji:
                Intent intent_06 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_06 = new Bundle();
                bundle_06.putString("category_name", gridViewName[6]);
                bundle_06.putString("type", "2");
                bundle_06.putString("tag", gridViewTag[6]);
                intent_06.putExtras(bundle_06);
                startActivity(intent_06);
                break;
            case R.id.classify_ll_celve:
                Intent intent_07 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_07 = new Bundle();
                bundle_07.putString("category_name", gridViewName[7]);
                bundle_07.putString("type", "2");
                bundle_07.putString("tag", gridViewTag[7]);
                intent_07.putExtras(bundle_07);
                startActivity(intent_07);
                break;
            case R.id.classify_ll_kapai:
                Intent intent_08 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_08 = new Bundle();
                bundle_08.putString("category_name", gridViewName[8]);
                bundle_08.putString("type", "2");
                bundle_08.putString("tag", gridViewTag[8]);
                intent_08.putExtras(bundle_08);
                startActivity(intent_08);
                break;
            case R.id.classify_ll_tiyu:
                Intent intent_09 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_09 = new Bundle();
                bundle_09.putString("category_name", gridViewName[9]);
                bundle_09.putString("type", "2");
                bundle_09.putString("tag", gridViewTag[9]);
                intent_09.putExtras(bundle_09);
                startActivity(intent_09);
                break;
            case R.id.classify_ll_jingsu:
                Intent intent_10 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_10 = new Bundle();
                bundle_10.putString("category_name", gridViewName[10]);
                bundle_10.putString("type", "2");
                bundle_10.putString("tag", gridViewTag[10]);
                intent_10.putExtras(bundle_10);
                startActivity(intent_10);
                break;
            case R.id.classify_ll_zhishiwenda:
                Intent intent_11 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_11 = new Bundle();
                bundle_11.putString("category_name", gridViewName[11]);
                bundle_11.putString("type", "2");
                bundle_11.putString("tag", gridViewTag[11]);
                intent_11.putExtras(bundle_11);
                startActivity(intent_11);
                break;
            case R.id.classify_ll_jiaoyu:
                Intent intent_12 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_12 = new Bundle();
                bundle_12.putString("category_name", gridViewName[12]);
                bundle_12.putString("type", "2");
                bundle_12.putString("tag", gridViewTag[12]);
                intent_12.putExtras(bundle_12);
                startActivity(intent_12);
                break;
            // The row id named pailei maps to index 13, which is 桌面和棋类 and TBG.
            case R.id.classify_ll_pailei:
                Intent intent_13 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_13 = new Bundle();
                bundle_13.putString("category_name", gridViewName[13]);
                bundle_13.putString("type", "2");
                bundle_13.putString("tag", gridViewTag[13]);
                intent_13.putExtras(bundle_13);
                startActivity(intent_13);
                break;
            case R.id.classify_ll_yingyue:
                Intent intent_14 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_14 = new Bundle();
                bundle_14.putString("category_name", gridViewName[14]);
                bundle_14.putString("type", "2");
                bundle_14.putString("tag", gridViewTag[14]);
                intent_14.putExtras(bundle_14);
                startActivity(intent_14);
                break;
            case R.id.classify_ll_wenzi:
                Intent intent_15 = new Intent(getActivity(), ClassifyListActivity.class);
                Bundle bundle_15 = new Bundle();
                bundle_15.putString("category_name", gridViewName[15]);
                bundle_15.putString("type", "2");
                bundle_15.putString("tag", gridViewTag[15]);
                intent_15.putExtras(bundle_15);
                startActivity(intent_15);
                break;
        }
    }

    /**
     * Looks up the two error panels and their retry buttons. Both buttons call initData again, and
     * the listener updates the panels when the new reply arrives.
     */
    private void initVisible() {
        nerror_rr = (RelativeLayout) view.findViewById(R.id.classify_nerror);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.classify_unservice);

        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        unservice_btn = (Button) view.findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    /**
     * Each of the three panel methods sets both panels, so at most one error panel is visible at a
     * time. This one hides both.
     */
    public void setMoren_Visible() {
        nerror_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    /**
     * Shown from onFailed when the exception is a NetworkError.
     */
    public void setNerror_Visible() {
        nerror_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
    }

    /**
     * Shown when the code is not 200 or when tag_list is empty.
     */
    public void setUnService_Visible() {
        nerror_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
    }

    // 设置第一组标签的流式布局数据
    private void initFlow_tese_Data() {
        // Uses the static application context for inflation. The click handlers still call
        // getActivity() to start the next screen.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mVals.length; i++) {
            // Passing the flow layout with attach set to false lets the layout params come from
            // it. The view joins the layout only at addView below.
            TextView tView = (TextView) mInflater.inflate(R.layout.flow_text, mFlowLayout, false);
            tView.setText(mVals[i] + "");
            // Ids run from 0 to n-1 and repeat in the second flow. The click handler finds its
            // bean through the captured index, not through this id.
            tView.setId(i);

            // The anonymous listener needs an effectively final copy of the loop index. For
            // example, the third tag captures 2 and reads mlist_01.get(2) when tapped.
            final int finalI = i;
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ClassifyListActivity.class);
                    Bundle bundle = new Bundle();
                    // Reads mlist_01 when the tag is tapped, which relies on the list keeping the
                    // order it had when mVals was built.
                    bundle.putString("category_name", mlist_01.get(finalI).getCategory_name());
                    bundle.putString("type", "1");
                    bundle.putString("id", mlist_01.get(finalI).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            Log.i("zyy", tView.getId() + "");
            // Appends to the flow layout. Each call adds views after any that are already there.
            mFlowLayout.addView(tView);
        }
    }

    // 设置第二组标签的流式布局数据
    private void initFlow_huafeng_Data() {
        // Builds the second tag group in the same way as initFlow_tese_Data, but from mVals02 and
        // mlist_02 into huafeng_mFlowLayout.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mVals02.length; i++) {
            TextView tView = (TextView) mInflater.inflate(R.layout.flow_text, huafeng_mFlowLayout, false);
            tView.setText(mVals02[i] + "");
            // Ids 0 to n-1 here repeat those of the first flow. Clicks do not depend on them.
            tView.setId(i);

            // Index into mlist_02, which mirrors mVals02 position for position.
            final int finalI = i;
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ClassifyListActivity.class);
                    Bundle bundle = new Bundle();
                    // Looks up the bean by the captured index when the tag is tapped, and sends
                    // its name and id with type "1".
                    bundle.putString("category_name", mlist_02.get(finalI).getCategory_name());
                    bundle.putString("type", "1");
                    bundle.putString("id", mlist_02.get(finalI).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            Log.i("zyy", tView.getId() + "");
            // Appends this tag after the views already in huafeng_mFlowLayout.
            huafeng_mFlowLayout.addView(tView);
        }
    }
}
