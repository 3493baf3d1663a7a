/*
 * Shows order comments from CommentBean records, one row each. A row holds the user picture,
 * masked phone number, comment date and the three scores pinzhi, fuwu and zunshi. getCount can cap
 * the list at five rows, and getView reuses a ViewHolder per row. The picture loads from the api
 * prefix plus the bean's path, with loading_bmp passed as both bitmap arguments to FinalBitmap.
 */
package com.zallarix.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.CommentBean;
import com.zallarix.cn.view.RoundFullImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单评价
 */
@SuppressLint("InflateParams")
public class OrderEvaluationAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<CommentBean> mData;
	private FinalBitmap fb;
	private Bitmap loading_bmp;
	/**
	 * True caps getCount at five: 8 comments give 5 rows and 3 give 3. False shows every comment.
	 */
	private boolean IsShouFiveNum;
	public OrderEvaluationAdapter(Context context, List<CommentBean> list,boolean IsShouFiveNum) {
		mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.context = context;
		this.IsShouFiveNum = IsShouFiveNum;	
		fb = FinalBitmap.create(context);
		loading_bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.normal_use_icon);
	}

	@Override
	public int getCount() {
		int length = 0;
		if(IsShouFiveNum){
			if(mData.size() > 5){
				length = 5;
			}else{
				length = mData.size();
			}
		}else{
			length = mData.size();
		}
		return length;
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
			convertView = mInflater.inflate(R.layout.order_evaluation_item,
					null);
			holder.main_view = (LinearLayout) convertView
					.findViewById(R.id.main_view);
			holder.img = (RoundFullImageView) convertView
					.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pinzhi = (TextView) convertView.findViewById(R.id.pinzhi);
			holder.fuwu = (TextView) convertView.findViewById(R.id.fuwu);
			holder.zunshi = (TextView) convertView.findViewById(R.id.zunshi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fb.display(holder.img,context.getString(R.string.api) + mData.get(position).getUserPic()
				, loading_bmp,loading_bmp);
		// SimpleDateFormat.parse reads a leading yyyy-MM-dd date and ignores any text after it, so
		// formatting it back keeps only the date part of creatTime.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date strtodate = null;
		try {
			strtodate = formatter.parse(mData.get(position).creatTime);
		} catch (ParseException e) {
			// On a parse failure strtodate stays null, and creatTime is shown as sent.
			e.printStackTrace();
		}
		// mask the middle digits of the phone number
		String phone = mData.get(position).getMobile();
		// For the eleven-digit string "13812345678" this shows "138****5678"; the string needs at
		// least seven characters for substring(7).
		holder.name.setText(phone.substring(0, 3) + "****"
				+ phone.substring(7, phone.length()));
		holder.time.setText(strtodate == null ? mData.get(position).creatTime : formatter.format(strtodate));
		// Appending "" turns each score into a String, so setText takes it as text.
		holder.pinzhi.setText(mData.get(position).getPinzhi() + "");
		holder.fuwu.setText(mData.get(position).getFuwu() + "");
		holder.zunshi.setText(mData.get(position).getZunshi() + "");
		// The click listener is set on each bind but its body does nothing.
		holder.main_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public RoundFullImageView img;
		public TextView name, time, pinzhi, fuwu, zunshi;
		public LinearLayout main_view;

	}
}
