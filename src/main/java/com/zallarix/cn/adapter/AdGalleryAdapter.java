/*
 * Supplies gallery cells from an array of image URLs, one cell per entry. Each cell is inflated
 * only when no recycled view is offered, sized to the full screen width, and filled asynchronously
 * by FinalBitmap from the URL at its position.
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

public class AdGalleryAdapter extends BaseAdapter {
	

	Activity mContext;
	private FinalBitmap fb;
	
	String[] listBit;
	/**
	 * Filled once in the constructor, so every cell is sized from the screen width measured when
	 * the adapter was created.
	 */
	private DisplayMetrics dm;

	public  AdGalleryAdapter(Activity context, String[] listBit){
		mContext = context;
		this.listBit = listBit;
		fb=FinalBitmap.create(context);   
        
        dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	@Override
	public int getCount() {
		return listBit.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the URL string at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_gallery_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// image height is 2/7 of the screen width
		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT); 
		sp_params.width = dm.widthPixels;
		// Integer division rounds down: a 1080-pixel-wide screen gives 1080*2/7 = 308 pixels.
		sp_params.height = dm.widthPixels*2/7;
        img.setLayoutParams(sp_params);
		fb.display(img,listBit[position]);
		return convertView;
	}

}
