/*
 * Shows an array of image URLs as gallery items, one per entry. Each image is as wide as the
 * screen, two thirds of that width tall, and center-cropped to fill that box.
 */
package com.zallarix.cn.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.cn.R;

import net.tsz.afinal.FinalBitmap;

public class ShopGalleryAdapter extends BaseAdapter {
	Activity mContext;
	private DisplayMetrics dm;
	private FinalBitmap fb;
	
	String listBit[];
	 
	public ShopGalleryAdapter(Activity con,String[] listBit) {
		fb=FinalBitmap.create(con);
		
		
		mContext = con;
		this.listBit=listBit;
		dm = new DisplayMetrics();
			// Screen metrics are read once here, so getView always sizes images by the width at
			// construction time.
			con.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	public int getCount() {
		return listBit.length;
	}
	
	public Object getItem(int position) {
		// Both the item and its id are simply the position.
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.shop_gallery_item, null);
		}
		ImageView img = (ImageView)convertView.findViewById(R.id.img);
		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		sp_params.width=dm.widthPixels;
		// Multiplying before dividing keeps integer precision, e.g. a 1080 px screen gives
		// 1080*2/3 = 720 px.
		sp_params.height= dm.widthPixels*2/3;
		img.setLayoutParams(sp_params);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		fb.display(img, listBit[position]);
		return convertView;
	}
	
	 
	
}
