/*
 * Lists tool entries from mList, one row each, with icon, name, a version intro and a button whose
 * look depends on each bean's progress field. handleBtnState sets up the button: with no download
 * in flight it asks HandleBtnEvent for the state of the package and its downloaded file, otherwise
 * it shows the percentage. add merges new progress values into existing rows by tool id. A
 * one-shot layout listener on each intro text picks single-line or multi-line display from the
 * bean's show_tag. Clickable views are tagged with their bean, and onClick hands view and tag to
 * the registered ItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.ToolsBean;
import com.sysavia.danmu.utils.Constants;
import com.sysavia.danmu.utils.HandleBtnEvent;

import java.io.File;
import java.util.List;

public class AuxiliaryToolsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	
	public static final String TAG = AuxiliaryToolsAdapter.class.getSimpleName();
    /**
     * Held by reference, so add updates progress on these same objects in place.
     */
    private List<ToolsBean> mList;
    private Context mContext;
    
    public AuxiliaryToolsAdapter(Context context, List<ToolsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row uses the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Returns early on a null or empty list; with an empty list getItemCount is already
            // zero.
            if (mList==null || mList.size() == 0) return;
            Log.d(TAG, "onBindViewHolder: ");
            final ToolsBean toolsBean = mList.get(position);
            Log.d(TAG, "toolsBean  "+toolsBean.toString());
            // The button, info image, its container and the shang image all carry the same bean,
            // so onClick can forward it whichever one is tapped.
            itemViewHolder.down_intro_btn.setTag(mList.get(position));

            // The default game image covers both the loading period and a failed load.
            Glide.with(mContext).load(toolsBean.getTool_icon())
            		.placeholder(R.mipmap.moren_youxi)
            		.error(R.mipmap.moren_youxi)
            		.into(itemViewHolder.img_tools_item_icon);

            itemViewHolder.tv_tools_item_name.setText(toolsBean.getFile_name());

            final TextView textView = itemViewHolder.tv_tools_info_item;
            final ImageView tv_tools_info_image = itemViewHolder.tv_tools_info_image;
            tv_tools_info_image.setTag(toolsBean);
            itemViewHolder.tv_tools_info_image_rr.setTag(toolsBean);

            final ImageView tv_tools_shang_image = itemViewHolder.tv_tools_shang_image;
            tv_tools_shang_image.setTag(toolsBean);

            textView.setText(toolsBean.getVersion_intro());
            handleBtnState(itemViewHolder.down_intro_btn, toolsBean);
            
			// The line count is only known after layout, so the display choice waits for the next
			// global layout pass instead of running during bind.
			textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					textView.getLineCount();
                    Log.e("addOnGlobalLayoutListener", "行数"+textView.getLineCount());
					// Unregistering on the first callback makes the choice run once per bind; the
					// second removal call below repeats this.
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					// The choice is applied only once the text has been laid out into at least one
					// line.
					if(textView.getLineCount() > 0) {
						if(textView.getLineCount() == 0) {
							textView.setSingleLine();
                            textView.setEllipsize(TextUtils.TruncateAt.END);
							tv_tools_info_image.setVisibility(View.GONE);
                            itemViewHolder.tv_tools_info_image_rr.setVisibility(View.GONE);

                            tv_tools_shang_image.setVisibility(View.GONE);
						} else {
							// show_tag "true" collapses the intro to one ellipsized line and shows
							// the info image and its container; any other value lets the text wrap
							// and shows the shang image instead.
							if(toolsBean.getShow_tag().equals("true")) {
								textView.setSingleLine();
								textView.setEllipsize(TextUtils.TruncateAt.END);
								tv_tools_info_image.setVisibility(View.VISIBLE);
                                itemViewHolder.tv_tools_info_image_rr.setVisibility(View.VISIBLE);
                                tv_tools_shang_image.setVisibility(View.GONE);
							} else {
								textView.setSingleLine(false);
								tv_tools_info_image.setVisibility(View.GONE);
                                itemViewHolder.tv_tools_info_image_rr.setVisibility(View.GONE);
                                tv_tools_shang_image.setVisibility(View.VISIBLE);
							}
						}

                        //移除监听器
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
                }
            });

            // Reads the count at bind time, before the layout pass that the listener waits for.
            Log.i("getLineCount", " textView.getLineCount()-----------------" + " textView" + textView.getLineCount());
        }
    }

    /**
     * A progress of null or "100" means no download in flight, so the text is cleared and the
     * background comes from HandleBtnEvent's state for the package name and the file path under
     * the tools download directory. Any other value, e.g. "42", shows "42%" on the progress
     * background. A state outside the three handled ones leaves the existing background.
     */
    private void handleBtnState(Button down_intro_btn, ToolsBean toolsListBean) {
        Log.d(TAG, "handleBtnState: "+toolsListBean.toString());
        // 下载进度显示
        if (toolsListBean.progress == null || toolsListBean.progress.equals("100")) {
            down_intro_btn.setText("");
            int btnState = HandleBtnEvent.getBtnState(mContext, toolsListBean.getPackage_name(),
                    Constants.FILE_TOOLS_DOWNLOAD_PATH + File.separator + toolsListBean.getFile_name());
            Log.d(TAG, "handleBtnState: handleBtnEvent "+btnState);
            switch (btnState) {

                case HandleBtnEvent.TOOPEN:
                    down_intro_btn.setBackgroundResource(R.mipmap.xiazai_yunxing_moren);
                    break;
                case HandleBtnEvent.TODOWNLOAD:
                    down_intro_btn.setBackgroundResource(R.mipmap.xiazai_xiazai_moren);
                    break;
                case HandleBtnEvent.TOINSTALL:
                    down_intro_btn.setBackgroundResource(R.mipmap.xiazai_anzhuang_moren);
                    break;

                default:
                    break;
            }
        } else {
            down_intro_btn.setText(toolsListBean.progress + "%");
            down_intro_btn.setBackgroundResource(R.mipmap.xiazai_jindutiao_moren);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    

	/**
	 * Copies progress from each incoming item to the first row in mList with the same tools_id;
	 * TextUtils.equals also treats two null ids as equal. Items with no matching row are ignored,
	 * and nothing is notified, so the caller must refresh the views.
	 */
	public void add(List<ToolsBean> items) {
		for (ToolsBean item : items) {
			String itemId = item.getTools_id();
			for (ToolsBean row : mList) {
				String rowId = row.getTools_id();
				if (TextUtils.equals(itemId, rowId)) {
					row.progress = item.progress;
					break;
				}
			}
		}
	}
    

    /**
     * Holds one tool row; the constructor sets the adapter as click listener on the four tappable
     * views.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {


        private ImageView img_tools_item_icon;
        private TextView tv_tools_item_name;
        private TextView tv_tools_info_item;
        private ImageView tv_tools_info_image;
        private Button down_intro_btn;
        private RelativeLayout tv_tools_info_image_rr;
        private ImageView tv_tools_shang_image;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_tools_info_image_rr = (RelativeLayout) itemView.findViewById(R.id.tv_tools_info_image_rr);
            tv_tools_info_image_rr.setOnClickListener(AuxiliaryToolsAdapter.this);

            img_tools_item_icon = (ImageView) itemView.findViewById(R.id.img_tools_item_icon);
            tv_tools_item_name = (TextView) itemView.findViewById(R.id.tv_tools_item_name);

            tv_tools_info_item = (TextView) itemView.findViewById(R.id.tv_tools_info_item);
            tv_tools_info_image = (ImageView) itemView.findViewById(R.id.tv_tools_info_image);
            tv_tools_info_image.setOnClickListener(AuxiliaryToolsAdapter.this);

            tv_tools_shang_image = (ImageView) itemView.findViewById(R.id.tv_tools_shang_image);
            tv_tools_shang_image.setOnClickListener(AuxiliaryToolsAdapter.this);

            down_intro_btn = (Button) itemView.findViewById(R.id.down_intro_btn);
            down_intro_btn.setOnClickListener(AuxiliaryToolsAdapter.this);


        }
    }

    public interface ItemClickListener {
        void OnClick(View v, Object data);
    }

    public ItemClickListener mClickListener;

    public void setItemClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // v.getTag() is the ToolsBean set in onBindViewHolder. A listener must be set through
        // setItemClickListener before the first click, because it is called directly.
        mClickListener.OnClick(v, v.getTag());
    }
}
