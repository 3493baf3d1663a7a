/*
 * Lists collected service items from CollectServiceBean records. Each row shows the company name,
 * title, opening hours, current price, struck-through old price and monthly sales. getView
 * inflates a row once, keeps its subviews in a ViewHolder tag, and loads the picture from the api
 * string resource followed by the bean's picture path. Tapping a row starts ServiceDetailActivity
 * for a result with the item's title and commodity id.
 */
package com.zallarix.cn.adapter;

import android.annotation.SuppressLint;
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
import com.zallarix.cn.bean.CollectServiceBean;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class CollectForServiceAdapter extends BaseAdapter {

	List<CollectServiceBean> ls;

	LinearLayout linearLayout = null;

	LayoutInflater inflater;

	Bitmap normal_bp;

	FinalBitmap fb;

	Activity mContext;

	public CollectForServiceAdapter(Activity context, List<CollectServiceBean> list) {
		ls = list;
		mContext = context;
		// Decoded once here and handed to every image load in getView, so no row decodes it again.
		normal_bp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.long_empty);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured by the click listener; because the listener is replaced on each bind, it always
		// refers to the row's current position.
		final int mposition = position;
		ViewHolder1 holder1 = null;
		if (null == convertView) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.task_list_type_service_simple_collect_item, parent, false);
			holder1 = new ViewHolder1();
			holder1.main_view = (LinearLayout) convertView.findViewById(R.id.main_view);
			holder1.img = (RoundImageView) convertView.findViewById(R.id.img);
			holder1.name = (TextView) convertView.findViewById(R.id.name);
			holder1.title = (TextView) convertView.findViewById(R.id.title);
			holder1.time = (TextView) convertView.findViewById(R.id.time);
			holder1.now_price = (TextView) convertView.findViewById(R.id.now_price);
			holder1.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder1.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}

		fb.display(holder1.img, mContext.getString(R.string.api) + ls.get(position).getPic1(), null, normal_bp);

		// strike through the old price
		holder1.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// setFlags replaces the paint's whole flag set with strike-through alone, so anti-aliasing
		// has to be switched back on right after.
		holder1.old_price.getPaint().setAntiAlias(true);
		holder1.name.setText(ls.get(position).getCompanyName());
		holder1.title.setText(ls.get(position).getTitle());

		// Only the first five characters of each time are kept, so "08:30:00" and "22:00:00" show
		// as "08:30~22:00"; both strings need at least five characters.
		holder1.time.setText(ls.get(position).startTime.substring(0, 5) + "~" + ls.get(position).pauseTime.substring(0, 5));
		// Each price is joined with "" to make a string for Tools.clearZeroToNum, and the yuan
		// suffix is added to the current price only.
		holder1.now_price.setText(Tools.clearZeroToNum("" + ls.get(position).getNowPrice()) + "元");
		holder1.old_price.setText(Tools.clearZeroToNum("" + ls.get(position).getOldPrice()));
		holder1.sales_num.setText("月销" + ls.get(position).getNum());

		holder1.main_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ServiceDetailActivity.class);
				// The detail screen gets the item's title as product_name and its commodityId.
				intent.putExtra("product_name", ls.get(mposition).getTitle());
				intent.putExtra("commodityId", ls.get(mposition).getCommodityId());
				mContext.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	public class ViewHolder1 {
		RoundImageView img; // 头像
		LinearLayout main_view; // 主布局
		TextView name; // 姓名
		TextView title; // 标题
		TextView time; // 时间
		TextView now_price;
		TextView old_price;
		TextView sales_num;
	}
}
