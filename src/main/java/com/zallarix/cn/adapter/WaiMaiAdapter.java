/*
 * Shows a list of takeaway shops, one row per element of the given list, which is held by
 * reference and sized on every getCount call. getView inflates a row or reuses its holder. It sets
 * the open or closed look from the certification state and Tools.isOnState, loads the shop
 * picture, and fills in the texts. A click on a row opens the shop detail screen for a result
 * through the owning activity. A spacer above each row is hidden only on the first row.
 */
package com.zallarix.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.WaiMaiDetailActivity;
import com.zallarix.cn.bean.TopWaimaiListBean;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WaiMaiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TopWaimaiListBean> mData;
    /**
     * Kept as an Activity so a row click can call startActivityForResult and have the result
     * delivered to that activity.
     */
    private Activity context;
    private Bitmap loading_bmp;
    private FinalBitmap fb;

    /**
     * height_no_work is accepted but not used.
     */
    public WaiMaiAdapter(Activity context, List<TopWaimaiListBean> list,
            int height_no_work) {
        mInflater = LayoutInflater.from(context);
        this.mData = list;
        this.context = context;
        fb = FinalBitmap.create(context);
        // Decoded once and used as both the loading image and the failure image for every shop
        // picture.
        this.loading_bmp = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.long_empty);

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
    public View getView(int position, View convertView,
            ViewGroup parent) {
        int mposition=position;
        ViewHolder holder = null;

        // The row's child views are looked up only when it is first inflated; recycled views reuse
        // the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.task_list_type_waimai_simple_item,
                    null);

            holder.top_view = (LinearLayout) convertView
                    .findViewById(R.id.top_view);
            holder.main_view = (LinearLayout) convertView
                    .findViewById(R.id.main_view);
            holder.img = (RoundImageView) convertView
                    .findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.intr = (TextView) convertView
                    .findViewById(R.id.intr);
            holder.qisongfei = (TextView) convertView
                    .findViewById(R.id.qisongfei);
            holder.sales_num = (TextView) convertView
                    .findViewById(R.id.sales_num);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.blur_bg = (RelativeLayout) convertView
                    .findViewById(R.id.blur_bg);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Certification state 3 shows the closed look directly. Any other state asks
        // Tools.isOnState, using the first five characters of the start and pause times and the
        // seven week flags.
        if (mData.get(position).getCertificationState() == 3) {
            holder.state.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            holder.blur_bg.setVisibility(View.VISIBLE);

        } else {

            // Both time strings must be at least five characters long, or substring throws.
            boolean isOnState = Tools.isOnState(mData.get(position).getStartTime().substring(0, 5), mData.get(position).getPauseTime().substring(0, 5),

            mData.get(position).week1, mData.get(position).week2,
                    mData.get(position).week3, mData.get(position).week4, mData.get(position).week5,
                    mData.get(position).week6, mData.get(position).week7);
            if (!isOnState) {

                holder.state.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                holder.blur_bg.setVisibility(View.VISIBLE);

            } else {

                holder.state.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                holder.blur_bg.setVisibility(View.GONE);

            }
        }

        // The picture URL is the api string resource followed by the shop's relative picture path.
        fb.display(
                holder.img,
                context.getString(R.string.api)+mData.get(position).getCompanyPic(), loading_bmp,
                loading_bmp);
        holder.name.setText(mData.get(position).getCompanyName());

        holder.intr.setText(mData.get(position).getIntr());
        holder.sales_num.setText("\u6708\u9500"
                + mData.get(position).getNum());
        holder.time.setText(mData.get(position).getStartTime().substring(0, 5)+"~"+mData.get(position).getPauseTime().substring(0, 5));
        holder.qisongfei.setText(mData.get(position).getQisongfei()
                + "\u5143\u8d77\u9001");

        // A new listener is set on every bind, so a recycled view opens the shop at its current
        // mposition.
        holder.main_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaiMaiDetailActivity.class);
                intent.putExtra("time", mData.get(mposition).getStartTime()
                        + "~" + mData.get(mposition).getPauseTime());
                intent.putExtra("qisongfei", mData.get(mposition)
                        .getQisongfei() + "");
                intent.putExtra("companyName", mData.get(mposition)
                        .getCompanyName());
                intent.putExtra("companyId", mData.get(mposition).getCompanyId());

                // Request code 0 routes the detail screen's result back to the owning activity's
                // onActivityResult.
                context.startActivityForResult(intent, 0);
            }
        });
        // Visibility is set in both branches because a recycled first-row view may later show a
        // different position.
        if (position == 0) {
            holder.top_view.setVisibility(View.GONE);
        } else {
            holder.top_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public final class ViewHolder {
        public LinearLayout top_view;
        public LinearLayout main_view;
        public RoundImageView img;
        public RelativeLayout blur_bg;
        public TextView name, intr, time, qisongfei, sales_num, state;
    }
}
