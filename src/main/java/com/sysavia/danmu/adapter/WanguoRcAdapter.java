/*
 * Shows a list of ShouCangBean entries as RecyclerView rows, with an optional footer row at the
 * end. addFootView appends a null entry and sets mHasFoot; getItemViewType then reports the last
 * position as TYPE_FOOT, so onCreateViewHolder inflates item_foot for it, and removeFootView drops
 * that last entry again. Item rows use the adapter itself as their click listener, and onClick
 * hands the clicked view and its tag, the bound bean, to the listener set with
 * setItemClickListener. Calls to add and remove the footer must pair up, since both rely on
 * mHasFoot to know whether the last entry is the null placeholder.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.ShouCangBean;

import java.util.List;

public class WanguoRcAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    public static final int TYPE_ITEM = 1; // 普通Item View
    public static final int TYPE_FOOT = 2; // 底部FootView

    /**
     * Set through setItemClickListener; it must be set before any item row is clicked, because
     * onClick calls it directly.
     */
    public ItemClickListener mClickListener;//点击监听

    private Context mContext;

    /**
     * The caller's own list: adding and removing the footer change this same list object.
     */
    private List<ShouCangBean> mList;

    /**
     * Recomputed on each getItemViewType call as the last index, getItemCount() - 1.
     */
    public int mFootPosition;//底部view的位置
    public boolean mHasFoot = false;/*是否拥有脚部，默认false*/

    public WanguoRcAdapter(Context context,List<ShouCangBean> list){
        this.mContext = context;
        this.mList = list;
    }
    /**
     * 根据位置判断数据类型
     * */
    @Override
    public int getItemViewType(int position) {
        // With 5 entries plus the footer null, getItemCount is 6 and the footer position is 5; a
        // null list leaves the previous value in place.
        if (mList != null){
            int itemCount = getItemCount();
            mFootPosition = itemCount-1;
        }

        // Without a footer the last row is an ordinary item, even though mFootPosition still
        // points at it.
        if (mHasFoot && (position == mFootPosition)){
            return TYPE_FOOT;
        }
        return TYPE_ITEM;
    }

    /** * 设置状态码为TYPE_FOOT，让该Item初始为隐藏状态 */
    public void addFootView() {
        // The mHasFoot guard means repeated calls add at most one null placeholder.
        if (!mHasFoot) {
            mHasFoot = true;
            mList.add(null);//这个null必须add不然刷新的对应位置不为空引用会报空引用异常
            notifyDataSetChanged();//添加成功，刷新
        }
    }
    /** * 设置状态码为TYPE_ITEM，让该item不隐藏状态 */
    public void removeFootView() {
        if (mHasFoot) {
            mHasFoot = false;
            // The last entry is removed on the assumption that it is the placeholder from
            // addFootView, so nothing should be appended to the list while the footer is shown;
            // the size check avoids remove(-1) on an empty list.
            if (mList.size() != 0){
                mList.remove(mList.size()-1);//这个刷新最后一个位置，，不然会显示轮播
            }
            notifyDataSetChanged();//去除成功，刷新
        }
    }


    /**
     * 创建View,被LayoutManager所用
     * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//加载布局
        // Stays null for any view type other than the two constants, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoucang_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }
    /**
     *数据的绑定显示
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // A null entry is skipped, and the row keeps whatever it showed before.
            ShouCangBean shouCangBean = mList.get(position);//取出对象
            if (shouCangBean == null) {
                return;
            }
            // The tag lets onClick pass this bean to the listener without knowing its position.
            itemViewHolder.shoucang_item.setTag(shouCangBean);//设置标识


            //设置内容
            if (shouCangBean.getGame_icon().equals("")){
                itemViewHolder.game_icon.setImageResource(R.mipmap.moren_weitouxiang);
            }else {
                Glide.with(mContext)
                        .load(shouCangBean.getGame_icon())
                        .placeholder(R.mipmap.moren_youxi)
                        .error(R.mipmap.moren_youxi)
                        .into(itemViewHolder.game_icon);
            }
            itemViewHolder.game_name.setText(shouCangBean.getGame_name());
            itemViewHolder.game_fenlei.setText(shouCangBean.getGame_category());

            // The rate is a string: "null" or "0" hides the stars and shows the few-ratings text
            // instead, and any other value must parse as a float or parseFloat throws.
            if (shouCangBean.getGame_rate().equals("null") || shouCangBean.getGame_rate().equals("0")){
                itemViewHolder.ratingBar.setRating(0);
                itemViewHolder.shoucang_item_fenlei_few.setVisibility(View.VISIBLE);
                itemViewHolder.ratingBar.setVisibility(View.GONE);
            }else {
                // The rate is halved for the stars, so "8" gives 4.0 and "7" gives 3.5.
                float f = ( Float.parseFloat( shouCangBean.getGame_rate() ))/2;
                itemViewHolder.ratingBar.setRating(f);
                itemViewHolder.shoucang_item_fenlei_few.setVisibility(View.GONE);
                itemViewHolder.ratingBar.setVisibility(View.VISIBLE);

            }
        }
    }



    /**
     * Includes the footer placeholder, because it is a real entry in the list.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }
    /**点击监听*/
    @Override
    public void onClick(View v) {
        // v is the shoucang_item layout, whose tag onBindViewHolder set to the bean.
        mClickListener.OnClick(v,v.getTag());
    }
    public interface ItemClickListener{
        void OnClick(View v,Object data);
    }

    //ItemViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView game_icon;//图标
        public TextView game_name;//游戏名字
        public TextView game_fenlei;//游戏分类
        public TextView shoucang_item_fenlei_few;//游戏无评论
        public RatingBar ratingBar;//评论星星数
        public RelativeLayout shoucang_item;//item

        public ItemViewHolder(final View itemView) {
            super(itemView);
            shoucang_item = (RelativeLayout) itemView.findViewById(R.id.shoucang_item);
            // Set once per holder; the tag, updated on each bind, tells onClick which bean was
            // clicked.
            shoucang_item.setOnClickListener(WanguoRcAdapter.this);//必须给item设置监听
            game_icon = (ImageView) itemView.findViewById(R.id.shoucang_item_image);
            game_name = (TextView) itemView.findViewById(R.id.shoucang_item_gamename_text);
            game_fenlei = (TextView) itemView.findViewById(R.id.shoucang_item_fenlei_text);
            shoucang_item_fenlei_few = (TextView) itemView.findViewById(R.id.shoucang_item_fenlei_few);
            ratingBar = (RatingBar) itemView.findViewById(R.id.shoucang_item_ratingbar);

        }
    }
    /**item_foot的ViewHolder*/
    public class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binds nothing, because onBindViewHolder ignores holders that are not ItemViewHolder.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

}
