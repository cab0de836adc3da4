/*
 * Builds the profile screen as one list. Position 0 is a header bound from the user bean, the
 * review rows follow, and an optional load-more footer comes last. The review list is shifted by
 * one to make room for the header, so list index i appears at position i+1 and getItemCount is the
 * list size plus one. The footer is a null element appended to the caller's list, and mHasFoot
 * records it. Taps on the review rows and on several header views all go to one ItemClickListener,
 * which receives the view and that view's tag and must tell the cases apart by view id.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.sysavia.danmu.bean.PersonalPinglunBean;
import com.sysavia.danmu.bean.PersonalUserBean;

import java.util.List;

public class PersonalAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    //内容
    public static final int TYPE_ITEM = 1;
    //底部FootView
    public static final int TYPE_FOOT = 2;
    //头部布局
    public static final int TYPE_HEADER = 3;
    // 是否有加载更多
    public boolean mHasFoot = false;
    //底部itemView位置
    public int mFootPosition;

    private Context context;

    /**
     * Bound only into the header. If it is null, the header is left as the layout inflated it.
     */
    private PersonalUserBean personalUserBean;

    /**
     * The caller's own list. Besides the reviews, it carries the null footer while mHasFoot is
     * true.
     */
    private List<PersonalPinglunBean> list;
    private ItemClickListener mListener;

    public PersonalAdapter(Context context, PersonalUserBean personalUserBean,List<PersonalPinglunBean> list) {
        this.context = context;
        this.personalUserBean = personalUserBean;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null){
            // The count includes the header, so this is list.size(), which is the position of the
            // list's last element. Example: 3 reviews plus the footer null gives a list size of 4,
            // a count of 5, and a footer position of 4. If the list is null, the previous value
            // stays.
            mFootPosition = getItemCount() - 1;
        }
        int type;
        // Footer is checked before header. With an empty review list and a footer, the list size
        // is 1, so the header sits at 0 and the footer at 1.
        if (mHasFoot && position == mFootPosition) {
            Log.d("zyy", "getItemViewType:  return TYPE_FOOT");
            type = TYPE_FOOT;
        } else if (position == 0) {
            type = TYPE_HEADER;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row alone.
        return list == null ? 1 : list.size() + 1;
    }

    /**
     * The row layout is the only part of a review item that reports clicks, and it carries the
     * review bean as its tag.
     */
    public class PingLunItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout personal_pinglun_rr;
        private ImageView personal_pinglun_icon_image;
        private TextView personal_pinglun_username_text;
        private RatingBar personal_pinglun_ratingbar;
        private TextView personal_pinglun_time_text;
        private TextView personal_pinglun_context_text;
        public PingLunItemHolder(View itemView) {
            super(itemView);
            this.personal_pinglun_rr = itemView.findViewById(R.id.personal_pinglun_rr);
            personal_pinglun_rr.setOnClickListener(PersonalAdapter.this);
            this.personal_pinglun_icon_image = itemView.findViewById(R.id.personal_pinglun_icon_image);
            this.personal_pinglun_username_text = itemView.findViewById(R.id.personal_pinglun_username_text);
            this.personal_pinglun_time_text = itemView.findViewById(R.id.personal_pinglun_time_text);
            this.personal_pinglun_context_text = itemView.findViewById(R.id.personal_pinglun_context_text);
            this.personal_pinglun_ratingbar = itemView.findViewById(R.id.personal_pinglun_ratingbar);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Six header views forward clicks: the follow button, both count blocks, the avatar, the edit
     * icon and the back area. Only the follow button and the edit icon get a tag in
     * onBindViewHolder, so the other four report null data.
     */
    public class HeadItemHolder extends RecyclerView.ViewHolder {
        private Button personal_head_guanzhu_btn;
        private LinearLayout personal_head_guanzhu_ll;
        private LinearLayout personal_head_fensi_ll;
        private ImageView personal_head_icon_image;
        private TextView personal_head_zannumber_text;
        private TextView personal_head_username_text;
        private TextView personal_head_area_text;
        private TextView personal_head_qianming_text;
        private TextView personal_head_guanzhu_text;
        private TextView personal_head_fensi_text;
        private ImageView personal_head_bianji_image;
        private RelativeLayout personal_head_back_image;
        public HeadItemHolder(View itemView) {
            super(itemView);
            this.personal_head_guanzhu_btn = itemView.findViewById(R.id.personal_head_guanzhu_btn);
            personal_head_guanzhu_btn.setOnClickListener(PersonalAdapter.this);
            this.personal_head_guanzhu_ll = itemView.findViewById(R.id.personal_head_guanzhu_ll);
            personal_head_guanzhu_ll.setOnClickListener(PersonalAdapter.this);
            this.personal_head_fensi_ll = itemView.findViewById(R.id.personal_head_fensi_ll);
            personal_head_fensi_ll.setOnClickListener(PersonalAdapter.this);

            this.personal_head_icon_image = itemView.findViewById(R.id.personal_head_icon_image);
            personal_head_icon_image.setOnClickListener(PersonalAdapter.this);

            this.personal_head_zannumber_text = itemView.findViewById(R.id.personal_head_zannumber_text);
            this.personal_head_username_text = itemView.findViewById(R.id.personal_head_username_text);
            this.personal_head_area_text = itemView.findViewById(R.id.personal_head_area_text);
            this.personal_head_qianming_text = itemView.findViewById(R.id.personal_head_qianming_text);
            this.personal_head_guanzhu_text = itemView.findViewById(R.id.personal_head_guanzhu_text);
            this.personal_head_fensi_text = itemView.findViewById(R.id.personal_head_fensi_text);
            this.personal_head_bianji_image = itemView.findViewById(R.id.personal_head_bianji_image);
            personal_head_bianji_image.setOnClickListener(PersonalAdapter.this);
            this.personal_head_back_image =  itemView.findViewById(R.id.personal_head_back_image);
            personal_head_back_image.setOnClickListener(PersonalAdapter.this);
        }

    }

    /**
     * 加载更多
     */
    public void addFootView(){
        if (!mHasFoot){
            Log.d("zyy", "addFootView: ");
            // This null sentinel becomes the last list element, at adapter position list.size().
            list.add(null);
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 删除底部加载
     */
    public void removeFootView(){
        if (mHasFoot){
            Log.d("zyy", "removeFootView: ");
            // This assumes the footer null is still the last element. On an empty list, remove(-1)
            // throws IndexOutOfBoundsException.
            list.remove(list.size() - 1);
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_linglun_item,parent,false);
            holder = new PingLunItemHolder(view);
            Log.i("zyy", "onCreateViewHolder02");
        }else if (viewType == TYPE_FOOT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot,parent,false);
            holder = new FootViewHolder(view);
        }else if (viewType == TYPE_HEADER){
            Log.i("zyy", "onCreateViewHolder-------------------------");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_head_item,parent,false);
            holder = new HeadItemHolder(view);
            Log.i("zyy", "onCreateViewHolder01");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadItemHolder){
            Log.i("zyy","002");
            HeadItemHolder headitemHolder = (HeadItemHolder) holder;
            if (personalUserBean != null){
                headitemHolder.personal_head_guanzhu_btn.setTag(personalUserBean);

                // "true" strings mark the user's own profile, which shows the edit icon and hides
                // the follow button. getIsMy and getFollowed must not be null.
                if (personalUserBean.getIsMy().equals("true")){
                    headitemHolder.personal_head_bianji_image.setVisibility(View.VISIBLE);
                    headitemHolder.personal_head_guanzhu_btn.setVisibility(View.GONE);
                }else {
                    headitemHolder.personal_head_bianji_image.setVisibility(View.GONE);
                    headitemHolder.personal_head_guanzhu_btn.setVisibility(View.VISIBLE);
                    if (personalUserBean.getFollowed().equals("true")){
                        // The button reads "已关注" (followed) or "+关注" (follow), depending on the
                        // current follow state.
                        headitemHolder.personal_head_guanzhu_btn.setText("已关注");
                    }else {
                        headitemHolder.personal_head_guanzhu_btn.setText("+关注");
                    }
                }
                Log.i("zyy","003");
                Glide.with(context)
                        .load(personalUserBean.getUser_icon())
                        .placeholder(R.mipmap.moren_youxi)
                        .error(R.mipmap.moren_youxi)
                        .into(headitemHolder.personal_head_icon_image);
                headitemHolder.personal_head_zannumber_text.setText(personalUserBean.getZanNumber());
                headitemHolder.personal_head_username_text.setText(personalUserBean.getUserName());

                // An empty country label hides the area line. The label must not be null, because
                // equals is called on it.
                if (!personalUserBean.getCountry_label().equals("")) {
                    headitemHolder.personal_head_area_text.setVisibility(View.VISIBLE);
                }else {
                    headitemHolder.personal_head_area_text.setVisibility(View.GONE);
                }
                // A null intro leaves the line's visibility unchanged, and setText(null) below
                // then shows an empty line.
                if (personalUserBean.getIntro() != null){
                    if (!personalUserBean.getIntro().equals("")) {
                        headitemHolder.personal_head_qianming_text.setVisibility(View.VISIBLE);
                    }else {
                            headitemHolder.personal_head_qianming_text.setVisibility(View.GONE);
                    }
                }
                headitemHolder.personal_head_area_text.setText(personalUserBean.getCountry_label());
                headitemHolder.personal_head_qianming_text.setText(personalUserBean.getIntro());

                headitemHolder.personal_head_guanzhu_text.setText(personalUserBean.getGuanzhuNumber());
                headitemHolder.personal_head_fensi_text.setText(personalUserBean.getFensiNumber());

                headitemHolder.personal_head_bianji_image.setTag(personalUserBean);
            }
        }else if (holder instanceof PingLunItemHolder){
            PingLunItemHolder itemHolder = (PingLunItemHolder) holder;
            Log.i("zyy","006");
            if (list != null){
                Log.i("zyy","005");
                // The header occupies position 0, so review positions are offset by one. The
                // footer's null is never read here, because footer positions bind a
                // FootViewHolder.
                final PersonalPinglunBean pl_bean = list.get(position - 1);
                itemHolder.personal_pinglun_rr.setTag(pl_bean);
                Glide.with(context)
                        .load(pl_bean.getGame_icon())
                        .placeholder(R.mipmap.moren_youxi)
                        .error(R.mipmap.moren_youxi)
                        .into(itemHolder.personal_pinglun_icon_image);
                itemHolder.personal_pinglun_username_text.setText(pl_bean.getGame_name());
                // The rate is a string on a 10-point scale. "", "null" and "0" give zero stars.
                // Any other value is parsed and halved, so "7" gives 3.5 stars, and non-numeric
                // text throws NumberFormatException.
                if (pl_bean.getGame_rate().equals("") || pl_bean.getGame_rate().equals("null") || pl_bean.getGame_rate().equals("0") ){
                    itemHolder.personal_pinglun_ratingbar.setRating(0);
                }else {
                    itemHolder.personal_pinglun_ratingbar.setRating(Float.parseFloat(pl_bean.getGame_rate())/2);
                }
                itemHolder.personal_pinglun_time_text.setText(pl_bean.getDate());
                itemHolder.personal_pinglun_context_text.setText(pl_bean.getGame_review());
            }

        }
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.mListener = listener;
    }
    @Override
    public void onClick(View view) {
        // Without a listener, taps are silently dropped.
        if (mListener != null){
            // The data is a PersonalUserBean for the follow button and edit icon, a
            // PersonalPinglunBean for a review row, and null for the other header views.
            mListener.onItemClick(view, view.getTag());
        }
    }

    public interface ItemClickListener{
        void onItemClick(View v, Object data);
    }
}
