/*
 * Feeds a RecyclerView for a game-detail screen: row 0 is one header built from a
 * GameDetailsHsBean, and every later row is one comment taken from hotPinglunBeanList at index
 * position - 1. The header holds an HTML intro in a WebView with an expand/collapse icon, the
 * size, language, version, date and compatibility lines, and a strip of screenshots.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it. The adapter is the click listener of every clickable child view;
 * onClick hands the view and its tag to the AdapterCallBack, so the caller tells the clicks apart
 * by the tag.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.GameDetailsHsBean;
import com.sysavia.danmu.bean.HotPinglunBean;
import com.sysavia.danmu.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**游戏详情与评论列表的adapter，两种布局*/
public class ThirdRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List mDatas;
    /**
     * Used in binding for dp-to-pixel conversion through Utils.dip2px and as the Glide context.
     */
    private Context context;
    //定义一个HScroll的位置
    private int mPosition = 0;

    //定义评论item类型
    private static final int TYPE_ITEM = 1;
    //定义图片区域类型
    private static final int TYPE_HSIMAGE = 2;

    /**
     * Receives every click forwarded by onClick; may be null, in which case clicks are dropped.
     */
    private AdapterCallBack mListener;
    /**
     * Source of all header data, read on every bind of row 0; it must be non-null then, since its
     * getters are called without checks.
     */
    private GameDetailsHsBean gameDetailsHsBean;
    /**
     * Row i (i ≥ 1) shows element i - 1. null and empty differ: null gives one placeholder row
     * with an overlay, while empty gives the header only (see getItemCount).
     */
    private List<HotPinglunBean> hotPinglunBeanList;

    /**
     * Stores the references without copying, so later changes to the bean or the list appear on
     * the next bind.
     */
    public ThirdRecyclerViewAdapter(Context context, List data, GameDetailsHsBean gameDetailsHsBean, AdapterCallBack callBack, List<HotPinglunBean> hotPinglunBeans) {
        this.context = context;
        this.mDatas = data;
        this.gameDetailsHsBean = gameDetailsHsBean;
        this.mListener = callBack;
        this.hotPinglunBeanList = hotPinglunBeans;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag tells the callback what was clicked: morepinglunTv carries the Integer
            // position 0, horizontalScrollView carries itself, and the comment-row views carry
            // that row's HotPinglunBean.
            mListener.onClick(v, v.getTag());
        }
    }

    //返回对应的类型标志(这里只有两个类型)
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position uses the comment layout, including
        // the placeholder row shown when the list is null.
        if (position == 0) {
            return TYPE_HSIMAGE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type from getItemViewType decides both the layout and the holder class, and
        // onBindViewHolder later tells the two apart with instanceof.
        if (viewType == TYPE_HSIMAGE) {
            Log.i("zyy", "onCreateViewHolder-------------------------");

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_xiangqing_item, parent, false);
            holder = new HScrollViewHolder(view);


        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pinglun_demo_line_item, parent, false);
            holder = new PingLunItemHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HScrollViewHolder) {
            Log.i("zyy", "onBindViewHolder-------------------------");

            //展开，收起，更多评论

            ((HScrollViewHolder) holder).morepinglunTv.setTag(position);
            ((HScrollViewHolder) holder).horizontalScrollView.setTag(((HScrollViewHolder) holder).horizontalScrollView);
            ((HScrollViewHolder) holder).horizontalScrollView.setOnClickListener(this);
            //设置文字
            ((HScrollViewHolder) holder).intro_web.loadDataWithBaseURL(null, gameDetailsHsBean.getIntro(), "text/html", "utf-8", null);
            //展开收起图片
            ((HScrollViewHolder) holder).gd_frame_xq_zhankai_image.setOnClickListener(this);
            // isShade drives the intro height. "true" collapses the WebView to a fixed 82dp and
            // shows the expand icon. Any other non-null value sets MATCH_PARENT and shows the
            // collapse icon. A null value leaves the layout params untouched, so a recycled holder
            // keeps whatever height it had before.
            final String isShade = gameDetailsHsBean.getIsShade();
            Log.i("isShade", "isShade------------------" + isShade);

            if (isShade != null && (!isShade.equals("") || !isShade.equals("null"))) {
                if (isShade.equals("true")) {
                    //收起状态
                    ((HScrollViewHolder) holder).gd_frame_xq_zhankai_image.setImageResource(R.mipmap.zhankai_moren);
                    ViewGroup.LayoutParams lp = ((HScrollViewHolder) holder).intro_web.getLayoutParams();

                    // The dp value is converted to pixels with the context before it goes into the
                    // layout params, which are in pixels.
                    lp.height = Utils.dip2px(context, 82.0f);
                    ((HScrollViewHolder) holder).intro_web.setLayoutParams(lp);
                } else {
                    //展开状态
                    ((HScrollViewHolder) holder).gd_frame_xq_zhankai_image.setImageResource(R.mipmap.shouqi_moren);
                    ViewGroup.LayoutParams lp = ((HScrollViewHolder) holder).intro_web.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((HScrollViewHolder) holder).intro_web.setLayoutParams(lp);
                }
            }


            //关于游戏的数据
            if (gameDetailsHsBean.getSize() == null) {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_size.setText("大小 : " + "暂无");
            } else {
                // The size string is parsed as bytes and divided twice by 1024 to get megabytes;
                // for example "1572864" gives 1.5. A non-numeric string throws
                // NumberFormatException, which nothing here catches.
                float size = Float.parseFloat(gameDetailsHsBean.getSize()) / 1024.0f / 1024.0f;
                // Rounds to two decimals: Math.round on a float returns an int, and casting it
                // back to float makes the division by 100 a float division. For example 1.23456 →
                // round(123.456) = 123 → 1.23.
                float num = (float) Math.round(size * 100) / 100;
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_size.setText("大小 : " + num + "M");
            }


            //语言
            if (gameDetailsHsBean.getYuyan() == null) {

                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_yuyan.setText("语言:" + "暂无");
            } else {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_yuyan.setText("语言:" + gameDetailsHsBean.getYuyan());
            }

            //版本
            if (gameDetailsHsBean.getBanben() == null) {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_banben.setText("版本 : " + "暂无");
            } else {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_banben.setText("版本 : " + gameDetailsHsBean.getBanben());
            }
            //日期更新
            if (gameDetailsHsBean.getRiqi() == null) {

                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_riqi.setText("更新日期 : " + "暂无");
            } else {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_riqi.setText("更新日期 : " + gameDetailsHsBean.getRiqi());
            }
            //兼容性
            if (gameDetailsHsBean.getQianrong() == null) {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_jianrong.setText("兼容性 : " + "暂无");
            } else {
                ((HScrollViewHolder) holder).gd_frame_xq_versioncontext_jianrong.setText("兼容性 : " + gameDetailsHsBean.getQianrong());
            }


            /**
             * 图片区域
             */
            if (gameDetailsHsBean.getPicture_jsonArray() != null) {
                // Screenshot entry i is drawn into child i of hs_ll. Precondition: the array has
                // no more entries than hs_ll has children, since getChildAt past the end returns
                // null and the layout-params call would then fail.
                for (int i = 0; i < gameDetailsHsBean.getPicture_jsonArray().length(); i++) {

                    JSONObject picture_jsonObject;
                    try {
                        // getJSONObject and getString throw JSONException on a missing key or
                        // wrong type. The catch sits inside the loop, so one bad entry skips only
                        // that image and the loop goes on. A non-numeric width or height throws
                        // NumberFormatException instead, which is not caught.
                        picture_jsonObject = gameDetailsHsBean.getPicture_jsonArray().getJSONObject(i);
                        Log.i("zyy", "------------------------------21");
                        String picture_url = picture_jsonObject.getString("url");
                        Log.i("zyy", "------------------------------22");
                        int picture_width = Integer.parseInt(picture_jsonObject.getString("width"));
                        Log.i("zyy", "------------------------------23" + "picture_width" + picture_width);
                        int picture_height = Integer.parseInt(picture_jsonObject.getString("height"));
                        Log.i("zyy", "------------------------------23" + "picture_height" + picture_height);
                        //计算宽度
                        float proportion = 0;
                        int width = 0;
                        // Width is 150dp times the aspect ratio width/height, then converted to
                        // pixels. For example 1920×1080 gives 1.778 → about 266.7dp. A height of 0
                        // skips the division and leaves width 0, so that image slot gets zero
                        // width.
                        if (picture_height != 0) {
                            proportion = (float) picture_width / (float) picture_height;
                            Log.i("zyy", "--------------proportion" + proportion);
                            float x = 150.0f * proportion;
                            width = Utils.dip2px(context, x);
                            Log.i("zyy", "--------------width" + width);
                        }

                        // The cast assumes every child of hs_ll is an ImageView.
                        ImageView tuview = (ImageView) ((HScrollViewHolder) holder).hs_ll.getChildAt(i);
                        ViewGroup.LayoutParams layoutParams = tuview.getLayoutParams();
                        layoutParams.width = width;
                        tuview.setLayoutParams(layoutParams);

                        // Glide loads asynchronously into the slot, showing colorbg while loading
                        // and also if the load fails.
                        Glide.with(context).load(picture_url).placeholder(R.color.colorbg).error(R.color.colorbg).into(tuview);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Slots past the last picture are set to GONE so they take no space; for example,
                // with 5 pictures and 20 children, children 5 to 19 are hidden.
                for (int j = gameDetailsHsBean.getPicture_jsonArray().length(); j < ((HScrollViewHolder) holder).hs_ll.getChildCount(); j++) {
                    (((HScrollViewHolder) holder).hs_ll.getChildAt(j)).setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof PingLunItemHolder) {
            Log.i("PingLunItemHolder", "PingLunItemHolder-----------------1");

            // Position 0 always gets the header holder, so this guard only stops a header position
            // from indexing the list with -1.
            if (position > 0) {

                // A non-null, non-empty list binds a real comment and makes the row clickable with
                // the overlay hidden. A null list makes this the placeholder row, unclickable and
                // covered by plline_fugai_rr. An empty list gives getItemCount 1, so no comment
                // row is ever bound.
                if (hotPinglunBeanList != null) {
                    if (hotPinglunBeanList.size() != 0) {
                        ((PingLunItemHolder) holder).plline_rr.setClickable(true);
                        ((PingLunItemHolder) holder).plline_fugai_rr.setVisibility(View.GONE);
                        //将评论对象设置给itemview的tag
                        ((PingLunItemHolder) holder).plline_rr.setTag(hotPinglunBeanList.get(position - 1));

                        Log.i("PingLunItemHolder", "PingLunItemHolder-----------------2:" + hotPinglunBeanList.size());
                        // The index is position - 1 because position 0 is the header; for example,
                        // position 3 shows element 2. The bean's fields are strings: liked is
                        // compared with "true", and a rate of "null" or "0" clears the stars. Any
                        // other rate is halved for the bar and shown raw as text, so "8" gives 4
                        // stars and the label "8".
                        HotPinglunBean mHotPinglunBean = hotPinglunBeanList.get(position - 1);
                        ((PingLunItemHolder) holder).plline_icon_item_fugai.setTag(mHotPinglunBean);
                        ((PingLunItemHolder) holder).plline_dianzan__ll_item.setTag(mHotPinglunBean);
                        ((PingLunItemHolder) holder).mUserNameTextView.setTag(mHotPinglunBean);
                        //数据
                        //图标

                        if (mHotPinglunBean.getUser_avatar().equals("")) {
                            ((PingLunItemHolder) holder).mIconImageView.setImageResource(R.mipmap.morentupian);
                        } else {
                            // An empty avatar string sets the default image directly; otherwise
                            // Glide uses the same image as placeholder and error fallback.
                            Glide.with(context).load(mHotPinglunBean.getUser_avatar()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).into(((PingLunItemHolder) holder).mIconImageView);
                        }


                        //点赞
                        if (mHotPinglunBean.getLiked().equals("true")) {
                            ((PingLunItemHolder) holder).plline_dianzan_image_item.setImageResource(R.mipmap.dianzan_dianji);
                        } else {
                            ((PingLunItemHolder) holder).plline_dianzan_image_item.setImageResource(R.mipmap.dianzan_moren);
                        }

                        //用户名
                        ((PingLunItemHolder) holder).mUserNameTextView.setText(mHotPinglunBean.getNickname());

                        //时间
                        ((PingLunItemHolder) holder).mTimeTextView.setText(mHotPinglunBean.getUpdated_at());

                        //评分
                        if (mHotPinglunBean.getRate().equals("null") || mHotPinglunBean.getRate().equals("0")) {
                            ((PingLunItemHolder) holder).mRatingBar.setRating(0.0f);
                            ((PingLunItemHolder) holder).mRatingTextView.setText("");
                        } else {
                            ((PingLunItemHolder) holder).mRatingBar.setRating(Float.parseFloat(mHotPinglunBean.getRate()) / 2.0f);
                            ((PingLunItemHolder) holder).mRatingTextView.setText(mHotPinglunBean.getRate());
                        }

                        //内容
                        ((PingLunItemHolder) holder).mContentTextView.setText(mHotPinglunBean.getContent());

                        ((PingLunItemHolder) holder).mDianzanTextView.setText(mHotPinglunBean.getLike_count());

                        ((PingLunItemHolder) holder).mXiaoxiTextView.setText(mHotPinglunBean.getComment_count());

                    }
                } else {
                    ((PingLunItemHolder) holder).plline_rr.setClickable(false);
                    ((PingLunItemHolder) holder).plline_fugai_rr.setVisibility(View.VISIBLE);
                    // Placeholder branch, reached only when the list is null; setting clickability
                    // and visibility here also undoes the state a recycled holder may have kept
                    // from a real comment.
                    Log.i("PingLunItemHolder", "PingLunItemHolder-----------------3");
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // Header plus one row per comment, for example 3 comments → 4 rows. A null list counts 2,
        // the header plus the placeholder row.
        return hotPinglunBeanList == null ? 2 : hotPinglunBeanList.size() + 1;
    }

    /**
     * Looks up the header views once per holder and registers the adapter as click listener on the
     * expand icon, each of the twenty screenshot images and the more-comments text.
     */
    public class HScrollViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text lines for size, language, version, update date and compatibility; each gets a "暂无"
         * fallback when its bean value is null.
         */
        private TextView gd_frame_xq_versioncontext_size, gd_frame_xq_versioncontext_yuyan, gd_frame_xq_versioncontext_banben, gd_frame_xq_versioncontext_riqi, gd_frame_xq_versioncontext_jianrong;

        /**
         * Tagged with its position during binding, so the callback receives the Integer 0.
         */
        private TextView morepinglunTv;

        /**
         * Tagged with itself during binding, and its click listener is also set there.
         */
        private HorizontalScrollView horizontalScrollView;

        /**
         * Renders the intro HTML loaded with a null base URL; its height switches between
         * collapsed and full according to isShade.
         */
        private WebView intro_web;
        private ImageView gd_frame_xq_zhankai_image;

        /**
         * The twenty fields only keep references for listener setup; binding reaches the images
         * through hs_ll.getChildAt, so the child order of hs_ll decides which picture goes where.
         */
        private ImageView hs_image01, hs_image02, hs_image03, hs_image04, hs_image05, hs_image06, hs_image07, hs_image08, hs_image09, hs_image10, hs_image11, hs_image12,
                hs_image13, hs_image14, hs_image15, hs_image16, hs_image17, hs_image18, hs_image19, hs_image20;

        /**
         * Parent of the screenshot slots; child index matches the index in the picture JSON array.
         */
        private final LinearLayout hs_ll;

        public HScrollViewHolder(View itemView) {
            super(itemView);

            //图文介绍
            intro_web = (WebView) itemView.findViewById(R.id.gd_frame_xq_intro_web);

            //展开收起
            gd_frame_xq_zhankai_image = (ImageView) itemView.findViewById(R.id.gd_frame_xq_zhankai_image);
            // The same listener is set again on every bind; assigning it twice has no further
            // effect.
            gd_frame_xq_zhankai_image.setOnClickListener(ThirdRecyclerViewAdapter.this);

            horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.gd_frame_xq_hscrollview);

            hs_image01 = (ImageView) itemView.findViewById(R.id.hs_image01);
            hs_image01.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image02 = (ImageView) itemView.findViewById(R.id.hs_image02);
            hs_image02.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image03 = (ImageView) itemView.findViewById(R.id.hs_image03);
            hs_image03.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image04 = (ImageView) itemView.findViewById(R.id.hs_image04);
            hs_image04.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image05 = (ImageView) itemView.findViewById(R.id.hs_image05);
            hs_image05.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image06 = (ImageView) itemView.findViewById(R.id.hs_image06);
            hs_image06.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image07 = (ImageView) itemView.findViewById(R.id.hs_image07);
            hs_image07.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image08 = (ImageView) itemView.findViewById(R.id.hs_image08);
            hs_image08.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image09 = (ImageView) itemView.findViewById(R.id.hs_image09);
            hs_image09.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image10 = (ImageView) itemView.findViewById(R.id.hs_image10);
            hs_image10.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image11 = (ImageView) itemView.findViewById(R.id.hs_image11);
            hs_image11.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image12 = (ImageView) itemView.findViewById(R.id.hs_image12);
            hs_image12.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image13 = (ImageView) itemView.findViewById(R.id.hs_image13);
            hs_image13.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image14 = (ImageView) itemView.findViewById(R.id.hs_image14);
            hs_image14.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image15 = (ImageView) itemView.findViewById(R.id.hs_image15);
            hs_image15.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image16 = (ImageView) itemView.findViewById(R.id.hs_image16);
            hs_image16.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image17 = (ImageView) itemView.findViewById(R.id.hs_image17);
            hs_image17.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image18 = (ImageView) itemView.findViewById(R.id.hs_image18);
            hs_image18.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image19 = (ImageView) itemView.findViewById(R.id.hs_image19);
            hs_image19.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_image20 = (ImageView) itemView.findViewById(R.id.hs_image20);
            hs_image20.setOnClickListener(ThirdRecyclerViewAdapter.this);
            hs_ll = (LinearLayout) itemView.findViewById(R.id.hscorll_image_ll);

            morepinglunTv = (TextView) itemView.findViewById(R.id.gd_frame_xq_morepinglun_tv);
            morepinglunTv.setOnClickListener(ThirdRecyclerViewAdapter.this);
            //版本信息
            gd_frame_xq_versioncontext_size = (TextView) itemView.findViewById(R.id.gd_frame_xq_versioncontext_size);
            gd_frame_xq_versioncontext_yuyan = (TextView) itemView.findViewById(R.id.gd_frame_xq_versioncontext_yuyan);
            gd_frame_xq_versioncontext_banben = (TextView) itemView.findViewById(R.id.gd_frame_xq_versioncontext_banben);
            gd_frame_xq_versioncontext_riqi = (TextView) itemView.findViewById(R.id.gd_frame_xq_versioncontext_riqi);
            gd_frame_xq_versioncontext_jianrong = (TextView) itemView.findViewById(R.id.gd_frame_xq_versioncontext_jianrong);

        }
    }

    /**
     * Comment row holder: the row container, the like area, plline_icon_item_fugai and the
     * username all send clicks to onClick, each tagged in binding with the row's HotPinglunBean.
     */
    public class PingLunItemHolder extends RecyclerView.ViewHolder {
        public ImageView mIconImageView;

        public TextView mUserNameTextView, mTimeTextView, mRatingTextView, mContentTextView, mDianzanTextView, mXiaoxiTextView;

        public RatingBar mRatingBar;

        private LinearLayout plline_dianzan__ll_item;
        public ImageView plline_dianzan_image_item;

        private RelativeLayout plline_rr;

        /**
         * Overlay made visible only on the placeholder row shown when the comment list is null.
         */
        private RelativeLayout plline_fugai_rr;

        /**
         * Click target for the avatar area, tagged with the bean; the avatar image itself is drawn
         * in mIconImageView.
         */
        private ImageView plline_icon_item_fugai;

        public PingLunItemHolder(View itemView) {
            super(itemView);
            plline_dianzan__ll_item = (LinearLayout) itemView.findViewById(R.id.plline_dianzan__ll_item);
            plline_dianzan__ll_item.setOnClickListener(ThirdRecyclerViewAdapter.this);
            plline_fugai_rr = (RelativeLayout) itemView.findViewById(R.id.plline_fugai_rr);
            plline_rr = (RelativeLayout) itemView.findViewById(R.id.plline_rr);
            // Clicks on the whole row; binding switches its clickable flag off for the placeholder
            // row and back on for real comments.
            plline_rr.setOnClickListener(ThirdRecyclerViewAdapter.this);

            mIconImageView = (ImageView) itemView.findViewById(R.id.plline_icon_item);
            plline_icon_item_fugai = (ImageView) itemView.findViewById(R.id.plline_icon_item_fugai);
            plline_icon_item_fugai.setOnClickListener(ThirdRecyclerViewAdapter.this);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.plline_username_text_item);
            mUserNameTextView.setOnClickListener(ThirdRecyclerViewAdapter.this);
            mTimeTextView = (TextView) itemView.findViewById(R.id.plline_time_text_item);
            mRatingTextView = (TextView) itemView.findViewById(R.id.plline_ratingbar_text_item);
            mContentTextView = (TextView) itemView.findViewById(R.id.plline_content_text_item);
            mXiaoxiTextView = (TextView) itemView.findViewById(R.id.plline_xiaoxi_text_item);
            mDianzanTextView = (TextView) itemView.findViewById(R.id.plline_dianzan_text_item);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.plline_ratingbar_show_item);

            plline_dianzan_image_item = (ImageView) itemView.findViewById(R.id.plline_dianzan_image_item);

        }
    }


    //点击事件的接口
    public interface AdapterCallBack {
        /**
         * data is whatever the clicked view carries as its tag: a HotPinglunBean, an Integer
         * position or a view.
         */
        void onClick(View view, Object data);
    }
}
