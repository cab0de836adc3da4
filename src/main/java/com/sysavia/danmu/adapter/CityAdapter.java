/*
 * Shows a list of JSON objects as city rows, taking each row's text from the object's "langCN"
 * string. The row container is tagged with its JSONObject, and onClick passes view and tag to the
 * registered ItemClickListener.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavia.danmu.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	
	/**
	 * Must be set via setItemClickListener before any row is tapped, because onClick calls it
	 * directly.
	 */
	public  ItemClickListener mClickListener;

	public interface ItemClickListener{
		void OnClick(View view,Object data);
	}

	
    private List<JSONObject> mList;
	private Context mContext;
    
    public CityAdapter(Context context, List<JSONObject> list) {
        this.mContext = context;
        this.mList = list;
    }
    
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_text, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            try {
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				JSONObject jsonObject = mList.get(position);
				// A null entry leaves the row's text and tag as they were.
				if (jsonObject != null) {
					itemViewHolder.city_rr.setTag(jsonObject);
					// A missing or non-string "langCN" throws JSONException, which is caught and
					// printed, so the tag is set but the text is not.
					itemViewHolder.text.setText(jsonObject.getString("langCN"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

    	public RelativeLayout city_rr;
        public TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            city_rr = (RelativeLayout) itemView.findViewById(R.id.city_rr);
            city_rr.setOnClickListener(CityAdapter.this);
            text = (TextView) itemView.findViewById(R.id.city_text);
        }
    }
    
    public void setItemClickListener(ItemClickListener clickListener){
    	this.mClickListener = clickListener;
    }

	@Override
	public void onClick(View v) {
		// The tag is the JSONObject bound to the tapped row, so the listener receives the whole
		// city record.
		mClickListener.OnClick(v,v.getTag());
	}
}
