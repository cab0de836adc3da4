/*
 * Builds a discovery screen from two JSON GET requests that are queued through CallServer when the
 * activity is created: one returns a list of carousel pictures and one returns discovery data. The
 * carousel listener turns at most five picture URLs into ImageViews for an auto-scrolling pager
 * with dot indicators, and each page opens its link in WebActivity. The discovery listener parses
 * its reply with Gson into FindBean and fills a banner, the section titles and four three-page
 * pagers of game icons. It also makes the "more" buttons open CollectionListActivity and each icon
 * open GameDetailsActivity. All views are looked up on mView, so onCreateView must run before
 * onActivityCreated and before either listener touches the layout.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.CollectionListActivity;
import com.sysavia.danmu.activity.WebActivity;
import com.sysavia.danmu.base.BaseFragment;
import com.sysavia.danmu.bean.FindBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.GlideUtil;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.view.AutoScrollViewPager;
import com.sysavia.danmu.view.BannerLayout;
import com.sysavia.danmu.view.IndicatorLinearLayout;
import com.sysavia.danmu.view.ZoomScrollView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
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

/**
 * 发现-发现
 * */
public class FindFindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    /**
     * Root view inflated in onCreateView; initView, onActivityCreated and both response listeners
     * find their child views on it.
     */
    private View mView;
    private ZoomScrollView mZoomScrollView;
    //请求队列
    private RequestQueue mRequestQueue = NoHttp.newRequestQueue(3);
    //编写一个简单的get请求
    private final Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.findapp.example/v1/discovery", RequestMethod.GET);
    /**
     * Carousel request, queued with what 1 and handled by mScrollResponseListener; doRequest above
     * is the discovery request, queued with what 0 and handled by mOnResponseListener.
     */
    private final Request<JSONObject> doRequest_scroll = NoHttp.createJsonObjectRequest("https://api.findapp.example/v1/discovery-scroll", RequestMethod.GET);
    /**
     * "More" buttons; mOnResponseListener sets their click listeners only after a discovery reply
     * has been parsed, so before that they do nothing.
     */
    private ImageView load_more_new_fin,load_more_Type3,load_more_Type2,load_more_Type1;
    private BannerLayout bannerLayout;
    /**
     * Banner picture URLs; mOnResponseListener appends to this list and never clears it.
     */
    List<String> urls;
    private SwipeRefreshLayout mRefreshLayout;
    private IndicatorLinearLayout mIlNewFind,mLlType1,mLlType2,mLlType3;
    /**
     * Each list holds three inflated item_find_game pages, one per VpAdapter page, filled in
     * mOnResponseListener in the same order as the pagers they feed.
     */
    private List<ViewGroup> mFindNewGameViews,mTypeViews1,mTypeViews2,mTypeViews3;
    private ViewPager mViewPageNewFind, viewPageType1,viewPageType2,viewPageType3;
    private TextView textNewFind,textType1,textType2,textType3;
    private ImageView img1, img2, img3, img4, img5, mIvTop;
    /**
     * Carousel indicator dots in page order, so dots.get(i) is the dot for carousel page i;
     * onPageSelected indexes into it directly.
     */
    private List<ImageView> dots = new ArrayList<>();
    /**
     * Page whose dot is currently highlighted; onPageSelected resets that dot and then stores the
     * new page here.
     */
    private int oldPosition = 0;
    /**
     * Carousel pages, null until the first carousel reply with data; ViewPagerAdapter.getCount
     * reports 0 while it is null.
     */
    private List<ImageView> imageViews = null;
    private RelativeLayout asvp_scroll_rr;
    private AutoScrollViewPager auto_Scroll = null;
    private LinearLayout mPageItemGameLayout;
    /**
     * Links of every carousel entry, indexed like the reply's data array, so link_list.get(i)
     * belongs to page i for the first five entries.
     */
    private List<String> link_list = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the view is also kept in mView for later lookups.
        mView = inflater.inflate(R.layout.fragment_find_find, container  , false);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the fragment's own NoHttp queue; both requests in this class are sent through
        // CallServer.getRequestInstance() instead.
        mRequestQueue.stop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        pageName = "发现-栏目";
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.recycler_view);
        // Pull-to-refresh starts disabled; onRefresh re-queues only the discovery request, and
        // mOnResponseListener.onFinish clears the spinner.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        mRefreshLayout.setOnRefreshListener(this);

        mZoomScrollView = (ZoomScrollView) mView.findViewById(R.id.zoomSrocllView);

        urls = new ArrayList<>();
        initView();
        if (doRequest != null) {
            // Both requests get the same SSL setup: the socket factory is set only when
            // SSLContextUtil returns a context, while the hostname verifier is set every time.
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest.setSSLSocketFactory(sslContext.getSocketFactory());  // 配置SSL证书。
            }
            doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);  // 配置域名验证。
        }

        if (doRequest_scroll != null) {
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest_scroll.setSSLSocketFactory(sslContext.getSocketFactory());  // 配置SSL证书。
            }
            doRequest_scroll.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);  // 配置域名验证。
        }

        // The carousel request is added before the discovery request; the what codes 1 and 0 only
        // label the requests, because each listener ignores what.
        CallServer.getRequestInstance().add(1, doRequest_scroll, mScrollResponseListener);
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the fixed section views; it must run before the requests are queued, because both
     * listeners use these fields when a reply arrives.
     */
    private void initView() {
        load_more_new_fin = (ImageView) mView.findViewById(R.id.load_more_new_fin);
        load_more_Type3 = (ImageView) mView.findViewById(R.id.load_more_Type3);
        load_more_Type2 = (ImageView) mView.findViewById(R.id.load_more_Type2);
        load_more_Type1 = (ImageView) mView.findViewById(R.id.load_more_Type1);
        textNewFind = (TextView) mView.findViewById(R.id.textNewFind);
        textType1 = (TextView) mView.findViewById(R.id.textType1);
        textType2 = (TextView) mView.findViewById(R.id.textType2);
        textType3 = (TextView) mView.findViewById(R.id.textType3);
        bannerLayout = (BannerLayout) mView.findViewById(R.id.banner);
        //indicator：指示器
        mIlNewFind = (IndicatorLinearLayout) mView.findViewById(R.id.ll_new_find);
        mLlType1 = (IndicatorLinearLayout) mView.findViewById(R.id.ll_type1);
        mLlType2 = (IndicatorLinearLayout) mView.findViewById(R.id.ll_type2);
        mLlType3 = (IndicatorLinearLayout) mView.findViewById(R.id.ll_type3);

        // Fresh lists per view creation; mOnResponseListener appends three page views to each
        // before building the VpAdapters.
        mFindNewGameViews = new ArrayList<>();
        mTypeViews1 = new ArrayList<>();
        mTypeViews2 = new ArrayList<>();
        mTypeViews3 = new ArrayList<>();
        mViewPageNewFind = (ViewPager) mView.findViewById(R.id.viewPageNewFind);
        viewPageType1 = (ViewPager) mView.findViewById(R.id.viewPageType1);
        viewPageType2 = (ViewPager) mView.findViewById(R.id.viewPageType2);
        viewPageType3 = (ViewPager) mView.findViewById(R.id.viewPageType3);

        /**
         * 网络轮播
         * */
        img1 = (ImageView) mView.findViewById(R.id.img1);
        img2 = (ImageView) mView.findViewById(R.id.img2);
        img3 = (ImageView) mView.findViewById(R.id.img3);
        img4 = (ImageView) mView.findViewById(R.id.img4);
        img5 = (ImageView) mView.findViewById(R.id.img5);
        asvp_scroll_rr = (RelativeLayout) mView.findViewById(R.id.asvp_scroll_rr);

    }

    @Override
    public void onRefresh() {
        // Sends the discovery request again through the same listener; the carousel request is not
        // repeated.
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 回调监听
     */
    private OnResponseListener<JSONObject> mScrollResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        // Expects {"code":200,"data":[{"picture":{"url":...},"link":...},...]}; any missing key
        // throws JSONException, which the catch at the end only prints, leaving the carousel
        // unbuilt.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // A reply that arrives after the fragment is detached has no context to build views with.
            if (getContext() == null) return;
            try {
                JSONObject jsonObject = response.get();
                // Replies whose code is not 200 are ignored, and the carousel keeps whatever it
                // showed before.
                if (jsonObject.getInt("code") == 200) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    Log.i("imageViews", "imageViews:----------------1");
                    if (data!=null){
                        Log.i("imageViews", "imageViews:----------------2");
                        if (data.length() != 0) {
                            Log.i("imageViews", "imageViews:----------------3");
                            // New lists replace the old ones on every non-empty reply, so the
                            // adapter's count and links always come from the latest reply.
                            imageViews = new ArrayList<ImageView>();
                            link_list = new ArrayList<>();
                            Log.i("imageViews", "imageViews:----------------4");
                            // Every entry's link is recorded, but only the first five get an
                            // ImageView; for example, 7 entries give 7 links and 5 pages.
                            for (int i = 0; i < data.length(); i++) {
                                Log.i("imageViews", "imageViews:----------------for");
                                JSONObject jsonObject1 = (JSONObject) data.get(i);
                                JSONObject picture = (JSONObject) jsonObject1.get("picture");
                                String link = jsonObject1.getString("link");
                                link_list.add(link);
                                String picture_url = picture.getString("url");
                                // Glide shows the placeholder while the picture loads and the same
                                // drawable when the load fails, so each page always has an image.
                                if (i < 5) {
                                    Log.i("imageViews", "imageViews:----------------5");
                                    ImageView imageView = new ImageView(getContext());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(getContext()).load(picture_url).
                                            placeholder(R.mipmap.moren_tupian_shouye).
                                            error(R.mipmap.moren_tupian_shouye)
                                            .into(imageView);
                                    imageViews.add(imageView);
                                    Log.i("imageViews", "imageViews:----------------6");
                                }
                            }

                            // The entry count decides the dot row. One entry hides the whole
                            // carousel container. Two to four entries register that many dots and
                            // hide the rest. Five or more entries register all five dots, since
                            // only five images were built; for example, 3 entries give img1..img3
                            // as dots and hide img4 and img5.
                            if (data.length() == 0) {
                                //TODO 这里可以设置成一张默认图或者放视频操作等
                                Log.i("imageViews", "imageViews:----------------12");
                                asvp_scroll_rr.setVisibility(View.GONE);
                                Log.i("imageViews", "imageViews:----------------13");
                            } else if (data.length() == 1) {
                                Log.i("imageViews", "imageViews:----------------14");
                                asvp_scroll_rr.setVisibility(View.GONE);
                                Log.i("imageViews", "imageViews:----------------15");
                            } else if (data.length() == 2) {
                                Log.i("imageViews", "imageViews:----------------16");
                                asvp_scroll_rr.setVisibility(View.VISIBLE);
                                // Dots are added in page order, so dots.get(position) is the dot
                                // for carousel page position.
                                dots.add(img1);
                                dots.add(img2);
                                img3.setVisibility(View.GONE);
                                img4.setVisibility(View.GONE);
                                img5.setVisibility(View.GONE);
                                Log.i("imageViews", "imageViews:----------------17");

                            }else if(data.length() == 3){
                                asvp_scroll_rr.setVisibility(View.VISIBLE);
                                dots.add(img1);
                                dots.add(img2);
                                dots.add(img3);
                                img4.setVisibility(View.GONE);
                                img5.setVisibility(View.GONE);
                                Log.i("imageViews", "imageViews:----------------18");

                            }else if(data.length() == 4){
                                Log.i("imageViews", "imageViews:----------------19");
                                asvp_scroll_rr.setVisibility(View.VISIBLE);
                                Log.i("imageViews", "imageViews:----------------20");
                                dots.add(img1);
                                Log.i("imageViews", "imageViews:----------------21");
                                dots.add(img2);
                                Log.i("imageViews", "imageViews:----------------22");
                                dots.add(img3);
                                Log.i("imageViews", "imageViews:----------------23");
                                dots.add(img4);
                                Log.i("imageViews", "imageViews:----------------24");
                                img5.setVisibility(View.GONE);
                                Log.i("imageViews", "imageViews:----------------25");
                            }else if(data.length() == 5){
                                Log.i("imageViews", "imageViews:----------------26");
                                asvp_scroll_rr.setVisibility(View.VISIBLE);
                                dots.add(img1);
                                dots.add(img2);
                                dots.add(img3);
                                dots.add(img4);
                                dots.add(img5);
                                Log.i("imageViews", "imageViews:----------------27");
                            } else {
                                Log.i("imageViews", "imageViews:----------------28");
                                asvp_scroll_rr.setVisibility(View.VISIBLE);
                                dots.add(img1);
                                dots.add(img2);
                                dots.add(img3);
                                dots.add(img4);
                                dots.add(img5);
                                Log.i("imageViews", "imageViews:----------------29");
                            }

                            //TODO 图片自动轮播
                            Log.i("imageViews", "imageViews:----------------7");
                                // The pager is looked up only here, after the page list exists;
                                // ViewPagerAdapter.instantiateItem adds views to auto_Scroll, so
                                // this field must be set before the adapter is attached.
                                auto_Scroll = (AutoScrollViewPager) mView.findViewById(R.id.asvp_scroll);
                                Log.i("imageViews", "imageViews:----------------8");
                                auto_Scroll.setAdapter(new ViewPagerAdapter());
                                Log.i("imageViews", "imageViews:----------------9");
                                auto_Scroll.startAutoScroll();
                                Log.i("imageViews", "imageViews:----------------10");
                                // Sets the interval to 3000 ms, applied after startAutoScroll has
                                // already been called.
                                auto_Scroll.setInterval(3000);
                                Log.i("imageViews", "imageViews:----------------11");
                                auto_Scroll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Highlights the new page's dot, then resets the previous
                                        // one; with one or more pages and position below the dot
                                        // count, both indexes are valid because dots follow page
                                        // order.
                                        dots.get(position).setBackgroundResource(R.drawable.mine_pick_tuijian);
                                        dots.get(oldPosition).setBackgroundResource(R.drawable.mine_unpick_tuijian);
                                        oldPosition = position;
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                        }
                    }else {
                        Log.i("imageViews", "imageViews:----------------5");
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * 轮播图适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count equals the number of built images, at most five.
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the container's parent when the container is attached to
            // one, and otherwise from the container itself.
            ViewGroup p = (ViewGroup) container.getParent();
            if (p != null)
                p.removeView(imageViews.get(position));
            else container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Detaches a page view from any current parent before it is added again, since adding
            // a view that still has a parent throws; the parent is cast to ViewPager.
            if (imageViews.get(position% imageViews.size()).getParent()!=null) {
                ((ViewPager) imageViews.get(position % imageViews.size()).getParent()).removeView(imageViews.get(position % imageViews.size()));
            }
            try {
                // Inserts the page at child index 0 of auto_Scroll rather than of the container
                // argument; any exception from the add is swallowed.
                auto_Scroll.addView(imageViews.get(position % imageViews.size()),0);
            }catch (Exception e) {

            }

            imageViews.get(position % imageViews.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            // Position is below getCount, so position % size equals position, and this listener
            // replaces the empty one set just above on the same view; a tap on page 2 opens
            // link_list.get(2).
            imageViews.get(position).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String link = link_list.get(position);
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("webUrl",link));

                    Log.i("setOnClickListener", "onClick: -----------------"+position);
                }


            });
            // Returns the page view itself as the key, which isViewFromObject matches by identity.
            return imageViews.get(position % imageViews.size());
        }

    }
    /**
     * 回调监听
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // A reply that arrives after the fragment is detached has no views to bind.
            if (getContext() == null) return;
            // The whole reply is mapped by Gson onto FindBean; the listener has no catch here, so
            // a reply without the expected structure throws out of onSucceed.
            JSONObject jsonObject = response.get();
            Log.d("TAG_FIND", "onSucceed: " + jsonObject.toString());
            Gson gson = new Gson();
            final FindBean findBean = gson.fromJson(jsonObject.toString(), FindBean.class);
            // The listeners capture this reply's findBean, so a later refresh that reaches this
            // point rebinds them to the newer data.
            load_more_new_fin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(),CollectionListActivity.class)
                            .putExtra("collectionId",""+findBean.getData().getDaily_discovery().getCollection_id())
                            .putExtra("collectionTitle",findBean.getData().getDaily_discovery().getCollection_name()));
                }
            });
            load_more_Type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each Type button guards its index: Type1 needs at least 1 collection, Type2
                    // at least 2, Type3 at least 3; otherwise a tap does nothing.
                    if (findBean.getData().getCollection_list().size() > 0)
                    startActivity(new Intent(getActivity(),CollectionListActivity.class)
                            .putExtra("collectionId",""+findBean.getData().getCollection_list().get(0).getCollection_id())
                            .putExtra("collectionTitle",findBean.getData().getCollection_list().get(0).getCollection_name()));
                }
            });
            load_more_Type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (findBean.getData().getCollection_list().size() > 1)
                    startActivity(new Intent(getActivity(),CollectionListActivity.class)
                            .putExtra("collectionId",""+findBean.getData().getCollection_list().get(1).getCollection_id())
                            .putExtra("collectionTitle",findBean.getData().getCollection_list().get(1).getCollection_name()));
                }
            });
            load_more_Type3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (findBean.getData().getCollection_list().size() > 2)
                    startActivity(new Intent(getActivity(),CollectionListActivity.class)
                            .putExtra("collectionId",""+findBean.getData().getCollection_list().get(2).getCollection_id())
                            .putExtra("collectionTitle",findBean.getData().getCollection_list().get(2).getCollection_name()));
                }
            });
            // Banner URLs are appended to the urls field in the same order as the
            // scrolling_picture entries, so a click at position i opens entry i's link.
            if (findBean.getData().getScrolling_picture() != null) {
                for (int i = 0; i < findBean.getData().getScrolling_picture().size(); i++) {
                    urls.add(findBean.getData().getScrolling_picture().get(i).getPicture().getUrl());
                }
                // The banner gets the accumulated urls list, and auto-play is stopped right after
                // the click listener is set.
                bannerLayout.setViewUrls(urls);
                bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("webUrl", "" + findBean.getData().getScrolling_picture().get(position).getLink()));
                    }
                });
                bannerLayout.stopAutoPlay();
            }
            try {

                // Titles are set in order inside one try: if collection_list has only two entries,
                // get(2) throws, textType3 keeps its old text and the earlier titles stay set.
                textNewFind.setText(""+findBean.getData().getDaily_discovery().getCollection_name());
                textType1.setText(findBean.getData().getCollection_list().get(0).getCollection_name()+"");
                textType2.setText(findBean.getData().getCollection_list().get(1).getCollection_name()+"");
                textType3.setText(findBean.getData().getCollection_list().get(2).getCollection_name()+"");


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() != null) {
                // Stores the new-game collection id under "new_game_subject_id" before any pager
                // is built; this part runs only while the fragment still has an activity.
                SharedPreferencesUtil.put(getActivity(), "new_game_subject_id", findBean.getData().getTab_info().getNew_game().getCollection_id());
                // Twelve separate item_find_game layouts are inflated, three for each of the four
                // pagers, because a view can belong to only one pager page.
                ViewGroup view1 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view2 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view3 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);

                ViewGroup view4 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view5 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view6 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);

                ViewGroup view7 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view8 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view9 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);

                ViewGroup view10 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view11 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);
                ViewGroup view12 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_find_game, null);

                /* 每一页对应一个 itemView集合*/
                mFindNewGameViews.add(view1);
                // Pages are appended, not replaced, so each of these lists grows by three on every
                // successful discovery reply.
                mFindNewGameViews.add(view2);
                mFindNewGameViews.add(view3);
                mTypeViews1.add(view4);
                mTypeViews1.add(view5);
                mTypeViews1.add(view6);
                mTypeViews2.add(view7);
                mTypeViews2.add(view8);
                mTypeViews2.add(view9);
                mTypeViews3.add(view10);
                mTypeViews3.add(view11);
                mTypeViews3.add(view12);
                try {

                    /* 每一页对应一个 adapter */
                    VpAdapter vpAdapter = new VpAdapter(findBean.getData().getDaily_discovery().getGame_list(), mFindNewGameViews);
                    // Adapters are set inside one try: if collection_list has fewer than three
                    // entries, the pagers after the failing index get no adapter, while the ones
                    // before keep theirs.
                    mViewPageNewFind.setAdapter(vpAdapter);
                    VpAdapter vpAdapter1 = new VpAdapter(findBean.getData().getCollection_list().get(0).getGame_list(),mTypeViews1);
                    viewPageType1.setAdapter(vpAdapter1);
                    VpAdapter vpAdapter2 = new VpAdapter(findBean.getData().getCollection_list().get(1).getGame_list(),mTypeViews2);
                    viewPageType2.setAdapter(vpAdapter2);
                    VpAdapter vpAdapter3 = new VpAdapter(findBean.getData().getCollection_list().get(2).getGame_list(),mTypeViews3);
                    viewPageType3.setAdapter(vpAdapter3);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Each pager has three pages, so position % 3 equals position here, and the
                // indicator for that section moves to the selected page.
                mViewPageNewFind.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mIlNewFind.switchIndicator(position % 3);

                    }
                });
                viewPageType1.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mLlType1.switchIndicator(position % 3);

                    }
                });
                viewPageType2.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mLlType2.switchIndicator(position % 3);

                    }
                });
                viewPageType3.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mLlType3.switchIndicator(position % 3);

                    }
                });

            }
        }


        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {
            // Runs after success or failure and ends the refresh spinner started by
            // pull-to-refresh.
            mRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * Shows up to twelve games as three pages of four icon-and-name slots; each page reuses a
     * prebuilt ViewGroup from itemView, whose first four children are slots with an ImageView at
     * child 0 and a TextView at child 1.
     */
    public class VpAdapter extends PagerAdapter {

        private List<FindBean.Game_list> game_lists;
        private List<ViewGroup> itemView;
        /**
         * Start index in game_lists for each page; page 1, slot 2 reads game 4 + 2 = 6.
         */
        private int[] listTarget = new int[]{0, 4, 8};

        public VpAdapter(List<FindBean.Game_list> game_list, List<ViewGroup> itemView) {
            super();
            this.game_lists = game_list;
            this.itemView = itemView;
        }

        @Override
        public int getCount() {
            // The count is fixed at three pages however many games the list holds, so short lists
            // leave slots that their catch blocks skip.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 如果ITEM增加或移除了，必需重载方法，否则直接绑定源数据
         *
         * @param container
         * @param position
         * @param object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the prebuilt page for this position, which matches the view instantiateItem
            // added for it.
            container.removeView(itemView.get(position));
        }



        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView ;
            ViewGroup viewGroup;
            TextView textView;
            int itemLength ;
            // Fills the four slots of this page in order; for example, with 6 games page 0 shows
            // games 0 to 3, page 1 shows games 4 and 5, and page 2 shows none.
            for (itemLength= 0; itemLength < 4; itemLength++) {
                // 每页显示4个游戏，listTarget为每页在列表中的起始下标
                final int targetIndex = listTarget[position] + itemLength;
                // The slot layout is read by child index, so reordering the children in
                // item_find_game breaks these casts.
                viewGroup = (ViewGroup) itemView.get(position).getChildAt(itemLength);
                imageView = (ImageView) viewGroup.getChildAt(0);
                // If game_lists is shorter than the slot's index, get() throws here. The catch
                // then skips the icon, name and click listener for that slot only, and the
                // remaining slots are still filled.
                try {
                    GlideUtil.loadRound(getActivity(),game_lists.get(targetIndex).getIcon().getUrl(),imageView);
                    textView = (TextView) viewGroup.getChildAt(1);
                    textView.setText(game_lists.get(targetIndex).getName());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), GameDetailsActivity.class)
                            .putExtra("gameid",""+game_lists.get(targetIndex).getId()));
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The filled page is added to the pager and returned as its own key, matching
            // isViewFromObject's identity check.
            container.addView(itemView.get(position));
            return itemView.get(position);
        }

    }
}
