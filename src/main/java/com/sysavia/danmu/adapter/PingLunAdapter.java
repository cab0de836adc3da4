/*
 * Backs a RecyclerView: position 0 is a rating summary from starRateBean, position 1 shows
 * myPinglun or an empty placeholder, later positions show mDatas entries offset by two, and an
 * optional footer takes the last position. getItemViewType maps a position to a row type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Holders register
 * the adapter as click listener, binding puts data in view tags, and onClick passes view and tag
 * to AdapterOnClickListener. addFootView and removeFootView add or drop a blank bean in mDatas and
 * flip mHasFoot, which getItemViewType reads.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.bean.StarRateBean;
import com.sysavia.danmu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own View.OnClickListener, so every holder registers the same instance on its
 * clickable views. All clicks therefore meet in onClick, which forwards the view and its tag to
 * mOnClickListener.
 */
public class PingLunAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Log tag built from the simple class name. It is used by the footer methods and by
     * getItemViewType when it reports a footer row.
     */
    public static String TAG = PingLunAdapter.class.getSimpleName();
    /**
     * These four codes are the only values getItemViewType returns. onCreateViewHolder maps each
     * one to its own layout and holder class.
     */
    public static final int TYPE_FOOT = 1;//脚布局
    public static final int TYPE_ITEM = 2;//内容布局
    public static final int TYPE_RATING = 3;//评分布局
    public static final int TYPE_MY = 4;//我的布局
    /**
     * getItemViewType recomputes this as getItemCount() - 1 on every call while mDatas is
     * non-null, so it follows list changes made by addFootView and removeFootView. When mDatas is
     * null it keeps its last value.
     */
    public int mFootPosition; //脚布局
    /**
     * May be null. In that case onClick does nothing, and clicks on registered views are dropped.
     */
    public AdapterOnClickListener mOnClickListener = null;
    /**
     * The constructor replaces this initial list with the caller's list object itself. addFootView
     * and removeFootView then change that same list, so the caller sees the footer placeholder in
     * it. Both methods call methods on mDatas, so they need a non-null list.
     */
    private List<GameDetailsPingLunListBean> mDatas = new ArrayList<GameDetailsPingLunListBean>();
    /**
     * True only between a successful addFootView and the matching removeFootView. While true, the
     * last list element is the blank placeholder and getItemViewType maps the last position to
     * TYPE_FOOT.
     */
    public boolean mHasFoot = false;
    /**
     * May be null, in which case the rating row keeps its inflated state. When its rate count is
     * null, binding writes "0" into the bean, so the change lasts beyond one bind.
     */
    private StarRateBean starRateBean;
    /**
     * Used for Glide image loads and for the Utils.dip2px calls that size the star bars. Layout
     * inflation uses parent.getContext() instead.
     */
    private Context context;
    /**
     * Parsed once and shared by every span. It colours only the comment body that follows the
     * "nickname : " prefix in nested-comment text.
     */
    private int contentColor = Color.parseColor("#999999");//字体颜色
    /**
     * Public, so an owner can swap it and rebind. Row 1 shows it as an entry only when it is
     * non-null and its uid is a non-empty string. Otherwise the row shows the empty placeholder.
     */
    public GameDetailsPingLunListBean myPinglun;

    /**
     * _data is a raw List assigned to a List<GameDetailsPingLunListBean>, so element types are not
     * checked here. An element of another type would throw ClassCastException when
     * onBindViewHolder reads it with mDatas.get.
     */
    public PingLunAdapter(List _data, AdapterOnClickListener _listener, StarRateBean starRateBean, Context context,GameDetailsPingLunListBean my) {
        mDatas = _data;
        mOnClickListener = _listener;
        this.starRateBean = starRateBean;
        this.context = context;
        this.myPinglun=my;
    }

    /**
     * Worked case: 3 entries plus a footer give a list of 4 and getItemCount 6. Position 0 is
     * TYPE_RATING, 1 is TYPE_MY, 2 to 4 are TYPE_ITEM and 5 is TYPE_FOOT. The footer test runs
     * first. A footer adds a list element, so the count is then at least 3 and positions 0 and 1
     * never become a footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (mDatas != null) {
            mFootPosition = getItemCount() - 1;
        }
        // Without mHasFoot the last position is an ordinary item row, even though mFootPosition
        // still holds its index.
        if (mHasFoot && position == mFootPosition) {
            viewType = TYPE_FOOT;
            Log.d(TAG, "getItemViewType: " + " return TYPE_FOOT");
        } else {
            if (position==0){
                viewType = TYPE_RATING;
            } else if(position==1){
                viewType=TYPE_MY;
            }else{
                viewType = TYPE_ITEM;
            }

        }

        return viewType;
    }

    /**
     * Each type inflates its own layout with attachToRoot false, because RecyclerView attaches the
     * view itself. Any code other than FOOT, RATING or MY falls through to the entry layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_foot, parent, false);
            holder = new FootHolder(view);
        } else if (viewType == TYPE_RATING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.frame_pinglun_item, parent, false);
            holder = new PingLunStarHolder(view);
            Log.i("zyy","----------------------------1");
        }else if (viewType == TYPE_MY){
            View view=LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pinglun_my_item,parent,false);
            holder=new PingLunMyHolder(view);
            Log.i("zyy","----------------------------myHolder");
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pinglun_demo_item, parent, false);
            holder = new PingLunItemHolder(view);
        }
        return holder;

    }

    /**
     * The branches are chosen by holder class, not by position, and a holder matches at most one
     * of them. FootHolder has no branch, so the footer shows only what item_foot contains. Holders
     * are reused across positions, so each branch sets visibility in both directions to clear what
     * an earlier bind left.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PingLunStarHolder) {
            PingLunStarHolder pingLunStarHolder = (PingLunStarHolder) holder;
            // With a null starRateBean nothing in the rating row is touched, so it shows the
            // layout defaults or an earlier bind's values.
            if (starRateBean != null) {
                // Writing "0" back into the bean lets the parse below and the participant text use
                // it. A null count then reads "0人参与".
                if (starRateBean.getRate_count() == null) {
                    starRateBean.setRate_count("0");
                }
                // The thresholds on the integer count: "0" shows the no-rating view, "7" shows the
                // too-few text, and "11" shows the full distribution. Integer.parseInt throws
                // NumberFormatException on text such as "7.0", and nothing catches it in this
                // branch.
                if (Integer.parseInt(starRateBean.getRate_count()) == 0) {
                    // In the zero case only gd_frame_pingfen_no_rr is set. gd_pingfen_ll and the
                    // too-few text keep whatever visibility they already had.
                    pingLunStarHolder.gd_frame_pingfen_no_rr.setVisibility(View.VISIBLE);//显示无评分
                } else if (Integer.parseInt(starRateBean.getRate_count()) <= 10) {
                    pingLunStarHolder.gd_frame_pingfen_no_rr.setVisibility(View.GONE);//取消无评分
                    pingLunStarHolder.gd_pingfen_ll.setVisibility(View.GONE);//隐藏评分
                    pingLunStarHolder.gd_frame_pingfen_text_renshuguoshao.setVisibility(View.VISIBLE);//显示评分人数过少
                } else {
                    pingLunStarHolder.gd_frame_pingfen_no_rr.setVisibility(View.GONE);//隐藏无评分
                    pingLunStarHolder.gd_pingfen_ll.setVisibility(View.VISIBLE);//显示评分
                    pingLunStarHolder.gd_frame_pingfen_text_renshuguoshao.setVisibility(View.GONE);//隐藏评分人数过少
                }
                // Takes the rate as a decimal string such as "8.5". The part before the dot goes
                // to pingfen_text ("8") and the rest, with a dot put back in front, goes to
                // pingfen_text02 (".5"). ".0" is appended before the split, so a whole rate such
                // as "8" gives "8" and ".0". The dot is escaped because split takes a regular
                // expression.
                String pingfenvalue = starRateBean.getRate();
                if (pingfenvalue != null) {
                    String pingfen_array[] = (pingfenvalue + ".0").split("\\.");
                    pingLunStarHolder.pingfen_text.setText(pingfen_array[0]);
                    pingLunStarHolder.pingfen_text02.setText("." + pingfen_array[1]);
                    Log.i("zyy","pingLunStarHolser.pingfen_text02.setText(pingfen_array[1]);"+pingfen_array[1]);
                }
                // The rate is on a 10-point scale and the bar gets half of it: "7" becomes 3.5
                // stars. The literal string "null" and "0" give 0. Any other text must parse as a
                // float, or Float.parseFloat throws.
                if (starRateBean.getRate() != null) {
                    if (starRateBean.getRate().equals("null") || starRateBean.getRate().equals("0")) {
                        pingLunStarHolder.ratingBar.setRating(0);
                    } else {
                        pingLunStarHolder.ratingBar.setRating(Float.parseFloat(starRateBean.getRate()) / 2);
                    }
                }
                pingLunStarHolder.pingfen_peoplenumber_text.setText(starRateBean.getRate_count() + "人参与");
                Log.i("starRateBean.getStar5()", "starRateBean.getStar5()--------------" + starRateBean.getStar5());
                //超越了百分之多少的游戏
                pingLunStarHolder.pf_than_text.setText(starRateBean.getBetter_than_str());
                // Only getStar5 is checked for null. getStar4 to getStar1 must then be non-null
                // numeric strings, because each is parsed with Float.parseFloat. Each value is
                // used as a fraction of 1.
                if (starRateBean.getStar5() != null) {
                    // A fraction scaled to a bar length of at most 250 and truncated by the int
                    // cast: 0.456 gives 114.0, so 114. 0.999 gives 249.75, so 249.
                    int star5number = (int) (250 * Float.parseFloat(starRateBean.getStar5()));
                    int star4number = (int) (250 * Float.parseFloat(starRateBean.getStar4()));
                    int star3number = (int) (250 * Float.parseFloat(starRateBean.getStar3()));
                    int star2number = (int) (250 * Float.parseFloat(starRateBean.getStar2()));
                    int star1number = (int) (250 * Float.parseFloat(starRateBean.getStar1()));
                    // Percent labels are truncated, not rounded, so shares that add to 1 can show
                    // less than 100 in total. 0.505 and 0.495 show as 50% and 49%.
                    String star5percent = String.valueOf((int) (Float.parseFloat(starRateBean.getStar5()) * 100));
                    String star4percent = String.valueOf((int) (Float.parseFloat(starRateBean.getStar4()) * 100));
                    String star3percent = String.valueOf((int) (Float.parseFloat(starRateBean.getStar3()) * 100));
                    String star2percent = String.valueOf((int) (Float.parseFloat(starRateBean.getStar2()) * 100));
                    String star1percent = String.valueOf((int) (Float.parseFloat(starRateBean.getStar1()) * 100));

                    pingLunStarHolder.pfnumber_text01.setText(star5percent + "%");
                    pingLunStarHolder.pfnumber_text02.setText(star4percent + "%");
                    pingLunStarHolder.pfnumber_text03.setText(star3percent + "%");
                    pingLunStarHolder.pfnumber_text04.setText(star2percent + "%");
                    pingLunStarHolder.pfnumber_text05.setText(star1percent + "%");

                    // Each bind builds new LayoutParams, replacing the bar's earlier ones. The
                    // width comes from that star's scaled value, the height is a fixed 10, and
                    // both pass through Utils.dip2px with the adapter's context. The bar is
                    // centred in its parent.
                    LinearLayout.LayoutParams lp_01 = new LinearLayout.LayoutParams(Utils.dip2px(context, star5number), Utils.dip2px(context, 10));
                    lp_01.gravity = Gravity.CENTER;
                    pingLunStarHolder.pfnumber_ll01.setLayoutParams(lp_01);
                    LinearLayout.LayoutParams lp_02 = new LinearLayout.LayoutParams(Utils.dip2px(context, star4number), Utils.dip2px(context, 10));
                    lp_02.gravity = Gravity.CENTER;
                    pingLunStarHolder.pfnumber_ll02.setLayoutParams(lp_02);
                    LinearLayout.LayoutParams lp_03 = new LinearLayout.LayoutParams(Utils.dip2px(context, star3number), Utils.dip2px(context, 10));
                    lp_03.gravity = Gravity.CENTER;
                    pingLunStarHolder.pfnumber_ll03.setLayoutParams(lp_03);
                    LinearLayout.LayoutParams lp_04 = new LinearLayout.LayoutParams(Utils.dip2px(context, star2number), Utils.dip2px(context, 10));
                    lp_04.gravity = Gravity.CENTER;
                    pingLunStarHolder.pfnumber_ll04.setLayoutParams(lp_04);
                    LinearLayout.LayoutParams lp_05 = new LinearLayout.LayoutParams(Utils.dip2px(context, star1number), Utils.dip2px(context, 10));
                    lp_05.gravity = Gravity.CENTER;
                    pingLunStarHolder.pfnumber_ll05.setLayoutParams(lp_05);
                }
            }

        }



        // The whole own-entry bind is inside one try. A JSONException from the nested comments
        // stops the remaining steps for this row and only prints the stack trace.
        if (holder instanceof PingLunMyHolder){
            try {
                PingLunMyHolder myholder=(PingLunMyHolder) holder;
                // The tag is the Integer 9. onClick passes it to the listener as the data
                // argument, which is how a click on pinglun_no_btn can be told apart from the
                // bean-tagged views.
                myholder.pinglun_no_btn.setTag(9);
                // Three checks in turn: myPinglun non-null, uid non-null, and uid not empty. If
                // any fails, the placeholder pinglun_no_rr_my is shown and pinglun_rr_my is
                // hidden.
                if (myPinglun!=null){
                    Log.i("myPinglun","myPinglun----------------------------1");
                    if (myPinglun.getUid()!=null){
                        Log.i("myPinglun","myPinglun----------------------------null");
                        if (!myPinglun.getUid().equals("")){
                            Log.i("myPinglun","myPinglun----------------------------2");
                            Log.i("myPinglun","myPinglun----------------------------3"+myPinglun.toString());
                            myholder.pinglun_no_rr_my.setVisibility(View.GONE);
                            Log.i("myPinglun","myPinglun----------------------------4");
                            myholder.pinglun_rr_my.setVisibility(View.VISIBLE);
                            Log.i("myPinglun","myPinglun----------------------------5");
                            // These tags are what onClick hands to the listener. A click on the
                            // row, the like area, the edit area or pinglun_icon_item_my delivers
                            // myPinglun.
                            myholder.pinglun_rr_my.setTag(myPinglun);
                            myholder.pinglun_dianzan__ll_item_my.setTag(myPinglun);
                            myholder.pinglun_compile_rr.setTag(myPinglun);
                            // An empty avatar string shows the default image without Glide.
                            // Otherwise Glide loads the URL and shows the same default while
                            // loading and on error. getUser_avatar is dereferenced here, so it
                            // must be non-null.
                            if (myPinglun.getUser_avatar().equals("")){
                                myholder.pinglun_icon_item_my01.setImageResource(R.mipmap.morentupian);
                            }else{
                                Glide.with(context).load(myPinglun.getUser_avatar())
                                        .placeholder(R.mipmap.morentupian)//资源加载中显示的图片
                                        .error(R.mipmap.morentupian)
                                        .into(myholder.pinglun_icon_item_my01);
                            }
                            myholder.pinglun_icon_item_my.setTag(myPinglun);
                            // "null" and "0" leave my_RatingBar as it was. Any other value is
                            // halved onto the bar, so "9" becomes 4.5 stars.
                            if (myPinglun.getRate().equals("null") || myPinglun.getRate().equals("0")) {

                            }else{
                                myholder.my_RatingBar.setRating(Float.parseFloat(myPinglun.getRate()) / 2);
                            }
                            myholder.pinglun_content_text_item_my.setText(myPinglun.getContent());
                            myholder.pinglun_dianzan_text_item_my.setText(myPinglun.getLike_count());
                            myholder.pinglun_xiaoxi_text_item_my.setText(myPinglun.getComment_count());
                            // liked is a string compared with "true". Any other value, "false"
                            // included, shows the default like icon.
                            if (myPinglun.getLiked().equals("true")) {
                                myholder.pinglun_dianzan_image_item_my.setImageResource(R.mipmap.dianzan_dianji);
                            } else {
                                myholder.pinglun_dianzan_image_item_my.setImageResource(R.mipmap.dianzan_moren);
                            }
                            int comments_count;
                            Log.i("myPinglun","response.get()----------------------------response.g"+myPinglun.getComments_count());
                            // null, "", "null" and "0" all count as zero. Anything else goes to
                            // Integer.parseInt, which throws NumberFormatException on non-integer
                            // text, and the JSONException catch below does not handle that.
                            if (myPinglun.getComments_count()==null){
                                comments_count=0;
                            }else if (myPinglun.getComments_count().equals("")||myPinglun.getComments_count().equals("null")||myPinglun.getComments_count().equals("0")){
                                comments_count=0;
                            }else{
                                comments_count=Integer.parseInt(myPinglun.getComments_count());
                            }
                            // The count alone decides how many comment rows are visible: none for
                            // 0, one for 1, two for 2, and two plus the show-all line for more.
                            // The text in those rows comes from the getComments() array, whose
                            // length is not compared with the count.
                            if (comments_count == 0) {//如果没有评论
                                myholder.pinglun_huifu_rr01_my.setVisibility(View.GONE);
                                myholder.pinglun_huifu_rr02_my.setVisibility(View.GONE);
                                myholder.pinglun_huifu_show_ll_my.setVisibility(View.GONE);
                            } else if (comments_count == 1) {//如果有一条评论
                                //如果显示一条评论
                                myholder.pinglun_huifu_rr01_my.setVisibility(View.VISIBLE);
                                myholder.pinglun_huifu_rr02_my.setVisibility(View.GONE);
                                myholder.pinglun_huifu_show_ll_my.setVisibility(View.GONE);
                                if (myPinglun.getComments()!=null){
                                    // Every array element is written into row 01. If the array
                                    // holds more than one object, the last one's text and date
                                    // remain.
                                    for (int i = 0; i < myPinglun.getComments().length(); i++) {
                                        // getJSONObject throws JSONException when an element is
                                        // not an object. getString throws when a key is missing.
                                        // All seven keys, the ids included, must be present, or
                                        // the catch ends this bind.
                                        JSONObject jsonObject = myPinglun.getComments().getJSONObject(i);
                                        if (jsonObject != null) {
                                            String comment_id = jsonObject.getString("comment_id");//评论id
                                            String from_user_id = jsonObject.getString("from_user_id");
                                            String from_user_nickname = jsonObject.getString("from_user_nickname");
                                            String to_user_id = jsonObject.getString("to_user_id");
                                            String to_user_nickname = jsonObject.getString("to_user_nickname");
                                            String comment_content = jsonObject.getString("comment_content");
                                            String date = jsonObject.getString("date");
                                            // An empty to_user_nickname gives the prefix "nickname
                                            // : ". Otherwise the prefix names the target too: from
                                            // "A" to "B" gives "A : @B ".
                                            if (to_user_nickname.equals("")) {
                                                String compile_user_name = from_user_nickname + " : ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                // Both spans run from the end of the prefix to the
                                                // end of the text. For "A : @B hi" the prefix has
                                                // length 7 and the text length 9, so only "hi" is
                                                // grey and 16 units. With true as the second
                                                // argument, AbsoluteSizeSpan uses dip units. The
                                                // prefix keeps the TextView's own style.
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                myholder.pinglun_huifu_text01_my.setText(style);
                                            } else {
                                                String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                myholder.pinglun_huifu_text01_my.setText(style);
                                            }

                                            myholder.pinglun_huifu_time_text01_my.setText(date);
                                        }
                                    }
                                }

                            } else if (comments_count == 2) {
                                //如果显示两条评论
                                myholder.pinglun_huifu_rr01_my.setVisibility(View.VISIBLE);
                                myholder.pinglun_huifu_rr02_my.setVisibility(View.VISIBLE);
                                myholder.pinglun_huifu_show_ll_my.setVisibility(View.GONE);
                                if (myPinglun.getComments()!=null){
                                    for (int i = 0; i < myPinglun.getComments().length(); i++) {
                                        JSONObject jsonObject = myPinglun.getComments().getJSONObject(i);
                                        if (jsonObject != null) {
                                            // Index 0 fills row 01 and every later index fills row
                                            // 02. With three elements in the array, the third
                                            // overwrites the second.
                                            if (i == 0) {
                                                String comment_id = jsonObject.getString("comment_id");//评论id
                                                String from_user_id = jsonObject.getString("from_user_id");
                                                String from_user_nickname = jsonObject.getString("from_user_nickname");
                                                String to_user_id = jsonObject.getString("to_user_id");
                                                String to_user_nickname = jsonObject.getString("to_user_nickname");
                                                String comment_content = jsonObject.getString("comment_content");
                                                String date = jsonObject.getString("date");
                                                if (to_user_nickname.equals("")) {
                                                    String compile_user_name = from_user_nickname + " : ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text01_my.setText(style);
                                                } else {
                                                    String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text01_my.setText(style);
                                                }

                                                myholder.pinglun_huifu_time_text01_my.setText(date);
                                            } else {
                                                String comment_id = jsonObject.getString("comment_id");//评论id
                                                String from_user_id = jsonObject.getString("from_user_id");
                                                String from_user_nickname = jsonObject.getString("from_user_nickname");
                                                String to_user_id = jsonObject.getString("to_user_id");
                                                String to_user_nickname = jsonObject.getString("to_user_nickname");
                                                String comment_content = jsonObject.getString("comment_content");
                                                String date = jsonObject.getString("date");
                                                if (to_user_nickname.equals("")) {
                                                    String compile_user_name = from_user_nickname + " : ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text02_my.setText(style);
                                                } else {
                                                    String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text02_my.setText(style);
                                                }

                                                myholder.pinglun_huifu_time_text02_my.setText(date);
                                            }

                                        }
                                    }
                                }
                            } else {
                                //如果显示大量评论
                                myholder.pinglun_huifu_rr01_my.setVisibility(View.VISIBLE);
                                myholder.pinglun_huifu_rr02_my.setVisibility(View.VISIBLE);
                                myholder.pinglun_huifu_show_ll_my.setVisibility(View.VISIBLE);
                                Log.i("pinglun_huifu_show_ll", "pinglun_huifu_show_ll--------------" + comments_count);
                                // The label uses the parsed count, so 5 gives "全部5条回复". The two
                                // visible rows show the array's first element and its last one.
                                myholder.pinglun_huifu_show_text_my.setText("全部" + comments_count + "条回复");
                                if (myPinglun.getComments()!=null){
                                    //显示数据
                                    for (int i = 0; i < myPinglun.getComments().length(); i++) {
                                        JSONObject jsonObject = myPinglun.getComments().getJSONObject(i);
                                        if (jsonObject != null) {
                                            if (i == 0) {
                                                String comment_id = jsonObject.getString("comment_id");//评论id
                                                String from_user_id = jsonObject.getString("from_user_id");
                                                String from_user_nickname = jsonObject.getString("from_user_nickname");
                                                String to_user_id = jsonObject.getString("to_user_id");
                                                String to_user_nickname = jsonObject.getString("to_user_nickname");
                                                String comment_content = jsonObject.getString("comment_content");
                                                String date = jsonObject.getString("date");
                                                if (to_user_nickname.equals("")) {
                                                    String compile_user_name = from_user_nickname + " : ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text01_my.setText(style);
                                                } else {
                                                    String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text01_my.setText(style);
                                                }

                                                myholder.pinglun_huifu_time_text01_my.setText(date);
                                            } else {
                                                String comment_id = jsonObject.getString("comment_id");//评论id
                                                String from_user_id = jsonObject.getString("from_user_id");
                                                String from_user_nickname = jsonObject.getString("from_user_nickname");
                                                String to_user_id = jsonObject.getString("to_user_id");
                                                String to_user_nickname = jsonObject.getString("to_user_nickname");
                                                String comment_content = jsonObject.getString("comment_content");
                                                String date = jsonObject.getString("date");
                                                if (to_user_nickname.equals("")) {
                                                    String compile_user_name = from_user_nickname + " : ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text02_my.setText(style);
                                                } else {
                                                    String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                    String content = compile_user_name + comment_content;
                                                    SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                    style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    myholder.pinglun_huifu_text02_my.setText(style);
                                                }

                                                myholder.pinglun_huifu_time_text02_my.setText(date);
                                            }

                                        }
                                    }
                                }

                            }

                        }else {
                            // uid is an empty string here, so the row shows the placeholder.
                            myholder.pinglun_no_rr_my.setVisibility(View.VISIBLE);
                            Log.i("myPinglun","myPinglun----------------------------4");
                            myholder.pinglun_rr_my.setVisibility(View.GONE);

                        }

                    }else{
                        // uid is null here, and the outcome matches the empty-uid case.
                        Log.i("myPinglun","myPinglun----------------------------6");
                        myholder.pinglun_rr_my.setVisibility(View.GONE);
                        Log.i("myPinglun","myPinglun----------------------------7");
                        myholder.pinglun_no_rr_my.setVisibility(View.VISIBLE);
                        Log.i("myPinglun","myPinglun----------------------------8");
                    }
                }else {
                    // With no myPinglun at all the row also falls back to the placeholder. Tag 9
                    // on pinglun_no_btn is still set above.
                    Log.i("myPinglun","myPinglun----------------------------9");
                    myholder.pinglun_rr_my.setVisibility(View.GONE);
                    Log.i("myPinglun","myPinglun----------------------------10");
                    myholder.pinglun_no_rr_my.setVisibility(View.VISIBLE);
                    Log.i("myPinglun","myPinglun----------------------------11");
                }

            } catch (JSONException e) {
                // Only the stack trace is printed. Views set before the failing step keep their
                // new values, and later ones keep what an earlier bind left.
                e.printStackTrace();
            }
        }
        //设置评论内容



        if (holder instanceof PingLunItemHolder) {
            // Item rows come only from positions 2 and up, so the position test below passes for
            // each of them.
            PingLunItemHolder plholder = (PingLunItemHolder) holder;
            if (position > 0) {
                try {
                    // When mDatas is null, getItemCount is 3, so position 2 exists only to show
                    // this cover. An empty non-null list without a footer gives a count of 2, so
                    // no item row is bound at all.
                    if (mDatas == null || mDatas.size() == 0) {
                        plholder.pinglun_huifu_fugai_rr.setVisibility(View.VISIBLE);//显示遮盖
                    } else {
                        plholder.pinglun_huifu_fugai_rr.setVisibility(View.GONE);//取消遮盖

                        // Two fixed rows come before the list: position 2 reads mDatas[0] and
                        // position 5 reads mDatas[3]. The footer placeholder sits at the last
                        // index, but that position is TYPE_FOOT and never reaches here.
                        GameDetailsPingLunListBean gameDetailsPingLunListBean = mDatas.get(position - 2);
                        // The title bar appears only above the first entry. It is set in both
                        // directions because holders are reused for other positions.
                        if (position-2==0){
                            plholder.pinglun_title_rr.setVisibility(View.VISIBLE);
                        }else{
                            plholder.pinglun_title_rr.setVisibility(View.GONE);
                        }
                        // These tags are what onClick delivers. A click on the row, on
                        // pinglun_icon_item01 or on the nickname passes this entry's bean.
                        plholder.pinglun_item_rr.setTag(gameDetailsPingLunListBean);
                        plholder.pinglun_icon_item01.setTag(gameDetailsPingLunListBean);
                        plholder.mUserNameTextView.setTag(gameDetailsPingLunListBean);
                        // The same avatar rule as the own-entry row, but the image goes to
                        // mIconImageView (pinglun_icon_item), not to the tagged
                        // pinglun_icon_item01.
                        if (gameDetailsPingLunListBean.getUser_avatar().equals("")) {
                            plholder.mIconImageView.setImageResource(R.mipmap.morentupian);
                        } else {
                            Glide.with(context).load(gameDetailsPingLunListBean.getUser_avatar())
                                    .placeholder(R.mipmap.morentupian)//资源加载中显示的图片
                                    .error(R.mipmap.morentupian)
                                    .into(plholder.mIconImageView);
                        }
                        plholder.pinglun_dianzan__ll_item.setTag(gameDetailsPingLunListBean);
                        plholder.mUserNameTextView.setText(gameDetailsPingLunListBean.getNickname());
                        plholder.mTimeTextView.setText(gameDetailsPingLunListBean.getUpdated_at());
                        // "8" gives a bar of 4 stars and the text "8.0分". For "null" or "0" both
                        // the bar and the text keep an earlier bind's values.
                        if (gameDetailsPingLunListBean.getRate().equals("null") || gameDetailsPingLunListBean.getRate().equals("0")) {

                        }else{
                            plholder.mRatingBar.setRating(Float.parseFloat(gameDetailsPingLunListBean.getRate()) / 2);
                            plholder.mRatingTextView.setText(gameDetailsPingLunListBean.getRate() + ".0分");
                        }
                        plholder.mContentTextView.setText(gameDetailsPingLunListBean.getContent());//设置评论内容
                        plholder.mDianzanTextView.setText(gameDetailsPingLunListBean.getLike_count());
                        plholder.mXiaoxiTextView.setText(gameDetailsPingLunListBean.getComment_count());
                        // The same string test as the own-entry row: only "true" shows the clicked
                        // icon.
                        if (gameDetailsPingLunListBean.getLiked().equals("true")) {
                            plholder.pinglun_dianzan_image_item.setImageResource(R.mipmap.dianzan_dianji);
                        } else {
                            plholder.pinglun_dianzan_image_item.setImageResource(R.mipmap.dianzan_moren);
                        }
                        // As in the own-review row, null, empty and "null" count as no replies.
                        // Any other value must be a decimal integer string.
                        String comments = gameDetailsPingLunListBean.getComments_count();
                        int comments_count = comments == null || comments.equals("") || comments.equals("null") ? 0 : Integer.parseInt(comments);
                        // The same visibility ladder as the own-entry row, applied to this
                        // holder's views.
                        if (comments_count == 0) {//如果没有评论
                            plholder.pinglun_huifu_rr01.setVisibility(View.GONE);
                            plholder.pinglun_huifu_rr02.setVisibility(View.GONE);
                            plholder.pinglun_huifu_show_ll.setVisibility(View.GONE);
                        } else if (comments_count == 1) {//如果有一条评论
                            //如果显示一条评论
                            plholder.pinglun_huifu_rr01.setVisibility(View.VISIBLE);
                            plholder.pinglun_huifu_rr02.setVisibility(View.GONE);
                            plholder.pinglun_huifu_show_ll.setVisibility(View.GONE);
                            if (gameDetailsPingLunListBean.getComments()!=null){
                                // As in the own-entry row, every element overwrites row 01, so the
                                // last object in the array is the one shown.
                                for (int i = 0; i < gameDetailsPingLunListBean.getComments().length(); i++) {
                                    JSONObject jsonObject = gameDetailsPingLunListBean.getComments().getJSONObject(i);
                                    if (jsonObject != null) {
                                        String comment_id = jsonObject.getString("comment_id");//评论id
                                        String from_user_id = jsonObject.getString("from_user_id");
                                        String from_user_nickname = jsonObject.getString("from_user_nickname");
                                        String to_user_id = jsonObject.getString("to_user_id");
                                        String to_user_nickname = jsonObject.getString("to_user_nickname");
                                        String comment_content = jsonObject.getString("comment_content");
                                        String date = jsonObject.getString("date");
                                        if (to_user_nickname.equals("")) {
                                            String compile_user_name = from_user_nickname + " : ";
                                            String content = compile_user_name + comment_content;
                                            SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                            style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            plholder.pinglun_huifu_text01.setText(style);
                                        } else {
                                            String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                            String content = compile_user_name + comment_content;
                                            SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                            style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            plholder.pinglun_huifu_text01.setText(style);
                                        }

                                        plholder.pinglun_huifu_time_text01.setText(date);
                                    }
                                }
                            }

                        } else if (comments_count == 2) {
                            //如果显示两条评论
                            plholder.pinglun_huifu_rr01.setVisibility(View.VISIBLE);
                            plholder.pinglun_huifu_rr02.setVisibility(View.VISIBLE);
                            plholder.pinglun_huifu_show_ll.setVisibility(View.GONE);
                            if (gameDetailsPingLunListBean.getComments()!=null){
                                for (int i = 0; i < gameDetailsPingLunListBean.getComments().length(); i++) {
                                    JSONObject jsonObject = gameDetailsPingLunListBean.getComments().getJSONObject(i);
                                    if (jsonObject != null) {
                                        // Index 0 goes to row 01 and every later index to row 02.
                                        // An array with more than two objects leaves its last one
                                        // in row 02.
                                        if (i == 0) {
                                            String comment_id = jsonObject.getString("comment_id");//评论id
                                            String from_user_id = jsonObject.getString("from_user_id");
                                            String from_user_nickname = jsonObject.getString("from_user_nickname");
                                            String to_user_id = jsonObject.getString("to_user_id");
                                            String to_user_nickname = jsonObject.getString("to_user_nickname");
                                            String comment_content = jsonObject.getString("comment_content");
                                            String date = jsonObject.getString("date");
                                            if (to_user_nickname.equals("")) {
                                                String compile_user_name = from_user_nickname + " : ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text01.setText(style);
                                            } else {
                                                String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text01.setText(style);
                                            }

                                            plholder.pinglun_huifu_time_text01.setText(date);
                                        } else {
                                            String comment_id = jsonObject.getString("comment_id");//评论id
                                            String from_user_id = jsonObject.getString("from_user_id");
                                            String from_user_nickname = jsonObject.getString("from_user_nickname");
                                            String to_user_id = jsonObject.getString("to_user_id");
                                            String to_user_nickname = jsonObject.getString("to_user_nickname");
                                            String comment_content = jsonObject.getString("comment_content");
                                            String date = jsonObject.getString("date");
                                            if (to_user_nickname.equals("")) {
                                                String compile_user_name = from_user_nickname + " : ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text02.setText(style);
                                            } else {
                                                String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text02.setText(style);
                                            }

                                            plholder.pinglun_huifu_time_text02.setText(date);
                                        }

                                    }
                                }
                            }
                        } else {
                            //如果显示大量评论
                            plholder.pinglun_huifu_rr01.setVisibility(View.VISIBLE);
                            plholder.pinglun_huifu_rr02.setVisibility(View.VISIBLE);
                            plholder.pinglun_huifu_show_ll.setVisibility(View.VISIBLE);
                            Log.i("pinglun_huifu_show_ll", "pinglun_huifu_show_ll--------------" + comments_count);
                            // The label uses the parsed count, not the array length. A count of 12
                            // reads "全部12条回复" even when the array carries only two objects.
                            plholder.pinglun_huifu_show_text.setText("全部" + comments_count + "条回复");
                            if (gameDetailsPingLunListBean.getComments()!=null){
                                //显示数据
                                for (int i = 0; i < gameDetailsPingLunListBean.getComments().length(); i++) {
                                    JSONObject jsonObject = gameDetailsPingLunListBean.getComments().getJSONObject(i);
                                    if (jsonObject != null) {
                                        if (i == 0) {
                                            String comment_id = jsonObject.getString("comment_id");//评论id
                                            String from_user_id = jsonObject.getString("from_user_id");
                                            String from_user_nickname = jsonObject.getString("from_user_nickname");
                                            String to_user_id = jsonObject.getString("to_user_id");
                                            String to_user_nickname = jsonObject.getString("to_user_nickname");
                                            String comment_content = jsonObject.getString("comment_content");
                                            String date = jsonObject.getString("date");
                                            if (to_user_nickname.equals("")) {
                                                String compile_user_name = from_user_nickname + " : ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text01.setText(style);
                                            } else {
                                                String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text01.setText(style);
                                            }

                                            plholder.pinglun_huifu_time_text01.setText(date);
                                        } else {
                                            String comment_id = jsonObject.getString("comment_id");//评论id
                                            String from_user_id = jsonObject.getString("from_user_id");
                                            String from_user_nickname = jsonObject.getString("from_user_nickname");
                                            String to_user_id = jsonObject.getString("to_user_id");
                                            String to_user_nickname = jsonObject.getString("to_user_nickname");
                                            String comment_content = jsonObject.getString("comment_content");
                                            String date = jsonObject.getString("date");
                                            if (to_user_nickname.equals("")) {
                                                String compile_user_name = from_user_nickname + " : ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text02.setText(style);
                                            } else {
                                                String compile_user_name = from_user_nickname + " : @" + to_user_nickname + " ";
                                                String content = compile_user_name + comment_content;
                                                SpannableStringBuilder style = new SpannableStringBuilder(content);//设置样式
                                                style.setSpan(new ForegroundColorSpan(contentColor), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                style.setSpan(new AbsoluteSizeSpan(16, true), compile_user_name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                plholder.pinglun_huifu_text02.setText(style);
                                            }

                                            plholder.pinglun_huifu_time_text02.setText(date);
                                        }

                                    }
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    // A malformed comment object ends binding for this row. Views already set keep
                    // their new values, and the rest keep an earlier bind's values.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The count includes the footer placeholder when present, because that bean sits inside
     * mDatas. Example: 4 entries give 6, and 4 entries plus a footer give 7.
     */
    @Override
    public int getItemCount() {
        /**
         * 前两个位置分别展示评分和我的评论，所以实际数据源的长度要加2
         */
        return mDatas == null ? 3 : mDatas.size() + 2;
    }

    /**
     * Registered views reach this method from the holder constructors. Binding sets the tags, so
     * the data is a GameDetailsPingLunListBean for entry views, the Integer 9 for pinglun_no_btn,
     * and whatever tag the view carries for any other view.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnClickListener.onClick(v, v.getTag());
        }
    }

    /**
     * Looks up the entry layout's views once per holder. The adapter is registered as click
     * listener on five of them: the title bar, the like area, the row container,
     * pinglun_icon_item01 and the nickname.
     */
    public class PingLunItemHolder extends RecyclerView.ViewHolder {
        public RatingBar mRatingBar;
        public ImageView mIconImageView;
        public ImageView pinglun_icon_item01;
        public TextView mUserNameTextView, mTimeTextView, mContentTextView, mXiaoxiTextView, mDianzanTextView, mRatingTextView;
        public ImageView pinglun_dianzan_image_item;
        /**
         * Private fields of an inner class stay readable from the enclosing adapter, which is how
         * onBindViewHolder sets them directly.
         */
        private LinearLayout pinglun_dianzan__ll_item;
        private RelativeLayout pinglun_huifu_fugai_rr;
        private RelativeLayout pinglun_item_rr;
        private RelativeLayout pinglun_huifu_rr01;
        private RelativeLayout pinglun_huifu_rr02;
        private TextView pinglun_huifu_text01;
        private TextView pinglun_huifu_time_text01;
        private TextView pinglun_huifu_text02;
        private TextView pinglun_huifu_time_text02;
        private LinearLayout pinglun_huifu_show_ll;
        private TextView pinglun_huifu_show_text;
        private RelativeLayout pinglun_title_rr;


        /**
         * Every id looked up here must exist in pinglun_demo_item. findViewById returns null for a
         * missing id, and the setOnClickListener calls would then throw.
         */
        public PingLunItemHolder(View itemView) {
            super(itemView);

            pinglun_title_rr=(RelativeLayout)itemView.findViewById(R.id.pinglun_title_rr);
            pinglun_title_rr.setOnClickListener(PingLunAdapter.this);

            pinglun_dianzan__ll_item = (LinearLayout) itemView.findViewById(R.id.pinglun_dianzan__ll_item);
            pinglun_dianzan__ll_item.setOnClickListener(PingLunAdapter.this);
            pinglun_huifu_fugai_rr = (RelativeLayout) itemView.findViewById(R.id.pinglun_huifu_fugai_rr);
            pinglun_item_rr = (RelativeLayout) itemView.findViewById(R.id.pinglun_item_rr);
            pinglun_item_rr.setOnClickListener(PingLunAdapter.this);
            pinglun_icon_item01 = (ImageView) itemView.findViewById(R.id.pinglun_icon_item01);
            pinglun_icon_item01.setOnClickListener(PingLunAdapter.this);
            mIconImageView = (ImageView) itemView.findViewById(R.id.pinglun_icon_item);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.pinglun_username_text_item);
            mUserNameTextView.setOnClickListener(PingLunAdapter.this);
            mTimeTextView = (TextView) itemView.findViewById(R.id.pinglun_time_text_item);
            mRatingTextView = (TextView) itemView.findViewById(R.id.pinglun_ratingbar_text_item);
            mContentTextView = (TextView) itemView.findViewById(R.id.pinglun_content_text_item);
            mXiaoxiTextView = (TextView) itemView.findViewById(R.id.pinglun_xiaoxi_text_item);
            mDianzanTextView = (TextView) itemView.findViewById(R.id.pinglun_dianzan_text_item);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.pinglun_ratingbar_show_item);
            pinglun_dianzan_image_item = (ImageView) itemView.findViewById(R.id.pinglun_dianzan_image_item);
            pinglun_huifu_rr01 = (RelativeLayout) itemView.findViewById(R.id.pinglun_huifu_rr01);
            pinglun_huifu_text01 = (TextView) itemView.findViewById(R.id.pinglun_huifu_text01);
            pinglun_huifu_time_text01 = (TextView) itemView.findViewById(R.id.pinglun_huifu_time_text01);
            pinglun_huifu_rr02 = (RelativeLayout) itemView.findViewById(R.id.pinglun_huifu_rr02);
            pinglun_huifu_text02 = (TextView) itemView.findViewById(R.id.pinglun_huifu_text02);
            pinglun_huifu_time_text02 = (TextView) itemView.findViewById(R.id.pinglun_huifu_time_text02);
            pinglun_huifu_show_ll = (LinearLayout) itemView.findViewById(R.id.pinglun_huifu_show_ll);
            pinglun_huifu_show_text = (TextView) itemView.findViewById(R.id.pinglun_huifu_show_text);
        }
    }

    /**
     * A display-only holder for the rating summary. No click listener is registered on any of its
     * views.
     */
    public class PingLunStarHolder extends RecyclerView.ViewHolder {
        private TextView pingfen_text, pingfen_text02;//评分
        private TextView pingfen_peoplenumber_text;//评分人数
        private TextView pf_than_text;//超越了百分之多少的游戏
        private TextView pfnumber_text01;//5星评分数
        private TextView pfnumber_text02;//4星评分数
        private TextView pfnumber_text03;//3星评分数
        private TextView pfnumber_text04;//2星评分数
        private TextView pfnumber_text05;//1星评分数

        private RatingBar ratingBar;
        private LinearLayout gd_pingfen_ll;//评分百分比布局
        private RelativeLayout gd_frame_pingfen_no_rr;//无人评分布局
        private TextView gd_frame_pingfen_text_renshuguoshao;//评分人数过少
        private RelativeLayout gd_frame_rr;
        private LinearLayout pfnumber_ll01;
        private LinearLayout pfnumber_ll02;
        private LinearLayout pfnumber_ll03;
        private LinearLayout pfnumber_ll04;
        private LinearLayout pfnumber_ll05;

        /**
         * Each id must exist in frame_pinglun_item, since onBindViewHolder calls methods on these
         * fields without null checks.
         */
        public PingLunStarHolder(View itemView) {
            super(itemView);
            gd_pingfen_ll = (LinearLayout) itemView.findViewById(R.id.gd_pingfen_ll);
            gd_frame_pingfen_text_renshuguoshao = (TextView) itemView.findViewById(R.id.gd_frame_pingfen_text_renshuguoshao);
            gd_frame_pingfen_no_rr = (RelativeLayout) itemView.findViewById(R.id.gd_frame_pingfen_no_rr);
            gd_frame_rr = (RelativeLayout) itemView.findViewById(R.id.gd_frame_rr);
            pingfen_text = (TextView) itemView.findViewById(R.id.gd_frame_pingfen_text);
            pingfen_text02 = (TextView) itemView.findViewById(R.id.gd_frame_pingfen_text02);
            pingfen_peoplenumber_text = (TextView) itemView.findViewById(R.id.gd_frame_pingfen_peoplenumber);
            pf_than_text = (TextView) itemView.findViewById(R.id.gd_frame_pf_text);
            pfnumber_text01 = (TextView) itemView.findViewById(R.id.gd_frame_pfnumber_text01);
            pfnumber_text02 = (TextView) itemView.findViewById(R.id.gd_frame_pfnumber_text02);
            pfnumber_text03 = (TextView) itemView.findViewById(R.id.gd_frame_pfnumber_text03);
            pfnumber_text04 = (TextView) itemView.findViewById(R.id.gd_frame_pfnumber_text04);
            pfnumber_text05 = (TextView) itemView.findViewById(R.id.gd_frame_pfnumber_text05);
            ratingBar = (RatingBar) itemView.findViewById(R.id.gd_frame_bigratingbar_pingfen);
            pfnumber_ll01 = (LinearLayout) itemView.findViewById(R.id.gd_frame_pfnumber_ll01);
            pfnumber_ll02 = (LinearLayout) itemView.findViewById(R.id.gd_frame_pfnumber_ll02);
            pfnumber_ll03 = (LinearLayout) itemView.findViewById(R.id.gd_frame_pfnumber_ll03);
            pfnumber_ll04 = (LinearLayout) itemView.findViewById(R.id.gd_frame_pfnumber_ll04);
            pfnumber_ll05 = (LinearLayout) itemView.findViewById(R.id.gd_frame_pfnumber_ll05);
        }
    }

    /**
     * A holder for row 1, holding both the own-entry views and the placeholder with its
     * pinglun_no_btn. onBindViewHolder shows exactly one of pinglun_rr_my and pinglun_no_rr_my.
     */
    public class PingLunMyHolder extends RecyclerView.ViewHolder{
        private TextView pinglun_content_text_item_my;//我的游戏评论内容
        private TextView pinglun_dianzan_text_item_my;//我的游戏点赞数量
        private TextView pinglun_xiaoxi_text_item_my;//我的游戏消息数量
        private ImageView pinglun_dianzan_image_item_my;//我的游戏点赞图片
        private ImageView pinglun_xiaoxi_image_item_my;//我的游戏回复图片
        private LinearLayout pinglun_dianzan__ll_item_my;//我的游戏评论点赞点击事件layout

        private RelativeLayout pinglun_rr_my;//显示布局
        private RelativeLayout pinglun_no_rr_my;//无评论布局
        private Button pinglun_no_btn;//立即评论

        private ImageView pinglun_icon_item_my;//我的游戏用户图片
        private ImageView pinglun_icon_item_my01;//我的游戏用户图片

        private RatingBar my_RatingBar;//我的游戏评分
        private RelativeLayout pinglun_compile_rr;//编辑评论
        private RelativeLayout pinglun_huifu_rr01_my;//回复评论01
        private RelativeLayout pinglun_huifu_rr02_my;//回复评论02

        private TextView pinglun_huifu_text01_my;//回复评论01  内容
        private TextView pinglun_huifu_time_text01_my;//回复评论01 时间
        private ImageView pinglun_huifu_rr01_image_my;//回复评论01 图片

        private TextView pinglun_huifu_text02_my;//回复评论02  内容
        private TextView pinglun_huifu_time_text02_my;//回复评论02 时间
        private ImageView pinglun_huifu_rr02_image_my;//回复评论02 图片

        private TextView pinglun_huifu_show_text_my;//显示全部回复数量
        private LinearLayout pinglun_huifu_show_ll_my;//显示全部回复布局

        /**
         * The adapter listens on six views here: the edit area, pinglun_icon_item_my01, the like
         * area, pinglun_no_btn, the row container and pinglun_icon_item_my.
         */
        public PingLunMyHolder(View itemView) {
            super(itemView);

            pinglun_compile_rr=(RelativeLayout)itemView.findViewById(R.id.pinglun_compile_rr);
            pinglun_compile_rr.setOnClickListener(PingLunAdapter.this);
            pinglun_icon_item_my01=(ImageView)itemView.findViewById(R.id.pinglun_icon_item_my01);
            pinglun_icon_item_my01.setOnClickListener(PingLunAdapter.this);
            pinglun_dianzan__ll_item_my=(LinearLayout)itemView.findViewById(R.id.pinglun_dianzan__ll_item_my);

            pinglun_dianzan__ll_item_my.setOnClickListener(PingLunAdapter.this);
            pinglun_no_btn=(Button)itemView.findViewById(R.id.pinglun_no_btn);
            pinglun_no_btn.setOnClickListener(PingLunAdapter.this);
            pinglun_huifu_rr01_my=(RelativeLayout)itemView.findViewById(R.id.pinglun_huifu_rr01_my);
            pinglun_huifu_rr02_my=(RelativeLayout)itemView.findViewById(R.id.pinglun_huifu_rr02_my);
            pinglun_huifu_show_ll_my=(LinearLayout)itemView.findViewById(R.id.pinglun_huifu_show_ll_my);

            pinglun_rr_my=(RelativeLayout)itemView.findViewById(R.id.pinglun_rr_my);
            pinglun_rr_my.setOnClickListener(PingLunAdapter.this);
            pinglun_icon_item_my=(ImageView)itemView.findViewById(R.id.pinglun_icon_item_my);
            pinglun_icon_item_my.setOnClickListener(PingLunAdapter.this);
            my_RatingBar=(RatingBar)itemView.findViewById(R.id.pinglun_ratingbar_show_item_my);
            pinglun_content_text_item_my=(TextView)itemView.findViewById(R.id.pinglun_content_text_item_my);
            pinglun_dianzan_image_item_my=(ImageView)itemView.findViewById(R.id.pinglun_dianzan_image_item_my);
            pinglun_dianzan_text_item_my=(TextView)itemView.findViewById(R.id.pinglun_dianzan_text_item_my);
            pinglun_xiaoxi_image_item_my=(ImageView)itemView.findViewById(R.id.pinglun_xiaoxi_image_item_my);
            pinglun_xiaoxi_text_item_my=(TextView)itemView.findViewById(R.id.pinglun_xiaoxi_text_item_my);



            pinglun_huifu_text01_my=(TextView)itemView.findViewById(R.id.pinglun_huifu_text01_my);
            pinglun_huifu_time_text01_my=(TextView)itemView.findViewById(R.id.pinglun_huifu_time_text01_my);
            pinglun_huifu_rr01_image_my=(ImageView)itemView.findViewById(R.id.pinglun_huifu_rr01_image_my);

            pinglun_huifu_text02_my=(TextView)itemView.findViewById(R.id.pinglun_huifu_text02_my);
            pinglun_huifu_time_text02_my=(TextView)itemView.findViewById(R.id.pinglun_huifu_time_text02_my);
            pinglun_huifu_rr02_image_my=(ImageView)itemView.findViewById(R.id.pinglun_huifu_rr02_image_my);

            pinglun_huifu_show_text_my=(TextView)itemView.findViewById(R.id.pinglun_huifu_show_text_my);

            pinglun_no_rr_my=(RelativeLayout)itemView.findViewById(R.id.pinglun_no_rr_my);
        }
    }

    /**
     * Holds no view references. The footer's look comes from item_foot alone, since
     * onBindViewHolder has no branch for this holder.
     */
    public class FootHolder extends RecyclerView.ViewHolder {

        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The mHasFoot guard makes repeated calls add only one placeholder. Example: a list of 5
     * becomes 6, getItemCount goes from 7 to 8, and position 7 becomes the footer.
     */
    public void addFootView() {
        if (!mHasFoot) {
            Log.d(TAG, "addFootView: ");
            //在第一次添加时给mdata里也添加一个数据
            mDatas.add(new GameDetailsPingLunListBean());
            mHasFoot = true;                 //标志已经添加了
            // notifyDataSetChanged rebinds every row, the rating and own-entry rows included.
            notifyDataSetChanged();
        }
    }

    /**
     * The guard makes a call without a footer do nothing.
     */
    public void removeFootView() {
        if (mHasFoot) {
            Log.d(TAG, "removeFootView: ");
            // Removes whatever element is last, so the placeholder must still be last. Items
            // appended to mDatas after addFootView would put an entry in that slot.
            mDatas.remove(mDatas.size() - 1);
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }

    /**
     * The data argument is the clicked view's tag as set during binding: a
     * GameDetailsPingLunListBean, the Integer 9, or whatever tag the view carries.
     */
    public interface AdapterOnClickListener {
        void onClick(View view, Object _data);
    }


}
