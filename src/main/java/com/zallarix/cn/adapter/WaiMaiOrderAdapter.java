/*
 * Binds each SellChildBean in the list to a row showing title, unit price, stored quantity and
 * line total, and wires plus and minus buttons that change that quantity. Quantities are not kept
 * in the adapter: each click reads the current count from dingnumDBManager, writes the new count
 * back, and then messages a handler on the owning WaiMaiOrderActivity. The constructor may load a
 * per-row cap list from the "most_num" preference. When present, that list limits increments, and
 * it loses an entry (and the preference is rewritten) when a row drops to zero.
 */
package com.zallarix.cn.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.cn.R;
import com.zallarix.cn.WaiMaiOrderActivity;
import com.zallarix.cn.bean.SellChildBean;
import com.zallarix.cn.db.dingnumDBManager;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiOrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SellChildBean> mData;
	private dingnumDBManager dingnumDBManager1;
	private WaiMaiOrderActivity context;
	private String[] most_num;
	/**
	 * Per-row quantity caps parsed from the "most_num" preference, indexed by list position, so
	 * entry i limits row i.
	 */
	private List<Integer> most_num_list;
	/**
	 * Preference text captured once in the constructor; the click handlers test this snapshot, so
	 * rewriting the preference later does not change whether caps apply in this adapter.
	 */
	private String num_str;

	public WaiMaiOrderAdapter(WaiMaiOrderActivity context,
			List<SellChildBean> list, String Tb_foods_name ,String Tb_dingNum_name) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.context = context;
		dingnumDBManager1 = new dingnumDBManager(context, Tb_foods_name , Tb_dingNum_name);
		most_num_list = new ArrayList<Integer>();
		num_str = PreferencesUtils.getString(context , "most_num");
		if (num_str!=null && !num_str.equals("")) {
			// Split on commas; Java drops trailing empty strings, so "3,5," as written by the
			// minus handler parses to [3, 5], while any non-numeric piece makes Integer.parseInt
			// throw.
			most_num = PreferencesUtils.getString(context, "most_num").split(",");
			for (int i = 0; i < most_num.length; i++) {
				most_num_list.add(Integer.parseInt(most_num[i]));
				Log.i("3344", most_num[i]);
			}
		}
	}

	public final class ViewHolder {
		public TextView title;
		public ImageView add;
		public ImageView reduce;
		public TextView num;
		public TextView all_money;
		public TextView price;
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
		ViewHolder holder = null;
		// Inflates and caches the child views in a ViewHolder only for a new row; a recycled row
		// reuses the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wm_order_list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.all_money = (TextView) convertView.findViewById(R.id.all_money);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 加号
		 */
		holder.add.setOnClickListener(new OnClickListener() {

			// Listeners are set on every bind, not only on inflate, so a recycled row's buttons
			// act on the position just bound, which each listener captures through the final
			// parameter.
			@Override
			public void onClick(View v) {
				int sbuynumber = Integer.parseInt(dingnumDBManager1.getbuynumber(
						"postdep", "5588",
						mData.get(position).getCommodityId()));
				// Caps apply only when the preference was non-empty at construction; then the cap
				// list must hold an entry for this position or get throws
				// IndexOutOfBoundsException.
				if (num_str!=null && !num_str.equals("")) {
					// Example: with caps [3, 5], row 0 at quantity 3 shows a toast naming 3 and
					// writes nothing; at quantity 2 it writes 3 and signals countChangedHandler.
					if (sbuynumber >= most_num_list.get(position)) {
						Toast.makeText(context, "最多"+most_num_list.get(position)+"份", Toast.LENGTH_SHORT).show();
					} else {
						int commodityId = mData.get(position).getCommodityId();
						dingnumDBManager1.addbuynumber(sbuynumber + 1,
								"postdep", "5588", commodityId);
						context.countChangedHandler.sendEmptyMessage(0);
					}
				}else{
					int commodityId = mData.get(position).getCommodityId();
					dingnumDBManager1.addbuynumber(sbuynumber + 1, "postdep",
							"5588", commodityId);
					context.countChangedHandler.sendEmptyMessage(0);
				}
			}
		});
		/**
		 * 减号
		 */
		holder.reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int sbuynumber = Integer.parseInt(dingnumDBManager1
						.getbuynumber("postdep",
								"5588", mData
										.get(position).getCommodityId()));
				int commodityId = mData.get(position).getCommodityId();
				// Proceeds only for a nonzero stored quantity, so pressing minus at 0 changes
				// nothing and sends no message.
				if (!"0".equals(String.valueOf(sbuynumber))) {
					if (sbuynumber - 1 == 0) {
						if (num_str!=null && !num_str.equals("")) {
							// Drops this row's cap and rewrites the preference as a comma list
							// with a trailing comma, e.g. caps [3, 5] at position 0 become "5,";
							// the in-memory list shifts the same way.
							most_num_list.remove(position);
							StringBuffer num_sb = new StringBuffer();
							for (int i = 0; i < most_num_list.size(); i++) {
								num_sb.append(most_num_list.get(i)+",");
							}
							PreferencesUtils.putString(context, "most_num", num_sb.toString());
						}
						dingnumDBManager1.addbuynumber(0, "postdep",
								"5588", commodityId);
						// Reaching zero signals countZeroHandler, while other changes signal countChangedHandler.
						context.countZeroHandler.sendEmptyMessage(0);
					} else {
						dingnumDBManager1.addbuynumber(sbuynumber - 1,
								"postdep", "5588", commodityId);
						context.countChangedHandler.sendEmptyMessage(0);
					}
				}
			}
		});
		
		// Quantity is reread from the database on every bind, so the row shows whatever the click
		// handlers last wrote.
		String num = dingnumDBManager1.getbuynumber("postdep",
				"5588", mData.get(position).getCommodityId());
		String price = mData.get(position).getNowPrice()+"";

		holder.title.setText(mData.get(position).getTitle());
		holder.price.setText(price+"元/份");
		holder.num.setText(num);
		// Line total is quantity times unit price as floats: "2" and "12.5" give 25.0, whose text
		// "25.0" goes through Tools.clearZeroToNum before the 元 suffix.
		holder.all_money.setText(Tools.clearZeroToNum(Float.parseFloat(num)*Float.parseFloat(price)+"")+"元");

		return convertView;
	}
}
