/*
 * Feeds one list view with two kinds of rows: first every commodity of every service company, then
 * every takeaway shop. The constructor flattens the service companies into two parallel lists, one
 * of commodities and one of their shops, and computes the row counts once. getItemViewType splits
 * positions at the service count. getView then inflates or reuses the matching row layout through
 * its holder and fills in text, the picture and the open or closed look. It also wires clicks to a
 * detail screen, and from the last row of each section to a full list screen.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.ServiceActivity;
import com.zallarix.cn.ServiceDetailActivity;
import com.zallarix.cn.WaiMaiActivity;
import com.zallarix.cn.WaiMaiDetailActivity;
import com.zallarix.cn.bean.TopServiceListBean;
import com.zallarix.cn.bean.TopServiceListDetailBean;
import com.zallarix.cn.bean.TopWaimaiListBean;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Rows 0 to fuWuCount-1 are service commodities, and rows fuWuCount to allCount-1 are takeaway
 * shops in list order.
 */
public class TwoStateTypeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    LinearLayout linearLayout = null;
    Bitmap test_1, test_2, test_3, test_4, test_5, test_6;
    TextView tex;
    int type;

    private List<TopServiceListBean> fuwulist;
    private List<TopWaimaiListBean> waimailist;
    FinalBitmap fb;

    private Bitmap loading_bmp;

    /**
     * Two view types, so the list view recycles service rows only as service rows and takeaway
     * rows only as takeaway rows.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * One entry per service row; the shop at the same index of fuwuShoplist owns it.
     */
    private List<TopServiceListDetailBean> fuwuDetaillist;
    /** The shop of each service row, so that fuwuShoplist.get(position) goes with fuwuDetaillist.get(position). */
    private List<TopServiceListBean> fuwuShoplist = new ArrayList<TopServiceListBean>();
    /**
     * Boundary between the two sections; a position below this value is a service row.
     */
    private int fuWuCount = 0;
    private int waiMaiCount = 0;
    /**
     * Computed once in the constructor and returned by getCount.
     */
    private int allCount = 0;

    public TwoStateTypeAdapter(Context context, List<TopServiceListBean> fuwulist,
            List<TopWaimaiListBean> waimailist) {

        this.fuwulist = fuwulist;
        this.waimailist = waimailist;

        mContext = context;
        // Decoded once and passed to every picture load as both the loading image and the failure
        // image.
        loading_bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.long_empty);

        // Loads each row's picture from the api string resource followed by a relative path from
        // the bean.
        fb = FinalBitmap.create(context);

        // Service rows are the commodities of all service companies, flattened
        fuwuDetaillist = new ArrayList<TopServiceListDetailBean>();
        // Example: shop A with 2 commodities and shop B with 3 give commodities [a1,a2,b1,b2,b3]
        // and shops [A,A,B,B,B], so fuWuCount is 5. With 4 takeaway shops, allCount is 9.
        for (int i = 0; i < fuwulist.size(); i++) {
            fuwuDetaillist.addAll(fuwulist.get(i).getFuwuCommodityList());
            fuwuShoplist.addAll(Collections.nCopies(fuwulist.get(i).getFuwuCommodityList().size(), fuwulist.get(i)));
        }
        fuWuCount = fuwuDetaillist.size();
        waiMaiCount = waimailist.size();
        allCount = fuWuCount + waiMaiCount;

    }

    @Override
    public int getCount() {
        return allCount;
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
    public int getItemViewType(int position) {

        // With fuWuCount 5, positions 0 to 4 give TYPE_1 and 5 onward give TYPE_2.
        if (position < fuWuCount) {
            return TYPE_1;
        } else
            return TYPE_2;
    }

    @Override
    public int getViewTypeCount() {

        // Keeping separate recycling pools per type is what lets the getTag casts in getView
        // assume the holder class that matches the row's type.
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int mposition = position;
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        // Computed before the null check because it selects both the layout to inflate and the
        // holder class to read back.
        int type = getItemViewType(position);

        // A fresh row is inflated without attaching it to the parent, since the list view adds it
        // itself. Its child views are looked up once and kept in the holder set as the view's tag.
        if (convertView == null) {

            inflater = LayoutInflater.from(mContext);
            switch (type) {
            case TYPE_1:
                convertView = inflater.inflate(R.layout.task_list_type_service_item,
                        parent, false);
                holder1 = new ViewHolder1();

                holder1.main_view = (LinearLayout) convertView
                        .findViewById(R.id.main_view);
                holder1.top_bar = (LinearLayout) convertView.findViewById(R.id.top_bar);
                holder1.bottom_bar = (LinearLayout) convertView
                        .findViewById(R.id.bottom_bar);

                holder1.img = (RoundImageView) convertView.findViewById(R.id.img);

                holder1.name = (TextView) convertView.findViewById(R.id.name);
                holder1.title = (TextView) convertView.findViewById(R.id.title);
                holder1.time = (TextView) convertView.findViewById(R.id.time);
                holder1.old_price = (TextView) convertView.findViewById(R.id.old_price);
                holder1.new_price = (TextView) convertView.findViewById(R.id.new_price);
                holder1.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
                holder1.state = (TextView) convertView.findViewById(R.id.state);
                holder1.blur_bg = (RelativeLayout) convertView.findViewById(R.id.blur_bg);
                convertView.setTag(holder1);

                break;
            case TYPE_2:
                convertView = inflater.inflate(R.layout.task_list_type_waimai_item,
                        parent, false);
                holder2 = new ViewHolder2();

                holder2.main_view = (LinearLayout) convertView
                        .findViewById(R.id.main_view);
                holder2.top_bar = (LinearLayout) convertView.findViewById(R.id.top_bar);
                holder2.bottom_bar = (LinearLayout) convertView
                        .findViewById(R.id.bottom_bar);

                holder2.img = (RoundImageView) convertView.findViewById(R.id.img);
                holder2.name = (TextView) convertView.findViewById(R.id.name);
                holder2.time = (TextView) convertView.findViewById(R.id.time);
                holder2.intr = (TextView) convertView.findViewById(R.id.intr);
                holder2.qisongfei = (TextView) convertView.findViewById(R.id.qisongfei);
                holder2.sales_num = (TextView) convertView.findViewById(R.id.sales_num);
                holder2.state = (TextView) convertView.findViewById(R.id.state);
                holder2.blur_bg = (RelativeLayout) convertView.findViewById(R.id.blur_bg);
                convertView.setTag(holder2);

                break;
            }

        } else {
            // A recycled view already carries a holder of the right class because its type
            // matches.
            switch (type) {
            case TYPE_1:
                holder1 = (ViewHolder1) convertView.getTag();
                break;
            case TYPE_2:
                holder2 = (ViewHolder2) convertView.getTag();
                break;
            }

        }

        switch (type) {
        case TYPE_1:
            // Both bars are set on every bind because recycled views keep their old visibility. If
            // there is only one service row, position 0 is also the last one, but this first
            // branch wins, so that row shows the top bar and no bottom bar.
            if (position == 0) {
                holder1.top_bar.setVisibility(View.VISIBLE);

                holder1.bottom_bar.setVisibility(View.GONE);

            } else {
                if (position == fuWuCount - 1) {
                    holder1.top_bar.setVisibility(View.GONE);

                    holder1.bottom_bar.setVisibility(View.VISIBLE);
                    // The bottom bar of the last service row opens the full service list screen.
                    holder1.bottom_bar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ServiceActivity.class);
                            mContext.startActivity(intent);
                        }
                    });

                } else {

                    holder1.top_bar.setVisibility(View.GONE);

                    holder1.bottom_bar.setVisibility(View.GONE);

                }

            }

            // Certification state 3 forces the closed look without checking hours. Otherwise
            // Tools.isOnState decides from the shop's times and its seven week flags.
            if (fuwuShoplist.get(position).getCertificationState() == 3) {
                holder1.state.setVisibility(View.VISIBLE);
                holder1.time.setVisibility(View.GONE);
                holder1.blur_bg.setVisibility(View.VISIBLE);

            } else {

                // getStartTime and getPauseTime must be at least five characters long, or
                // substring throws. Only the first five characters are passed and shown, so a
                // value like 08:30:00 becomes 08:30.
                boolean isOnState = Tools.isOnState(fuwuShoplist.get(position)
                        .getStartTime().substring(0, 5), fuwuShoplist.get(position)
                        .getPauseTime().substring(0, 5), fuwuShoplist.get(position).week1,
                        fuwuShoplist.get(position).week2, fuwuShoplist.get(position).week3,
                        fuwuShoplist.get(position).week4, fuwuShoplist.get(position).week5,
                        fuwuShoplist.get(position).week6, fuwuShoplist.get(position).week7);
                if (!isOnState) {

                    holder1.state.setVisibility(View.VISIBLE);
                    holder1.time.setVisibility(View.GONE);
                    holder1.blur_bg.setVisibility(View.VISIBLE);

                } else {
                    holder1.state.setVisibility(View.GONE);
                    holder1.time.setVisibility(View.VISIBLE);
                    holder1.blur_bg.setVisibility(View.GONE);
                }
            }
            // When the old and current prices compare equal, the old price is hidden and only the
            // current price shows.
            if (fuwuDetaillist.get(position).getOldPrice() == fuwuDetaillist
                    .get(position).getNowPrice()) {

                holder1.old_price.setVisibility(View.GONE);

            } else {

                holder1.old_price.setVisibility(View.VISIBLE);
            }

            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after
            // the strike-through is set.
            holder1.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.old_price.getPaint().setAntiAlias(true);

            holder1.old_price.setText(Tools.clearZeroToNum(""
                    + fuwuDetaillist.get(position).getOldPrice()));
            // The current price gets a fixed suffix; the sales count below gets a fixed prefix.
            holder1.new_price.setText(Tools.clearZeroToNum(""
                    + fuwuDetaillist.get(position).getNowPrice())
                    + "\u5143");
            holder1.sales_num.setText("\u6708\u9500"
                    + fuwuDetaillist.get(position).getNum());

            fb.display(holder1.img,
                    mContext.getString(R.string.api)
                            + fuwuDetaillist.get(position).Pic1, loading_bmp, loading_bmp);

            holder1.name.setText(fuwuShoplist.get(position).getCompanyName());
            holder1.title.setText(fuwuDetaillist.get(position).getTitle());
            // The row shows the trimmed opening hours as start~pause.
            holder1.time.setText(fuwuShoplist.get(position).getStartTime().substring(0, 5)
                    + "~" + fuwuShoplist.get(position).getPauseTime().substring(0, 5));
            // The listener is replaced on every bind, so a recycled view always opens the
            // commodity of the row it currently shows. The commodity is read from mposition, the
            // position at bind time.
            holder1.main_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ServiceDetailActivity.class);

                    intent.putExtra("product_name", fuwuDetaillist.get(mposition)
                            .getTitle());
                    intent.putExtra("commodityId", fuwuDetaillist.get(mposition)
                            .getCommodityId());
                    intent.putExtra("companyId", fuwuDetaillist.get(mposition)
                            .getCompanyId());

                    mContext.startActivity(intent);

                }
            });

            break;

        case TYPE_2:
            // Index into the takeaway list, which follows the service rows
            int waiMaiIndex = position - fuWuCount;
            // The first takeaway row shows the top bar, and the overall last row shows the bottom
            // bar, which opens the full takeaway list screen. When there are no service rows,
            // fuWuCount is 0, so row 0 is the first takeaway row.
            if (mposition == fuWuCount) {
                holder2.top_bar.setVisibility(View.VISIBLE);

                holder2.bottom_bar.setVisibility(View.GONE);

            } else {
                if (mposition == allCount - 1) {
                    holder2.top_bar.setVisibility(View.GONE);

                    holder2.bottom_bar.setVisibility(View.VISIBLE);
                    holder2.bottom_bar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WaiMaiActivity.class);
                            mContext.startActivity(intent);
                        }
                    });

                } else {

                    holder2.top_bar.setVisibility(View.GONE);

                    holder2.bottom_bar.setVisibility(View.GONE);

                }

            }
            // This uses the same open or closed rule as the service rows, applied to the takeaway
            // shop itself.
            if (waimailist.get(waiMaiIndex).getCertificationState() == 3) {
                holder2.state.setVisibility(View.VISIBLE);
                holder2.time.setVisibility(View.GONE);
                holder2.blur_bg.setVisibility(View.VISIBLE);

            } else {

                boolean isOnState = Tools.isOnState(waimailist.get(waiMaiIndex)
                        .getStartTime().substring(0, 5), waimailist.get(waiMaiIndex)
                        .getPauseTime().substring(0, 5),

                waimailist.get(waiMaiIndex).week1, waimailist.get(waiMaiIndex).week2,
                        waimailist.get(waiMaiIndex).week3, waimailist.get(waiMaiIndex).week4,
                        waimailist.get(waiMaiIndex).week5, waimailist.get(waiMaiIndex).week6,
                        waimailist.get(waiMaiIndex).week7);
                if (!isOnState) {

                    holder2.state.setVisibility(View.VISIBLE);
                    holder2.time.setVisibility(View.GONE);
                    holder2.blur_bg.setVisibility(View.VISIBLE);

                } else {
                    holder2.state.setVisibility(View.GONE);
                    holder2.time.setVisibility(View.VISIBLE);
                    holder2.blur_bg.setVisibility(View.GONE);
                }
            }

            fb.display(holder2.img, mContext.getString(R.string.api)
                    + waimailist.get(waiMaiIndex).companyPic, loading_bmp, loading_bmp);

            holder2.intr.setText(waimailist.get(waiMaiIndex).getIntr());
            holder2.sales_num.setText("\u6708\u9500"
                    + waimailist.get(waiMaiIndex).getNum());
            holder2.name.setText(waimailist.get(waiMaiIndex).getCompanyName());
            holder2.time.setText(waimailist.get(waiMaiIndex).getStartTime()
                    .substring(0, 5)
                    + "~"
                    + waimailist.get(waiMaiIndex).getPauseTime().substring(0, 5));
            // The qisongfei value is shown with a fixed two-character suffix.
            holder2.qisongfei.setText(waimailist.get(waiMaiIndex).getQisongfei()
                    + "\u5143\u8d77\u9001");
            holder2.main_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WaiMaiDetailActivity.class);
                    // The detail screen receives the full start and pause strings, not the
                    // five-character form shown in the row.
                    intent.putExtra("time", waimailist.get(waiMaiIndex).getStartTime()
                            + "~" + waimailist.get(waiMaiIndex).getPauseTime());
                    intent.putExtra("qisongfei", ""
                            + waimailist.get(waiMaiIndex).getQisongfei());
                    intent.putExtra("companyName", waimailist.get(waiMaiIndex)
                            .getCompanyName());
                    intent.putExtra("companyId", waimailist.get(waiMaiIndex).getCompanyId());

                    mContext.startActivity(intent);

                }
            });

            break;
        }

        return convertView;
    }

    /**
     * Holder for service rows; its views are looked up once when the row is inflated.
     */
    public class ViewHolder1 {
        LinearLayout main_view;
        LinearLayout top_bar;
        LinearLayout bottom_bar;
        RoundImageView img;
        RelativeLayout blur_bg;
        TextView name, title, old_price, new_price, time, sales_num, state;
    }

    /**
     * Holder for takeaway rows, which show an intro and a qisongfei value instead of a title and
     * prices.
     */
    public class ViewHolder2 {
        LinearLayout main_view;
        LinearLayout top_bar;
        LinearLayout bottom_bar;
        RoundImageView img;
        RelativeLayout blur_bg;
        TextView name, intr, time, qisongfei, sales_num, state;
    }
}
