/*
 * Feeds a RecyclerView with one header row for a single rating comment (headBean), followed by one
 * row per reply in mDatas and an optional footer row stored as a null entry at the end of that
 * same list. Positions are shifted by one: adapter position p maps to mDatas index p - 1, so the
 * item count is the list size plus one. getItemViewType picks header, footer or reply,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills header and reply
 * rows. Clickable views carry their bean as a tag, and the single onClick hands view and tag to
 * the registered ItemClickListener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.AloneReViewBean;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;

import java.util.List;

public class AloneReplyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct.
     */
    public static final int TYPE_ITEM = 1;  //普通Item View
    public static final int TYPE_FOOT = 2;  //底部FootView
    public static final int TYPE_HEADER = 3;  //头部View

    /**
     * Set by addFootView and cleared by removeFootView; while true, the last element of mDatas is
     * the null placeholder that stands for the footer row.
     */
    public boolean mHasFoot = false;    //是否添加了FootView
    /**
     * Recomputed on every getItemViewType call as the last adapter position, getItemCount() - 1.
     */
    public int mFootPosition;    //footView 的位置
    /**
     * Shared with the caller and mutated by addFootView and removeFootView; element i is shown at
     * adapter position i + 1.
     */
    private List<AloneReViewBean> mDatas;

    private GameDetailsPingLunListBean headBean;

    /**
     * Grey applied only to the content part of each reply line, so the nickname prefix keeps the
     * TextView's own color.
     */
    private int contentColor = Color.parseColor("#999999");

    private Context context;


    public AloneReplyAdapter(Context context, List<AloneReViewBean> mDatas, GameDetailsPingLunListBean headBean) {

        this.context = context;
        this.mDatas = mDatas;
        this.headBean = headBean;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;

        if (mDatas != null) {
            // Example: 3 replies plus the footer null give mDatas size 4 and item count 5, so the
            // footer sits at position 4.
            mFootPosition = getItemCount() - 1;
        }

        // The footer check comes first, so the footer type is returned only while the flag is set;
        // with an empty list and no footer, position 0 is the only row and becomes the header.
        if (mHasFoot && position == mFootPosition) {
            Log.d("zyy", "getItemViewType:  return TYPE_FOOT");
            type = TYPE_FOOT;
        } else if (position == 0) {
            type = TYPE_HEADER;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so even a null list yields one row.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    /**
     * Appending null makes the footer take the final position; the flag guard keeps repeated calls
     * from adding a second placeholder, and notifyDataSetChanged rebinds every row.
     */
    public void addFootView() {
        if (!mHasFoot) {
            Log.d("zyy", "addFootView: ");
            mDatas.add(null);
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }

    public void removeFootView() {
        if (mHasFoot) {
            Log.d("zyy", "removeFootView: ");
            // Relies on the footer null still being the last element; anything appended to mDatas
            // after addFootView would be removed instead.
            mDatas.remove(mDatas.size() - 1);
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_head_item, parent, false);
            holder = new HeadHolder(view);
            Log.i("zyy", "----------------------------1");
        } else if (viewType == TYPE_FOOT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item, parent, false);

            holder = new ItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // head的数据绑定
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // Both clickable header views get headBean as tag even when it is null, so onClick
            // forwards whatever header bean the adapter was built with.
            headHolder.reply_item_rr.setTag(headBean);
            headHolder.reply_dianzan_image.setTag(headBean);

            if (headBean != null) {
                // An avatar that is null, empty or the literal string "null" shows the default
                // image without starting a Glide load.
                if (headBean.getUser_avatar() == null || headBean.getUser_avatar().equals("") || headBean.getUser_avatar().equals("null")) {
                    headHolder.reply_icon_image.setImageResource(R.mipmap.morentupian);
                } else {
                    Glide.with(context)
                            .load(headBean.getUser_avatar())
                            .placeholder(R.mipmap.morentupian)
                            .error(R.mipmap.morentupian)
                            .into(headHolder.reply_icon_image);

                }


                headHolder.reply_username_text.setText(headBean.getNickname());
                headHolder.reply_time_text.setText(headBean.getUpdated_at());

                // A rate of "null" or "0" counts as unrated and blanks the text; otherwise the
                // score is halved for the bar, e.g. "7" shows 3.5 stars.
                if (headBean.getRate().equals("null") || headBean.getRate().equals("0")) {
                    headHolder.reply_ratingbar_text.setText("");
                } else {
                    headHolder.reply_ratingbar_text.setText(headBean.getRate());
                    headHolder.reply_ratingbar_show.setRating(Float.parseFloat(headBean.getRate()) / 2);
                }
                headHolder.reply_content_text.setText(headBean.getContent());
                headHolder.reply_dianzan_text.setText(headBean.getLike_count());

                // The liked flag arrives as a string, and only exactly "true" selects the
                // highlighted like icon.
                if (headBean.getLiked().equals("true")) {
                    headHolder.reply_dianzan_image.setImageResource(R.mipmap.dianzan_dianji);
                } else {
                    headHolder.reply_dianzan_image.setImageResource(R.mipmap.dianzan_moren);
                }
            }
        }
        // 回复列表项的数据绑定
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            if (mDatas != null) {
                // The row tag is the reply at index position - 1, because position 0 belongs to
                // the header.
                itemHolder.reply_rr_item.setTag(mDatas.get(position - 1));
            }
            if (position > 0) {

                if (mDatas != null || mDatas.size() != 0) {
                    AloneReViewBean listBean = mDatas.get(position - 1);

                    // A to_user_id of "", "0" or "null" marks a plain reply; any other value marks
                    // a reply to another user, which adds an @ mention to the prefix.
                    if (listBean.getTo_user_id().equals("") || listBean.getTo_user_id().equals("0") || listBean.getTo_user_id().equals("null")) {
                        String userName = listBean.getFrom_user_nickname() + " : ";
                        String content = listBean.getComment_content();
                        String str = userName + content;

                        // Example: nickname "Ann" and content "hi" give "Ann : hi"; start is 6 and
                        // end is 8, so only "hi" turns grey.
                        SpannableStringBuilder sp = new SpannableStringBuilder(str);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(contentColor);
                        // 起始点
                        int start = userName.length();
                        int end = str.length();
                        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The second argument true makes 16 a density-independent size, applied
                        // over the same content range as the color.
                        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(16, true);
                        sp.setSpan(textSpan, userName.length(), str.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        itemHolder.reply_name_item.setText(sp);
                    } else {
                        // Example: "Ann : @Bob " is 11 characters, so in "Ann : @Bob hi" the spans
                        // cover only "hi" and the mention keeps the default style.
                        String userName = listBean.getFrom_user_nickname() + " : " + "@" + listBean.getTo_user_nickname() + " ";
                        String content = listBean.getComment_content();
                        String str = userName + content;

                        SpannableStringBuilder sp = new SpannableStringBuilder(str);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(contentColor);
                        // 起始点
                        int start = userName.length();
                        int end = str.length();
                        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(16, true);
                        sp.setSpan(textSpan, userName.length(), str.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        itemHolder.reply_name_item.setText(sp);
                    }
                    itemHolder.reply_time_item.setText(listBean.getDate());

                }
            }
        }
    }

    /**
     * Reply row; its container forwards clicks to the adapter's onClick with the reply bean set as
     * tag during binding.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView reply_name_item;
        public TextView reply_time_item;
        public RelativeLayout reply_rr_item;

        public ItemHolder(View itemView) {
            super(itemView);
            reply_name_item = (TextView) itemView.findViewById(R.id.reply_name_item);
            reply_time_item = (TextView) itemView.findViewById(R.id.reply_time_item);

            reply_rr_item = (RelativeLayout) itemView.findViewById(R.id.reply_rr_item);
            reply_rr_item.setOnClickListener(AloneReplyAdapter.this);
        }
    }

    /**
     * Header row for headBean; the container and the like icon both route clicks through the
     * adapter's onClick.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        public ImageView reply_icon_image;
        public TextView reply_username_text;
        public TextView reply_time_text;
        public TextView reply_ratingbar_text;
        public RatingBar reply_ratingbar_show;
        public TextView reply_content_text;
        public TextView reply_dianzan_text;
        public ImageView reply_dianzan_image;
        public RelativeLayout reply_item_rr;

        public HeadHolder(View itemView) {
            super(itemView);

            reply_item_rr = (RelativeLayout) itemView.findViewById(R.id.reply_item_rr);
            reply_item_rr.setOnClickListener(AloneReplyAdapter.this);

            reply_username_text = (TextView) itemView.findViewById(R.id.reply_username_text);
            reply_time_text = (TextView) itemView.findViewById(R.id.reply_time_text);
            reply_ratingbar_text = (TextView) itemView.findViewById(R.id.reply_ratingbar_text);
            reply_content_text = (TextView) itemView.findViewById(R.id.reply_content_text);
            reply_dianzan_text = (TextView) itemView.findViewById(R.id.reply_dianzan_text);

            //头像
            reply_icon_image = (ImageView) itemView.findViewById(R.id.reply_icon_image);
            reply_dianzan_image = (ImageView) itemView.findViewById(R.id.reply_dianzan_image);
            reply_dianzan_image.setOnClickListener(AloneReplyAdapter.this);

            reply_ratingbar_show = (RatingBar) itemView.findViewById(R.id.reply_ratingbar_show);
        }
    }

    /**
     * The footer has no bound data and is shown as its layout was inflated.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Receives the clicked view together with the bean stored in its tag.
     */
    public interface ItemClickListener {
        void OnClick(View v, Object data);
    }

    public ItemClickListener mClickListener;

    public void setItemClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is whatever the bind step put on that view: headBean for header views, an
        // AloneReViewBean for reply rows. setItemClickListener must be called before the first
        // click, because the listener is invoked directly.
        mClickListener.OnClick(v, v.getTag());
    }
}
