/*
 * Binds a list of service stores to rows, each showing the store name, its service hours and a
 * nested CustomListView of that store's items fed by a ServiceChildAdapter. While binding, it
 * decides whether each store is open. A store already at certificationState 3, or found outside
 * its hours by Tools.isOnState, shows the state label and blurred background instead of the time.
 * The "more" label passes the row position to the registered OnItemClickListener. Tapping the
 * store bar opens StoreDetailServiceActivity for that store's companyId.
 */
package com.zallarix.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.StoreDetailServiceActivity;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.CustomListView;
import com.zallarix.cn.view.OnItemClickListener;
import com.zallarix.cn.view.RoundImageView;
import com.zallarix.cn.wxapi.ListBean;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ListBean> mData;
	/**
	 * Replaced by a new adapter on every getView call, so it refers only to the child adapter of
	 * the most recently bound row.
	 */
	private ServiceChildAdapter mChildListAdapter;
	private Activity context;
	public final class ViewHolder {
		public LinearLayout top_view,store_bar,main_view;
		public CustomListView rvChildListView;
		public RoundImageView img;
		public TextView title,old_price,new_price,sales_num;
		public TextView state,name,time;
		public TextView tvMore;
		public RelativeLayout blur_bg;
	}

	/**
	 * Optional; while it is null, taps on the "more" label do nothing.
	 */
	private OnItemClickListener onItemClickListener;
	 public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
	        this.onItemClickListener = onItemClickListener;
	    }
	public ServiceAdapter(Activity context, List<ListBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.task_list_type_service_simple_item, null);
			holder.top_view = (LinearLayout) convertView.findViewById(R.id.top_view);
			holder.store_bar = (LinearLayout) convertView.findViewById(R.id.store_bar);
			holder.main_view = (LinearLayout) convertView.findViewById(R.id.main_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.rvChildListView = (CustomListView) convertView.findViewById(R.id.rvChildListView);
			holder.tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			holder.state=(TextView) convertView.findViewById(R.id.state);
			holder.blur_bg=(RelativeLayout) convertView.findViewById(R.id.blur_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row hides top_view; both branches are needed because a recycled view may
		// arrive with either visibility.
		if(position==0){
			holder.top_view.setVisibility(View.GONE);
		}else{
			holder.top_view.setVisibility(View.VISIBLE);
		}
		// State 3 is sticky: once a row is marked, later binds skip the hours check entirely.
		if(mData.get(position).certificationState==3){
	 		holder.state.setVisibility(View.VISIBLE);
	 		holder.time.setVisibility(View.GONE);
	 		holder.blur_bg.setVisibility(View.VISIBLE);
	 	 }else{
	 		// The time must hold a "~" between start and end, e.g. "09:00~18:00" gives "09:00" and
	 		// "18:00"; without it time_str[1] throws ArrayIndexOutOfBoundsException.
	 		String time_str[]=mData.get(position).time.split("~");
	 		boolean isOnState=Tools.isOnState(time_str[0], time_str[1], mData.get(position).week1, mData.get(position).week2, mData.get(position).week3, mData.get(position).week4, mData.get(position).week5, mData.get(position).week6,mData.get( position).week7);
	 		if(!isOnState){
	 			// Writes the closed state back into the shared list item, so the child adapter
	 			// built below and every later bind of this row see state 3.
	 			mData.get(position).certificationState=3;
	 			holder.state.setVisibility(View.VISIBLE);
	 			holder.time.setVisibility(View.GONE);
	 			holder.blur_bg.setVisibility(View.VISIBLE);
	 		}else{
	 			holder.state.setVisibility(View.GONE);
	 			holder.time.setVisibility(View.VISIBLE);
	 			holder.blur_bg.setVisibility(View.GONE);
	 		}
	 	 }
	 
		holder.name.setText(mData.get(position).name);
		holder.time.setText(mData.get(position).time);
		if(mData.get(position).isShow){
			holder.tvMore.setVisibility(View.VISIBLE);
		}else{
			holder.tvMore.setVisibility(View.GONE);
		}
		// Built after the state check so the child rows receive the possibly updated
		// certificationState and blur to match.
		mChildListAdapter = new ServiceChildAdapter(context,
				mData.get(position).certificationState,mData.get(position).childTempBeans);
		holder.rvChildListView.setAdapter(mChildListAdapter);
 
		// The listener is attached again on every bind, so a recycled view always reports the
		// position of the row it now shows.
		holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             
              if (onItemClickListener!=null){
            	  onItemClickListener.onItemClick(position);
              }
              
            }
        });
		holder.store_bar.setOnClickListener(new View.OnClickListener(){
			 @Override
			public void onClick(View v) {
				 // Request code 0; the result returns to the hosting Activity's onActivityResult.
				 Intent intent=new Intent(context,StoreDetailServiceActivity.class);
				 intent.putExtra("companyId", mData.get(position).companyId);
				 context.startActivityForResult(intent, 0);
				 
			}});
		return convertView;
	}
	
}
