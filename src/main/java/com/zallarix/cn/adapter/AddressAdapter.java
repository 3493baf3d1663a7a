/*
 * Binds a list of AddressBean records to address rows showing name, phone and address, keeping
 * each row's subviews in a ViewHolder stored as the view tag. The isback flag, fixed at
 * construction, decides whether a default-address marker is shown. Each row's edit link opens
 * AddEditAddressActivity in edit mode with that address's fields. It is started for a result from
 * AddressManageActivity, so the outcome of editing comes back to that activity.
 */
package com.zallarix.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.cn.AddEditAddressActivity;
import com.zallarix.cn.AddressManageActivity;
import com.zallarix.cn.R;
import com.zallarix.cn.bean.AddressBean;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class AddressAdapter extends BaseAdapter {
	private AddressManageActivity context;
	private List<AddressBean> mData;
	private int mposition;

	// When false, every row hides the marker. When true, the marker shows and its drawable tells
	// whether the address is the default one.
	private boolean isback;
	public AddressAdapter(ListView listView, AddressManageActivity context,
			List<AddressBean> addressItems, boolean isback) {
		this.context = context;
		this.mData = addressItems;
		this.isback = isback;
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
		// A fresh row looks up all its subviews once and stores them in the tag; recycled rows
		// read the holder back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.address_sign = (ImageView) convertView.findViewById(R.id.address_sign);
			holder.address_bg = (LinearLayout) convertView.findViewById(R.id.address_bg);
			holder.edit_address = (TextView) convertView.findViewById(R.id.edit_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mData.get(position).userName);
		holder.phone.setText(mData.get(position).mobile);
		holder.address.setText(mData.get(position).address);
		if(!isback){
			holder.address_sign.setVisibility(View.GONE);
		}else{
			holder.address_sign.setVisibility(View.VISIBLE);
			// Only the exact string "1" counts as default, and any other value gets the unselected
			// drawable; equals is called on the getter's result, so it must not be null.
			if (mData.get(position).getIsDefault().equals("1")) {
				holder.address_sign.setBackgroundResource(R.drawable.ic_address_sign_s);
			}else{
				holder.address_sign.setBackgroundResource(R.drawable.ic_address_sign_n);
			}
		}
		// The listener is replaced on every bind, so a recycled row always edits the address now
		// at its position, not the one it showed before.
		holder.edit_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent address_intent = new Intent(context,
						AddEditAddressActivity.class);
				// Type "edit" together with the id tells the editor which existing record to
				// change; name, phone and address prefill its fields.
				address_intent.putExtra("type", "edit");
				address_intent.putExtra("a_id", mData.get(position).getUserAddressId());
				address_intent.putExtra("name", mData.get(position).getUserName());
				address_intent.putExtra("phone", mData.get(position).getMobile());
				address_intent.putExtra("address", mData.get(position).getAddress());
				context.startActivityForResult(address_intent, 0);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView edit_address;
		public ImageView address_sign;
		public LinearLayout address_bg;
	}
}
