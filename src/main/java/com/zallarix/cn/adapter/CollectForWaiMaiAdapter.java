/*
 * Lists collected takeaway shops from CollectWaiMaiBean records. Each row shows the shop picture,
 * name, monthly sales, opening hours, minimum-order amount and introduction. getView inflates a
 * row once and keeps its subviews in a ViewHolder tag. Tapping a row starts WaiMaiDetailActivity
 * for a result, passing the shop's hours, qisongfei value, name and id.
 */
package com.zallarix.cn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.WaiMaiDetailActivity;
import com.zallarix.cn.bean.CollectWaiMaiBean;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class CollectForWaiMaiAdapter extends BaseAdapter {

	List<CollectWaiMaiBean> ls;

	LayoutInflater inflater;

	Bitmap normal_bp;

	FinalBitmap fb;

	Activity mContext;

	public CollectForWaiMaiAdapter(Activity context, List<CollectWaiMaiBean> list) {
		ls = list;
		mContext = context;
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
		ViewHolder1 holder1 = null;
		if (null == convertView) {
			inflater = LayoutInflater.from(mContext);
			// Inflating against parent without attaching lets the row keep its layout parameters
			// while the list adds it itself.
			convertView = inflater.inflate(R.layout.task_list_type_waimai_simple_collect_item, parent, false);
			holder1 = new ViewHolder1();
			holder1.main_view = (LinearLayout) convertView.findViewById(R.id.main_view);
			holder1.img = (RoundImageView) convertView.findViewById(R.id.img);
			holder1.name = (TextView) convertView.findViewById(R.id.name);
			holder1.time = (TextView) convertView.findViewById(R.id.time);
			holder1.qisongfei = (TextView) convertView.findViewById(R.id.qisongfei);
			holder1.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
			holder1.companyIntr = (TextView) convertView.findViewById(R.id.companyIntr);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}
		// The picture URL is the api string resource followed by the bean's relative company
		// picture path.
		fb.display(holder1.img, mContext.getString(R.string.api) + ls.get(position).getCompanyPic());
		holder1.name.setText(ls.get(position).getCompanyName());
		holder1.sales_num.setText("月销" + ls.get(position).getNum());
		// Each time is cut to its first five characters, so "10:00:00" and "21:30:00" show as
		// "10:00~21:30"; both need at least five characters.
		holder1.time.setText(ls.get(position).getStartTime().substring(0, 5) + "~" + ls.get(position).getPauseTime().substring(0, 5));
		holder1.qisongfei.setText(ls.get(position).getQisongfei() + "元起送");
		holder1.companyIntr.setText(ls.get(position).getCompanyIntr());
		holder1.main_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WaiMaiDetailActivity.class);
				// Unlike the row text, this extra carries the full, untrimmed start and pause
				// times joined by "~".
				intent.putExtra("time", ls.get(position).getStartTime() + "~" + ls.get(position).getPauseTime());
				// Appending "" makes qisongfei a String extra, so the detail screen has to read it
				// as a string.
				intent.putExtra("qisongfei", ls.get(position).getQisongfei() + "");
				intent.putExtra("companyName", ls.get(position).getCompanyName());
				intent.putExtra("companyId", ls.get(position).getCompanyId());

				mContext.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	public class ViewHolder1 {
		RoundImageView img; // 头像
		LinearLayout main_view; // 主布局
		TextView name; // 姓名
		TextView time; // 时间
		TextView qisongfei;
		TextView sales_num;
		TextView companyIntr;
	}
}
