/*
 * Binds one store's service items inside a ServiceAdapter row. Each item shows an image, a title,
 * a struck-through old price, the current price with a 元 suffix and the monthly sales count. One
 * certificationState passed in from the parent row decides whether every item is covered by the
 * blurred background. Tapping an item opens ServiceDetailActivity with the item's title,
 * commodityId and companyId.
 */
package com.zallarix.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.ServiceDetailActivity;
import com.zallarix.cn.bean.TopServiceListDetailBean;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 店铺商品二级菜单
 * 
 */
public class ServiceChildAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TopServiceListDetailBean> mData;
	private Activity context;
	private FinalBitmap fb;
	/**
	 * Fixed for the adapter's lifetime; the parent builds a fresh adapter on each bind to pass a
	 * new value.
	 */
	private int certificationState=0;
	public final class ViewHolder {
		public LinearLayout main_view;
		public RoundImageView img;
		public TextView title,old_price,new_price,sales_num;
		public TextView  name,time;
		public RelativeLayout blur_bg;
	}
	public ServiceChildAdapter(Activity context,int certificationState,List<TopServiceListDetailBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.context=context;
		this.certificationState=certificationState;
		// One FinalBitmap instance per adapter loads every row's image in getView.
		fb= FinalBitmap.create(context);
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
			convertView = mInflater.inflate(R.layout.task_list_type_service_simple_child_item, null);
			holder.main_view=(LinearLayout) convertView.findViewById(R.id.main_view);
			holder.img = (RoundImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.new_price = (TextView) convertView.findViewById(R.id.new_price);
			holder.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
			holder.blur_bg=(RelativeLayout) convertView.findViewById(R.id.blur_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled view may carry the other visibility.
		if(certificationState==3){
			holder.blur_bg.setVisibility(View.VISIBLE);
		}else{
			holder.blur_bg.setVisibility(View.GONE);
		}
	 
		if(mData.get(position).getOldPrice()==mData.get(position).getNowPrice()){
			holder.old_price.setVisibility(View.GONE);
		}else{
			holder.old_price.setVisibility(View.VISIBLE);
		}
		// setFlags replaces all paint flags with strike-through alone, which clears anti-aliasing,
		// so setAntiAlias has to run after it.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.old_price.getPaint().setAntiAlias(true); 
		// Each price is turned into a string by concatenation and then passed through
		// Tools.clearZeroToNum before display.
		holder.old_price.setText(Tools.clearZeroToNum(mData.get(position).getOldPrice()+""));
		holder.new_price.setText(Tools.clearZeroToNum(mData.get(position).getNowPrice()+"")+"元");
		holder.sales_num.setText("月销"+mData.get(position).getNum());
		// The image URL is the api string resource with the item's Pic1 path appended.
		fb.display(holder.img, context.getString(R.string.api)+mData.get(position).Pic1);
		holder.title.setText(mData.get(position).getTitle());
		// Reads the item through mposition at tap time, so it uses whatever the list holds at that
		// index then.
		holder.main_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(context,ServiceDetailActivity.class);
				intent.putExtra("product_name",mData.get(mposition).getTitle());
				intent.putExtra("commodityId",mData.get(mposition).getCommodityId());
				intent.putExtra("companyId",mData.get(mposition).getCompanyId());
				// Request code 0, the same code the parent adapter uses for its store link.
				context.startActivityForResult(intent, 0);
	 			}
		});
		return convertView;
	}
	
}
