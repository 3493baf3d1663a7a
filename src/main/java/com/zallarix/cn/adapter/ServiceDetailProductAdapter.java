/*
 * Binds a service's promotion items for its detail screen. Each row shows an image, a name, a
 * struck-through old price, the current price with 元 and the monthly sales. All rows show the same
 * time string. Prices are strings here and are shown as given, with no formatting. Tapping a row
 * opens ServiceDetailActivity with the item's title and its commodityId parsed to an int.
 */
package com.zallarix.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.ServiceDetailActivity;
import com.zallarix.cn.bean.ServiceDetailListBean;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 服务详情促销活动二级菜单
 * 
 */
public class ServiceDetailProductAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ServiceDetailListBean> mData;
	private Activity context;
	/**
	 * Passed in once and written to every row's time label.
	 */
	private String time="";
	/**
	 * Decoded once in the constructor, then used as both the loading and the failure image for
	 * every row.
	 */
	private Bitmap loading_bmp;
	private FinalBitmap fb;
	public final class ViewHolder {
		public LinearLayout main_view;
		public RoundImageView img;
		public TextView old_price,new_price,sales_num;
		public TextView  name,time;
	}
	public ServiceDetailProductAdapter(Activity context,List<ServiceDetailListBean> list,String time) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.time=time;
		this.context=context;
		fb= FinalBitmap.create(context);
		loading_bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.long_empty);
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
		final int mposition=position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.task_list_type_service_detail_simple_item, null);
			holder.main_view=(LinearLayout) convertView.findViewById(R.id.main_view);
			holder.img = (RoundImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.new_price = (TextView) convertView.findViewById(R.id.new_price);
			holder.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row shows loading_bmp while its image loads or after the load fails.
		fb.display(holder.img,context.getString(R.string.api)+mData.get(position).getPic1(), loading_bmp,loading_bmp);
		// Equal prices hide the struck-through old price.
		if(mData.get(position).getOldPrice().equals(mData.get(position).getNowPrice())){
			holder.old_price.setVisibility(View.GONE);
		}else{
			holder.old_price.setVisibility(View.VISIBLE);
		}
		// setFlags leaves only strike-through set and clears anti-aliasing, so anti-aliasing is
		// switched back on right after.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.old_price.getPaint().setAntiAlias(true); 
		holder.old_price.setText(mData.get(position).getOldPrice());
		holder.time.setText(time);
		// The suffix is appended to the raw string, so "25" is shown as "25元".
		holder.new_price.setText(mData.get(position).getNowPrice()+"元");
		holder.sales_num.setText("月销"+mData.get(position).getNum());
		holder.name.setText(mData.get(position).getTitle());
		holder.main_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(context,ServiceDetailActivity.class);
				intent.putExtra("product_name",mData.get(mposition).getTitle());
				// The string commodityId must parse as an int, e.g. "42" becomes 42; a non-numeric
				// value throws NumberFormatException when the row is tapped.
				intent.putExtra("commodityId",Integer.parseInt(mData.get(mposition).getCommodityId()));
				context.startActivityForResult(intent, 0);
	 			}
		});
	 
		return convertView;
	}
	
}
