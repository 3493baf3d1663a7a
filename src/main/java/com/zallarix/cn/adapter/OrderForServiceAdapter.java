/*
 * Builds one list row per service order held by the fragment. Each row shows the company name, a
 * summary of the order's detail lines, the total in 元, the begin time and a status label chosen
 * from the order type. Clicking the row opens OrderDetailActivity from the activity. The cancel
 * bar posts a Message to the fragment's Handler, with the order id as what and the pay type as
 * arg1. The status bar opens OrderEvaluationActivity from the fragment only while the order type
 * is "4". Listeners are rebound on every getView and read ls at click time through the captured
 * position.
 */
package com.zallarix.cn.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.OrderDetailActivity;
import com.zallarix.cn.OrderEvaluationActivity;
import com.zallarix.cn.R;
import com.zallarix.cn.bean.OrderQueryBean;
import com.zallarix.cn.bean.OrderQueryListBean;
import com.zallarix.cn.fragment.OrderOfServiceFragment;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderForServiceAdapter extends BaseAdapter {

	List<OrderQueryBean> ls;
	OrderOfServiceFragment mContext;
	LinearLayout linearLayout = null;
	LayoutInflater inflater;
	FinalBitmap fb;
	Bitmap normal_bp;
	/**
	 * content and state are overwritten on every getView call, so they hold only the row most
	 * recently bound.
	 */
	private StringBuilder content;
	private String state;

	public OrderForServiceAdapter(OrderOfServiceFragment context,
			List<OrderQueryBean> list) {
		ls = list;
		mContext = context;
		// Passed as both bitmap arguments to fb.display, and set directly when an order has no
		// detail lines.
		normal_bp = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.long_empty);
		fb = FinalBitmap.create(context.getActivity());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by the click listeners, which look the order up in ls again when clicked rather
		// than keeping the bean.
		final int mposition = position;
		ViewHolder holder;
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext.getActivity());
			convertView = inflater.inflate(R.layout.task_list_type_order_item,
					parent, false);
			holder = new ViewHolder();

			holder.main_view = (LinearLayout) convertView
					.findViewById(R.id.main_view);
			holder.img = (RoundImageView) convertView
					.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			holder.state_bar = (LinearLayout) convertView
					.findViewById(R.id.state_bar);
			holder.order_cance_bar = (LinearLayout) convertView
					.findViewById(R.id.order_cance_bar);
			holder.state_text = (TextView) convertView
					.findViewById(R.id.state_text);

			holder.pay_money = (TextView) convertView
					.findViewById(R.id.pay_money);
			holder.pay_time = (TextView) convertView
					.findViewById(R.id.pay_time);
			// Storing the holder lets recycled rows skip the view lookups.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// content数据处理
		content = new StringBuilder();
		// Each detail line adds title, "x", num and ";", so lines A with 2 and B with 1 give
		// "Ax2;Bx1;".
		List<OrderQueryListBean> orderDetailList = ls.get(position)
				.getOrderDetailList();
		// The image comes from the first detail line, so it is loaded only when a line exists.
		// Otherwise the row shows the placeholder.
		if (!orderDetailList.isEmpty()) {
			for (int i = 0; i < orderDetailList.size(); i++) {
				content.append(orderDetailList.get(i).getTitle() + "x"
						+ orderDetailList.get(i).getNum() + ";");
			}
			// The image URL is the R.string.api prefix followed by the first detail line's pic1
			// value.
			fb.display(holder.img, mContext.getString(R.string.api)
					+ orderDetailList.get(0).getPic1(), normal_bp, normal_bp);
		} else {
			holder.img.setImageBitmap(normal_bp);
		}
		// The total goes through Tools.clearZeroToNum and then gets the 元 suffix.
		holder.pay_money
				.setText(Tools.clearZeroToNum(ls.get(position).getTotle())
						+ "元");
		// The same pattern parses and formats the begin time. If parsing throws, strtodate stays
		// null and the time is shown as sent.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date strtodate = null;
		try {
			strtodate = formatter.parse(ls.get(position).getBeginTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.pay_time.setText("下单时间: " + (strtodate == null ? ls.get(position).getBeginTime() : formatter.format(strtodate)));
		holder.name.setText(ls.get(position).getCompanyName());
		holder.title.setText(content);

		// Order type "0" shows the status and cancel bars, "1"/"2" show the accepting label,
		// "3"/"6"/"7" the cancelled label, "4" the evaluate label, and "5" hides the status bar.
		// Any other value changes nothing, so a recycled row keeps the bars and text of the row it
		// last showed. Each branch except "5" sets the status bar VISIBLE again, because a
		// recycled row may have been hidden by an earlier "5".
		state = ls.get(position).getOrderType();
		if (state.equals("0")) {
			holder.state_bar.setVisibility(View.VISIBLE);
			holder.order_cance_bar.setVisibility(View.VISIBLE);
			holder.state_text.setText("待受理...");
		} else if (state.equals("1") || state.equals("2")) {
			holder.state_bar.setVisibility(View.VISIBLE);
			holder.order_cance_bar.setVisibility(View.GONE);
			holder.state_text.setText("受理中...");
		} else if (state.equals("3") || state.equals("6") || state.equals("7")) {
			holder.state_bar.setVisibility(View.VISIBLE);
			holder.order_cance_bar.setVisibility(View.GONE);
			holder.state_text.setText("订单已取消");
		} else if (state.equals("4")) {
			holder.state_bar.setVisibility(View.VISIBLE);
			holder.order_cance_bar.setVisibility(View.GONE);
			holder.state_text.setText("我要评价");

		} else if (state.equals("5")) {
			holder.state_bar.setVisibility(View.GONE);
		}

		// Listeners are set on each bind so a recycled row acts on its current position, not on
		// the one it was created for.
		holder.main_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent order_detail_intent = new Intent(mContext
						.getActivity(), OrderDetailActivity.class);
				order_detail_intent.putExtra("type", "服务");
				order_detail_intent.putExtra("order_id", ls.get(mposition)
						.getOrderId());
				// Started from the activity with request code 0, so the result goes to the
				// activity's onActivityResult.
				mContext.getActivity().startActivityForResult(order_detail_intent, 0);
			}
		});

		holder.order_cance_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				// parseInt throws NumberFormatException unless the order id is a decimal int.
				message.what = Integer.parseInt(ls.get(mposition).getOrderId());
				message.arg1 = ls.get(mposition).getPayType();
				mContext.Handler.sendMessage(message);
			}
		});
		
		// 订单评价
		holder.state_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status bar is clickable for every order type, so the type is checked here at
				// click time; only "4" opens the evaluation screen.
				String orderType = ls.get(mposition).getOrderType();
				if(orderType.equals("4")){
					List<OrderQueryListBean> orderDetail_temp_List = ls.get(mposition).getOrderDetailList();
					StringBuilder content_temp = new StringBuilder();
					for (int i = 0; i < orderDetail_temp_List.size(); i++) {
						content_temp.append(orderDetail_temp_List.get(i).getTitle() + "x"
								+ orderDetail_temp_List.get(i).getNum() + ";");
					}
					Intent intent = new Intent(mContext.getActivity(),
							OrderEvaluationActivity.class);
					intent.putExtra("order_id", ls.get(mposition).orderId);
					intent.putExtra("type", "服务");
					// With no detail lines, the image extra is just the R.string.api prefix.
					intent.putExtra("product_img", mContext
							.getString(R.string.api)
							+ (orderDetail_temp_List.isEmpty() ? "" : orderDetail_temp_List.get(0).getPic1()));
					intent.putExtra("product_name", ls.get(mposition).companyName);
					intent.putExtra("content", content_temp.toString());
					// Started from the fragment with request code 1, so the result goes to the
					// fragment's onActivityResult.
					mContext.startActivityForResult(intent, 1);
				}
				
				
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one row, so that getView binds data without looking the views up
	 * again.
	 */
	public class ViewHolder {

		LinearLayout main_view;
		RoundImageView img;
		TextView name;
		TextView title;

		LinearLayout state_bar;
		LinearLayout order_cance_bar;
		TextView state_text;

		TextView pay_money;
		TextView pay_time;

	}
}
