/*
 * Shows reply notifications from a caller-owned list of M_replyBean, with an optional footer row
 * at the end. Each row shows the replier's avatar, nickname and time, the user's own comment and
 * the reply to it. As in the follow list, the footer is a null entry in the same list, so
 * getItemCount, getItemViewType and onBindViewHolder must agree that it sits last. Both the whole
 * row and the avatar report taps to this adapter. The adapter passes the tapped view and the row's
 * bean to the ItemClickListener given through setItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.M_replyBean;

import java.util.List;

/**
 * Reply-notification list. It uses the same footer scheme: a null entry appended last to the
 * caller's list is the footer.
 */
public class MessageReplyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    /**
     * True while the last entry is the footer's null; addFootView and removeFootView keep this
     * flag and the list in step.
     */
    public boolean mHasFoot = false;
    public ItemClickListener mClickListener;
    /**
     * Public, but every getItemViewType call with a non-null list rewrites it, so values set from
     * outside do not last.
     */
    public int mFootPosition;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; the footer methods add and remove its null entry in
     * place.
     */
    private List<M_replyBean> mList;
    private int bgColor;

    public MessageReplyAdapter(Context context, List<M_replyBean> list) {
        bgColor = Color.parseColor("#666666");
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // Footer position is the last index; a null list keeps the previous value.
            mFootPosition = getItemCount() - 1;
        }
        // With 3 replies plus a footer the list has 4 entries, so mFootPosition is 3 and only
        // position 3 gets TYPE_FOOT.
        return mHasFoot && position == mFootPosition ? TYPE_FOOT : TYPE_ITEM;
    }

    public void addFootView() {
        if (!mHasFoot) {
            // Appends the footer placeholder only once and refreshes all rows.
            mList.add(null);
            mHasFoot = true;
            notifyDataSetChanged();
        }
    }
    /**
     * Order matters: call this before appending the next page, because it removes whatever entry
     * is last at that moment.
     */
    public void removeFootView() {
        if (mHasFoot) {
            // An emptied list is left as it is, while mHasFoot is still cleared below.
            if (mList.size() != 0) {
                // Removes the last entry, which must still be the footer's null.
                mList.remove(mList.size() - 1);
            }
            mHasFoot = false;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // holder stays null only for a view type other than the two constants, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mreply_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOT) {
            // The footer uses the same item_foot layout as the follow list adapter.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this test and are not bound.
        if (holder instanceof ItemViewHolder) {
            // For a non-null bean every view in the row is set here, so a recycled holder keeps
            // nothing from its previous bean.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            M_replyBean m_replyBean = mList.get(position);
            // Skips the footer's null entry.
            if (m_replyBean !=null){
                //数据传递
                itemViewHolder.mreply_rr.setTag(m_replyBean);
                // Glide keeps its own tag on the avatar, so the bean goes under the avatar's id.
                itemViewHolder.mreply_icon_image.setTag(R.id.mreply_icon_image, m_replyBean);

                // One default avatar is both the placeholder and the error image, so rows that are
                // loading and rows that failed look the same.
                Glide.with(mContext)
                        .load(m_replyBean.getAvatar())
                        .placeholder(R.mipmap.moren_weitouxiang)
                        .error(R.mipmap.moren_weitouxiang)
                        .into(itemViewHolder.mreply_icon_image);
                // Nickname and time are shown exactly as received, with no formatting; TextView
                // shows a null value as empty text.
                itemViewHolder.mreply_name_text.setText(m_replyBean.getNickname());
                itemViewHolder.mreply_time_text.setText(m_replyBean.getTime());
                // The fixed prefixes label the user's comment and the reply. A null value is shown
                // as "null".
                itemViewHolder.mreply_content_text.setText("我的评论 : "+m_replyBean.getContent());
                itemViewHolder.mreply_comment_text.setText("回复我 : "+m_replyBean.getComment());
            }
        }
    }

    /**
     * Must be called before any row can be tapped, because onClick calls the listener without
     * checking it.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * A row tap passes the mreply_rr layout and its plain tag, and an avatar tap passes the
     * ImageView and the tag stored under its id; in both cases the object is the same M_replyBean.
     */
    @Override
    public void onClick(View v) {
        // The row and the avatar both pass the bean bound in onBindViewHolder.
        mClickListener.OnClick(v, v.getId() == R.id.mreply_icon_image ? v.getTag(R.id.mreply_icon_image) : v.getTag());
    }

    public interface ItemClickListener {
        /**
         * object is the clicked row's bean.
         */
        void OnClick(View v, Object object);
    }

    /**
     * Holds the row's six views; only the row layout and the avatar receive clicks.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mreply_icon_image;
        /**
         * The text views are private to the holder, so only this adapter's onBindViewHolder fills
         * them.
         */
        private TextView mreply_name_text;
        private TextView mreply_time_text;
        private TextView mreply_content_text;
        private TextView mreply_comment_text;
        public RelativeLayout mreply_rr;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mreply_rr=itemView.findViewById(R.id.mreply_rr);
            // Row and avatar share this adapter as their click listener.
            mreply_rr.setOnClickListener(MessageReplyAdapter.this);
            mreply_icon_image=itemView.findViewById(R.id.mreply_icon_image);
            mreply_icon_image.setOnClickListener(MessageReplyAdapter.this);
            mreply_name_text=itemView.findViewById(R.id.mreply_name_text);
            mreply_time_text=itemView.findViewById(R.id.mreply_time_text);
            mreply_content_text=itemView.findViewById(R.id.mreply_content_text);
            mreply_comment_text=itemView.findViewById(R.id.mreply_comment_text);
        }
    }

    /**
     * Wraps item_foot, which has nothing to bind.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(final View itemView) {
            super(itemView);
        }
    }

}
