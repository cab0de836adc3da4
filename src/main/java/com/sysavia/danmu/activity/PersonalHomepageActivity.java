/*
 * Shows a user's profile page and that user's game reviews. On create it requests the profile for
 * the intent's target_id and fills a PersonalUserBean. Only after a 200 profile reply does it
 * request the review list, page by page, into a RecyclerView through PersonalAdapter. A scroll
 * listener asks for the next page when the last row is reached at rest and next_page is not 0;
 * page holds the last page whose reply arrived and tag_pag the page in flight. Clicks route to
 * follow lists, game details, profile editing (own profile) or follow/unfollow calls. Every
 * request shares one NoHttp queue, stopped in onDestroy.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.PersonalAdapter;
import com.sysavia.danmu.bean.PersonalPinglunBean;
import com.sysavia.danmu.bean.PersonalUserBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Passed as the what id for every request in this class, including the review list and follow
     * calls; the listeners ignore it, so replies are told apart only by which listener was
     * attached.
     */
    private final static int GETUSERINFO_WHAT=80;
    private ImageView personal_image;
    private List<PersonalPinglunBean> list;
    private RequestQueue requestQueue;
    private PersonalAdapter personalAdapter;
    private RecyclerView mView;
    private LinearLayoutManager mLayoutManager;
    int i=0;
    /**
     * Used both as the request code for ChangePersonalInfoActivity and as the result code that
     * onActivityResult expects back.
     */
    final int RESULT_CODE=101;
    /**
     * Written in onScrolled and read in onScrollStateChanged to tell whether the last adapter row
     * has been reached.
     */
    private int mLastVisPosition;
    StatusBar stu;
    private RelativeLayout uncontent_rr;
    private RelativeLayout nerror_rr;
    private RelativeLayout unservice_rr;
    /**
     * Built on a 200 profile reply and handed to PersonalAdapter as the header data;
     * onActivityResult and the follow listeners later change its fields in place.
     */
    private PersonalUserBean personalUserBean;
    /**
     * Taken from the launching intent; sent encrypted to the profile endpoint but as a plain value
     * to the review endpoint.
     */
    private String target_id;
    private Button xiugai_btn;
    /**
     * Receives both header clicks, which pass a PersonalUserBean, and review row clicks, which
     * pass a PersonalPinglunBean; whichever type ob is not keeps its fresh empty bean.
     */
    private PersonalAdapter.ItemClickListener mListener=new PersonalAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, Object ob) {
            PersonalPinglunBean personalPinglunBean=new PersonalPinglunBean();
            PersonalUserBean personalUserBean=new PersonalUserBean();
            // Only the bean matching ob's runtime type is replaced, so a review row click leaves
            // personalUserBean empty and the follow case depends on the header passing the user
            // bean.
            if(ob instanceof PersonalUserBean) {
                personalUserBean=(PersonalUserBean)ob;
            }else if(ob instanceof  PersonalPinglunBean){
                personalPinglunBean=(PersonalPinglunBean)ob;
            }
            switch (v.getId()){
                case R.id.personal_head_guanzhu_ll:
                    Intent intent1=new Intent(PersonalHomepageActivity.this,GuanZhuActivity.class);
                    //将被关注人的uid传递过去
                    intent1.putExtra("target_id",request_uid);
                    Log.i("target_id","intent1------------"+personalUserBean.getUid());
                    startActivity(intent1);
                    break;
                case R.id.personal_head_fensi_ll:
                    Intent intent2=new Intent(PersonalHomepageActivity.this,FensiActivity.class);
                    // Like the following list, this uses request_uid from the profile reply rather
                    // than the intent's target_id.
                    intent2.putExtra("target_id",request_uid);
                    startActivity(intent2);
                    break;
                case R.id.personal_pinglun_rr:
                    Intent game_intent=new Intent(getBaseContext(),GameDetailsActivity.class);
                    Bundle bundle_game=new Bundle();
                    // The game id comes from the clicked review row, so this case needs ob to be a
                    // PersonalPinglunBean.
                    bundle_game.putString("gameid",personalPinglunBean.getGame_id());
                    game_intent.putExtras(bundle_game);
                    startActivity(game_intent);
                    break;
                case R.id.personal_head_back_image:
                    PersonalHomepageActivity.this.finish();
                    break;
                case R.id.personal_head_bianji_image:
                case R.id.personal_head_icon_image:
                    // isMy is "true" only after the profile reply matched the stored uid; until
                    // that reply arrives it stays "false" and the edit entry does nothing.
                    if(isMy.equals("true")){
                        Intent intent=new Intent(PersonalHomepageActivity.this,ChangePersonalInfoActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("uid",request_uid);
                        intent.putExtras(bundle);
                        // The edit screen reports changed fields back through onActivityResult,
                        // where they are written into the header bean.
                        startActivityForResult(intent,RESULT_CODE);
                    }
                    break;
                case R.id.personal_head_guanzhu_btn:
                    if(isMy.equals("false")){
                        //这个根据从SharedPreferences获取的信息判断是否已经登录
                        //如果没有获取到信息，那么进行登录
                        Boolean isDiyiTime=(Boolean) SharedPreferencesUtil.get(getApplication(),"isFirst",true);
                        if(isDiyiTime) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }else{
                            // The server's followed string decides the toggle: "true" sends an
                            // unfollow, any other value sends a follow; the success listeners then
                            // flip the stored value.
                            if(personalUserBean.getFollowed().equals("true"))
                            {
                                //取消关注
                                doCancelHttp(personalUserBean.getUid());
                            }else{
                                //进行关注
                                doGuanZhuHttp(personalUserBean.getUid());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles message 1, which every response listener's onFinish posts one second after
     * finishing; it drops the footer and redraws the list.
     */
    Handler han=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            personalAdapter.removeFootView();
            if(personalAdapter!=null)
            {
                personalAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Last page whose review reply arrived; 0 means none yet, so the first request asks for page 1
     * and adds no footer.
     */
    private int page=0;
    /**
     * Page currently requested, always page+1 at request time; onSucceed copies it into page even
     * when code is not 200, while onFailed leaves page alone. E.g. after page 2, tag_pag is 3; if
     * it fails, the next scroll asks for 3 again.
     */
    private int tag_pag;
    //还没有返回值时为-2
    private int next_page=-2;
    /**
     * Becomes true once a review reply has created the adapter; later replies only notify it, and
     * the failure toasts also read it.
     */
    private boolean kaiguan_tag=false;
    /**
     * True from doGetGameList until an onFinish runs, so the scroll listener does not queue a
     * second page request while one is pending.
     */
    private boolean shangla_http_tag=false;
    /**
     * Kept as the strings "true"/"false", matching the values stored in the bean.
     */
    private String isMy="false";
    /**
     * uid returned by the profile reply; empty until that reply arrives and used by the
     * follow-list and edit intents.
     */
    private String request_uid="";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);
        packageName="个人/客态个人主页";
        if (stu == null) {
            stu = new StatusBar();
        }
        // Applies the StatusBar helper's full-screen call to this activity before views are bound.
        stu.fullscreen(PersonalHomepageActivity.this);
        list = new ArrayList<>();
        target_id=getIntent().getStringExtra("target_id");
        // The queue must exist before doGetUserInfo below adds to it; three is the thread pool
        // size passed to NoHttp.
        requestQueue= NoHttp.newRequestQueue(3);
        initview();
        //网络加载
        doGetUserInfo();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult","onActivityResult-----------------1");
        // Acts only when both request and result code equal RESULT_CODE; other results fall
        // through untouched.
        if(requestCode==RESULT_CODE){
            Log.i("onActivityResult","onActivityResult-----------------requestCode:"+requestCode);
            if(resultCode==RESULT_CODE){
                Log.i("onActivityResult","onActivityResult-----------------resultCode:"+RESULT_CODE);
                String nickname=data.getStringExtra("nickname");
                String country_label=data.getStringExtra("country_label");
                String introduce=data.getStringExtra("introduce");
                Log.i("onActivityResult","onActivityResult-----------------nickname:"+nickname);
                Log.i("onActivityResult","onActivityResult-----------------country:"+country_label);
                Log.i("onActivityResult","onActivityResult-----------------introduce:"+introduce);
                //进行更新
                personalUserBean.setUserName(data.getStringExtra("nickname"));
                personalUserBean.setCountry_label(country_label);
                personalUserBean.setIntro(data.getStringExtra("introduce"));
                personalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Item是否铺满了当面的屏幕，铺满了也就是说超过屏幕的高度，也说明他是加载更多
     */
    public boolean isItemFullOfScreen(){
        //如果第一个显示的和最后一个显示的都包括了，那么没有填充满屏幕
        //也就是例如有20个，那么他的下标就是0-19，如果是填充满了，那么只能是0-17，18，19，又只能是0-17可以看到两个（取两个可以看到一部分为例），所以，第0个first=0，last=19;而第1个first=1,last=18
        //如果前后相减，不好比较，不如用取反的概念
        int fp=mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp=mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds=personalAdapter.getItemCount()-1;
        // Returns false only when row 0 and the last row are both completely visible. E.g. with 5
        // rows all on screen, fp=0, lp=4, ds=4, so the list is not full and no footer is added.
        return !(fp==0&&lp==ds);
    }
    /**
     * This and the next three setters each leave exactly one of the list, network-error,
     * no-content and service-error views visible.
     */
    public void setMoren_Visible(){
        mView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }
    public void setNerror_Visible(){
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }
    public void setUnContent_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }
    public void setUnService_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mView.setVisibility(View.GONE);
    }
    private Button request_networkerror_btn;


    private void initview() {
        request_networkerror_btn=(Button)findViewById(R.id.request_networkerror_btn);
        // The retry button on the network-error view calls this activity's onClick, which requests
        // the profile again.
        request_networkerror_btn.setOnClickListener(this);
        nerror_rr=(RelativeLayout)findViewById(R.id.personal_nerror);
        uncontent_rr=(RelativeLayout)findViewById(R.id.personal_uncontent);
        unservice_rr=(RelativeLayout)findViewById(R.id.personal_unservice);
        mView=(RecyclerView)findViewById(R.id.personal_recyclerView);
        mLayoutManager=new LinearLayoutManager(this);
        mView.setLayoutManager(mLayoutManager);
        // Load-more is driven entirely from this listener: onScrolled records the last visible row
        // and onScrollStateChanged checks the conditions once scrolling stops.
        mView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //新状态为0是闲置中
                //判断上拉加载更多的条件：
                //1.当前是否是滚动到最后一个Item(当前滑动的item位置==最底部item下标)
                //2.是否闲置中
                //3.当前是否是满屏幕
                //4.next_page!=0

                //如果现在滑动的最后一个下标为mLastVisPosition
                if(mLastVisPosition == personalAdapter.getItemCount() -1
                        //判断是闲置中
                        &&newState==RecyclerView.SCROLL_STATE_IDLE
                        //当item铺满屏幕
                        &&isItemFullOfScreen()
                        //当下一页不为0时才加底部布局
                        &&next_page!=0
                        ){
                    //显示底部加载更多布局
                    personalAdapter.addFootView();
                    // Scrolls to the new last index so the just-added footer row is brought into
                    // view.
                    mView.smoothScrollToPosition(personalAdapter.getItemCount()-1);
                    if(!shangla_http_tag)
                    {
                        doGetGameList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition counts partly visible rows, unlike the completely
                // visible checks in isItemFullOfScreen.
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    private OnResponseListener<JSONObject> onGetUserInfoResponseListener=new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        /**
         * code有四种情况：
         *  1.获取用户信息(code==200)
         *  2.该用户不存在(code==400)
         *  3.用户授权认证错误(后台异地登录)(code==401)
         *  4.服务器故障(其他)
         */
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Resets to the list view before reading the code, so an error view left by an earlier
            // attempt is hidden; the branches below may switch again.
            setMoren_Visible();
            try {
                JSONObject jsonObject=response.get();
                int code= Integer.parseInt(jsonObject.getString("code"));
                String message=jsonObject.getString("message");
                if(code==200){
                    JSONObject data_jsonObject=jsonObject.getJSONObject("data");
                    personalUserBean=new PersonalUserBean();

                    // request_uid is taken from the reply, not from the intent, and later feeds
                    // the follow-list and edit intents.
                    request_uid=data_jsonObject.getString("uid");
                    personalUserBean.setUid(request_uid);
                    Log.i("target_id","onSucceed------------"+request_uid);
                    // Compared with the logged-in uid stored in preferences to choose between the
                    // edit button and the follow button.
                    String uid=(String) SharedPreferencesUtil.get(getBaseContext(),"uid","");
                    if(uid.equals(request_uid))
                    {
                        //这个是本人uid
                        //编辑按钮
                        isMy="true";
                        personalUserBean.setIsMy("true");
                    }else{
                        //这个是他人uid
                        //显示关注按钮
                        isMy="false";
                        personalUserBean.setIsMy("false");
                    }

                    String nickname=data_jsonObject.getString("nickname");
                    personalUserBean.setUserName(nickname);

                    String avatar=data_jsonObject.getString("avatar");
                    personalUserBean.setUser_icon(avatar);

                    String country=data_jsonObject.getString("country");
                    personalUserBean.setCountry(country);

                    String country_label=data_jsonObject.getString("country_label");
                    personalUserBean.setCountry_label(country_label);

                    String introduce=data_jsonObject.getString("introduce");
                    personalUserBean.setIntro(introduce);

                    String like_count=data_jsonObject.getString("like_count");
                    personalUserBean.setZanNumber(like_count);

                    String followable=data_jsonObject.getString("followable");
                    personalUserBean.setFollowable(followable);

                    if(followable.equals("true"))
                    {
                    }


                    String followed=data_jsonObject.getString("followed");
                    personalUserBean.setFollowed(followed);

                    String subscribe_count=data_jsonObject.getString("subscribe_count");
                    personalUserBean.setGuanzhuNumber(subscribe_count);

                    String follower_count=data_jsonObject.getString("follower_count");
                    personalUserBean.setFensiNumber(follower_count);

                    // Reviews are requested only after a 200 profile reply, so personalUserBean
                    // exists when the review listener builds the adapter with it.
                    doGetGameList();
                }else if(code==400){
                    //如果没有该用户
                    setUnContent_Visible();
                }else if(code==401){
                    //用户授权认证错误(后台异地登录)
                    setUnContent_Visible();
                    // A 401 clears every stored preference, opens the login screen and finishes
                    // this page.
                    SharedPreferencesUtil.clear(getBaseContext());
                    //进行跳转
                    Intent intent=new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    //服务器故障
                    setUnService_Visible();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only a NetworkError switches to the network-error view; other failures leave the
            // screen as it was.
            Exception e=response.getException();
            if(e instanceof NetworkError){
                setNerror_Visible();
                Toast.makeText(getBaseContext(),"似乎已与互联网断开连接",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };
    private OnResponseListener<JSONObject> onGetGameListResponseListener=new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            //移除底部布局
            if(page!=0)
            {
                personalAdapter.removeFootView();
            }
            // tag_pag of 1 is a first-page load, so earlier rows are dropped before the new ones
            // are appended.
            if(tag_pag==1)
            {
                list.clear();
            }
            // page advances here before the code is checked, so any HTTP success commits the
            // requested page.
            page=tag_pag;
            try {
                JSONObject jsonObject=response.get();
                int code= Integer.parseInt(jsonObject.getString("code"));
                String message=jsonObject.getString("message");
                if(code==200){
                    Log.i("PersonalAdapter","onSucceed----------");
                    Log.i("PersonalAdapter","onSucceed----------response.get()"+String.valueOf(response.get()));
                    JSONObject data_jsonObject=jsonObject.getJSONObject("data");
                    // A next_page of 0 turns off the scroll listener's load-more trigger.
                    next_page= Integer.parseInt(data_jsonObject.getString("next_page"));
                    String review_count=data_jsonObject.getString("review_count");
                    JSONArray jsonArray=data_jsonObject.getJSONArray("review_list");
                    // All three branches create and attach the adapter on the first reply; only
                    // the non-empty branch also notifies an existing adapter.
                    if(jsonArray!=null){
                        if(jsonArray.length()!=0)
                        {
                            for(int i=0;i<jsonArray.length();i++){
                                PersonalPinglunBean personalPinglunBean=new PersonalPinglunBean();
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                String game_id=jsonObject1.getString("game_id");
                                personalPinglunBean.setGame_id(game_id);
                                String game_name=jsonObject1.getString("game_name");
                                personalPinglunBean.setGame_name(game_name);
                                String game_icon=jsonObject1.getString("game_icon");
                                personalPinglunBean.setGame_icon(game_icon);
                                String game_rate=jsonObject1.getString("game_rate");
                                personalPinglunBean.setGame_rate(game_rate);
                                String game_review=jsonObject1.getString("game_review");
                                personalPinglunBean.setGame_review(game_review);
                                String date=jsonObject1.getString("date");
                                personalPinglunBean.setDate(date);
                                list.add(personalPinglunBean);
                            }
                            if(!kaiguan_tag)
                            {
                                // The adapter is given the same list object that later pages
                                // append to, so after this only notifyDataSetChanged is needed.
                                personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                                personalAdapter.setOnItemClickListener(mListener);
                                mView.setAdapter(personalAdapter);
                            }else{
                                personalAdapter.notifyDataSetChanged();
                            }
                            kaiguan_tag=true;
                        }else{
                            if(!kaiguan_tag)
                            {
                                personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                                personalAdapter.setOnItemClickListener(mListener);
                                mView.setAdapter(personalAdapter);
                            }
                            kaiguan_tag=true;
                        }
                    }else{
                        if(!kaiguan_tag)
                        {
                            personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                            personalAdapter.setOnItemClickListener(mListener);
                            mView.setAdapter(personalAdapter);
                        }
                        kaiguan_tag=true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Exception e=response.getException();
            if(e instanceof NetworkError){
                // Shows the toast only for later pages or when the adapter is already up; a failed
                // first page stays silent and onFinish still builds an empty adapter.
                if(tag_pag!=1||kaiguan_tag)
                {
                    Toast.makeText(getBaseContext(),"似乎已与互联网断开连接",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Builds the adapter if no reply has done so, e.g. after a failed first page, so the
            // header is still shown with an empty list.
            if(personalAdapter==null)
            {
                personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                personalAdapter.setOnItemClickListener(mListener);
                mView.setAdapter(personalAdapter);
            }
            // Sent after every review request, successful or not. One second later the handler
            // removes the footer that a failed load leaves; a newer load cancels it in doGetGameList.
            han.sendEmptyMessageDelayed(1,1000);
            shangla_http_tag=false;
        }
    };

    /**
     * Requests the profile with target_id, uid and auth_key each passed through EncryptionUtils,
     * with 10-second connect and read timeouts; called from onCreate and the retry button.
     */
    private void doGetUserInfo() {
        Request<JSONObject> doRequest=NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/view", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if(sslContext != null){
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // Both values default to empty strings when nothing is stored.
        String uid=(String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        String auth_key=(String)SharedPreferencesUtil.get(getBaseContext(),"auth_key","");
        doRequest.add("target_id", EncryptionUtils.doEncryption(target_id));
        doRequest.add("uid",EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        requestQueue.add(GETUSERINFO_WHAT,doRequest,onGetUserInfoResponseListener);
    }

    /**
     * 获取用户评论列表，page!=0时为上拉加载更多
     */
    private void doGetGameList() {
        // Marks a request as pending and drops any queued footer-removal message so it cannot
        // remove the footer added for this request.
        shangla_http_tag=true;
        han.removeMessages(1);
        if(page!=0)
        {
            //加载更多底部布局
            personalAdapter.addFootView();
        }
        // E.g. page 0 gives tag_pag 1 for the first load; after page 2 has arrived the next
        // request asks for 3.
        tag_pag=page+1;
        //需要传递的参数
        Request<JSONObject> doRequest=NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/user-review", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if(sslContext != null){
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        String s=(String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        // Only target_id and the page number are sent, as plain values; no uid or auth_key go with
        // this request.
        doRequest.add("target_id",target_id);
        doRequest.add("page",tag_pag);
        requestQueue.add(GETUSERINFO_WHAT,doRequest,onGetGameListResponseListener);
    }
    /**
     * 取消关注的返回处理，code==200时为取消关注成功
     */
    private OnResponseListener<JSONObject> onCancelResponseListener=new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("target_id","onSucceed--------"+String.valueOf(response.get()));
            try {
                JSONObject jsonObject=response.get();
                int code= Integer.parseInt(jsonObject.getString("code"));
                String message=jsonObject.getString("message");
                // Only a 200 reply marks the user as not followed and redraws; other codes leave
                // the follow state as it was.
                if(code==200){
                    personalUserBean.setFollowed("false");
                    if(personalAdapter!=null)
                    {
                        personalAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Exception e=response.getException();
            if(e instanceof NetworkError){
                // Uses the same review-list condition as that listener: toast when tag_pag is not
                // 1 or the adapter already exists.
                if(tag_pag!=1||kaiguan_tag)
                {
                    Toast.makeText(getBaseContext(),"似乎已与互联网断开连接",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if(personalAdapter==null)
            {
                personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                personalAdapter.setOnItemClickListener(mListener);
                mView.setAdapter(personalAdapter);
            }
            // Follow and unfollow replies also post the footer-removal message and clear the
            // pending-request flag used by load-more.
            han.sendEmptyMessageDelayed(1,1000);
            shangla_http_tag=false;
        }
    };
    /**
     * 关注的返回处理，code==200时为关注成功
     */
    private OnResponseListener<JSONObject> onGuanZhuResponseListener=new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("target_id","onSucceed--------"+String.valueOf(response.get()));
            try {
                JSONObject jsonObject=response.get();
                int code= Integer.parseInt(jsonObject.getString("code"));
                String message=jsonObject.getString("message");
                if(code==200){
                    // Only a 200 reply marks the user as followed; the adapter then redraws the
                    // header from the changed bean.
                    personalUserBean.setFollowed("true");
                    if(personalAdapter!=null)
                    {
                        personalAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Exception e=response.getException();
            if(e instanceof NetworkError){
                if(tag_pag!=1||kaiguan_tag)
                {
                    Toast.makeText(getBaseContext(),"似乎已与互联网断开连接",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if(personalAdapter==null)
            {
                personalAdapter=new PersonalAdapter(getBaseContext(),personalUserBean,list);
                personalAdapter.setOnItemClickListener(mListener);
                mView.setAdapter(personalAdapter);
            }
            han.sendEmptyMessageDelayed(1,1000);
            shangla_http_tag=false;
        }
    };
    /**
     * POSTs the unfollow with target, auth_key and uid each encrypted; onCancelResponseListener
     * handles the reply.
     */
    private void doCancelHttp(String target_uid) {
        Request<JSONObject> doRequest=NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/de-subscribe", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if(sslContext != null){
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        String uid=(String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        String auth_key=(String)SharedPreferencesUtil.get(getBaseContext(),"auth_key","");
        Log.i("target_id",target_uid);
        doRequest.add("target_id", EncryptionUtils.doEncryption(target_uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("uid",EncryptionUtils.doEncryption(uid));
        requestQueue.add(GETUSERINFO_WHAT,doRequest,onCancelResponseListener);
    }
    /**
     * Same form as doCancelHttp but to the subscribe endpoint, with onGuanZhuResponseListener
     * handling the reply.
     */
    private void doGuanZhuHttp(String target_uid) {
        Request<JSONObject> doRequest=NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/subscribe", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if(sslContext != null){
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        String uid=(String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        String auth_key=(String)SharedPreferencesUtil.get(getBaseContext(),"auth_key","");
        Log.i("target_id",target_uid);
        doRequest.add("target_id", EncryptionUtils.doEncryption(target_uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("uid",EncryptionUtils.doEncryption(uid));
        requestQueue.add(GETUSERINFO_WHAT,doRequest,onGuanZhuResponseListener);
    }
    private void showToast(String message) {
        Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue when the activity is destroyed so no further replies are
        // dispatched to its listeners.
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener, so any click reloads the
        // profile, and a 200 reply then reloads the reviews.
        doGetUserInfo();
    }
}
