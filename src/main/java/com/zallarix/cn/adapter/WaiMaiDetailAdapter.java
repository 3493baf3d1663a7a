/*
 * Turns a list of SellChildBean dishes, grouped into runs of equal type name, into a sticky-header
 * list where each row shows price, sales and a buy count with add and reduce buttons. The
 * constructor scans the list once to build section start positions, section names and a per-type
 * item count, and the header and section methods only read those arrays. Buy counts live in a
 * dingnumDBManager store keyed by commodity id. Every change made from a row or from the detail
 * dialog is written there and then reported to the owning WaiMaiDetailActivity through one of its
 * handlers, with the list position in what. updateView and updateLayout let the activity patch a
 * visible row in place.
 */
package com.zallarix.cn.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.cn.R;
import com.zallarix.cn.WaiMaiDetailActivity;
import com.zallarix.cn.bean.SellChildBean;
import com.zallarix.cn.db.dingnumDBManager;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WaiMaiDetailAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    /**
     * ACTIVITY传过来的数据集
     */
    private List<SellChildBean> mData;
    /**
     * Owning activity; its countChangedHandler and countZeroHandler receive a message after each
     * count change made here.
     */
    private WaiMaiDetailActivity context;
    /**
     * ListView
     */
    private StickyListHeadersListView mlistview;

    private LayoutInflater mInflater;

    /**
     * A value of 3 disables the add and reduce buttons both in rows and in the detail dialog.
     */
    private int certificationState;
    /**
     * Re-read from preferences on every add or reduce click, defaulting to "on" when unset; counts
     * change only while it equals "on".
     */
    private String shopstate;

    /**
     * Count shown in the currently open detail dialog, shared by that dialog's add and reduce
     * listeners and reloaded from the store each time showDetailDialog runs.
     */
    private int num;

    /**
     * Last dialog created; the close button dismisses whatever dialog this field refers to when it
     * is tapped.
     */
    private AlertDialog dlg = null;
    /**
     * Maps a type name to the number of items in its run, for header labels; if one type name
     * appears in two separate runs, the later run's count replaces the earlier one.
     */
    private Map<String, Integer> mSectionFoodNum;

    /**
     * Store of buy counts, built over the two table names passed to the constructor; counts come
     * back as strings and are parsed to int.
     */
    private dingnumDBManager dingnumDBManager1;
    /**
     * Image loader for row and dialog pictures, fetched from the api string resource plus the
     * item's pic1 path.
     */
    private FinalBitmap fb;
    /**
     * Placeholder passed to the row image loads as both the loading and the failure bitmap.
     */
    private Bitmap loading_bmp;

    /**
     * The list must be non-empty, because the section scan reads element 0; the list reference is
     * kept, not copied.
     */
    public WaiMaiDetailAdapter(int certificationState,
                               StickyListHeadersListView mlistview, WaiMaiDetailActivity context,
                               List<SellChildBean> list, String Tb_foods_name, String Tb_dingNum_name) {
        mInflater = LayoutInflater.from(context);
        this.certificationState = certificationState;
        this.mlistview = mlistview;
        this.mData = list;
        this.context = context;
        dingnumDBManager1 = new dingnumDBManager(context, Tb_foods_name,
                Tb_dingNum_name);
        fb = FinalBitmap.create(context);
        loading_bmp = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.short_empty);
        // Order matters: getSectionNames reads mSectionIndices, so the indices must be built
        // first.
        mSectionIndices = getSectionIndices();
        mSectionNames = getSectionNames();
    }

    /**
     * Ascending start positions of each run of equal type names; the first entry is always 0.
     */
    private int[] mSectionIndices;

    /**
     * Type name of each section, parallel to mSectionIndices; returned by getSections.
     */
    private String[] mSectionNames;

    /**
     * Walks the list once, recording a start whenever the type name differs (by equals) from the
     * current run's name. Example: types A,A,B,B,B,C give starts [0,2,5] and counts A=2, B=3, C=1.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastTypeName = mData.get(0).getTypeName();
        sectionIndices.add(0);
        for (int i = 1; i < mData.size(); i++) {
            if (!mData.get(i).getTypeName().equals(lastTypeName)) {
                lastTypeName = mData.get(i).getTypeName();
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        mSectionFoodNum = new HashMap<String, Integer>();
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);

            // The last section has no next start, so its count runs to the end of the list, e.g. 6
            // - 5 = 1 for C above.
            if (i == (sectionIndices.size() - 1)) {
                mSectionFoodNum.put(mData.get(sections[i]).getTypeName(),
                        mData.size() - sectionIndices.get(i));
                Log.i("num", (mData.size() - sectionIndices.get(i)) + "");
            } else {
                mSectionFoodNum.put(mData.get(sections[i]).getTypeName(),
                        sectionIndices.get(i + 1) - sectionIndices.get(i));
                Log.i("num", (sectionIndices.get(i + 1) - sectionIndices.get(i))
                        + "");
            }
        }
        return sections;
    }

    /**
     * Reads mSectionIndices, so it works only after getSectionIndices has filled that field.
     */
    private String[] getSectionNames() {
        String[] names = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            names[i] = mData.get(mSectionIndices[i]).getTypeName();
            Log.i("result", names[i]);
        }
        return names;
    }

    /**
     * Caches the header's text view so a recycled header view skips findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }

    /**
     * position is an item position; the label is the item's type name with its run size, e.g. "B (
     * 3 )" for any item of the B run.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        Log.i("num", position + "");
        Integer food_num = mSectionFoodNum.get(mData.get(position)
                .getTypeName());
        holder.text.setText(mData.get(position).getTypeName() + " ( " + food_num
                + " )");
        return convertView;
    }

    /**
     * Time of the last accepted tap that opened a detail dialog; it is shared by every row, so two
     * taps within 500 ms anywhere in the list open only one dialog.
     */
    private long lastClick;

    /**
     * Every item of a section gets the same id, so the sticky list draws one header per run of
     * type names.
     */
    @Override
    public long getHeaderId(int position) {
        // header id is the index of the item's section
        return getSectionForPosition(position);
    }

    /**
     * Out-of-range sections are clamped rather than rejected: with starts [0,2,5], section 7 gives
     * 5 and section -1 gives 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    /**
     * Linear scan for the first start greater than position, answering the section before it. With
     * starts [0,2,5], position 3 stops at i=2 and gives 1, position 5 falls through to 2, and a
     * negative position gives -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionNames;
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

    /**
     * Every visible property and listener is reset on each bind, because a recycled view still
     * carries the last item's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.sell_list_item, null);
            holder.main_view = (FrameLayout) convertView
                    .findViewById(R.id.main_view);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.add = (ImageView) convertView.findViewById(R.id.add);
            holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.old_price = (TextView) convertView
                    .findViewById(R.id.old_price);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.reduce_bar = (LinearLayout) convertView
                    .findViewById(R.id.reduce_bar);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.blur_bg = (RelativeLayout) convertView
                    .findViewById(R.id.blur_bg);
            holder.content = (LinearLayout) convertView
                    .findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Commodity state 0 shows the state label and the overlay and hides monthly sales; the
        // same state also disables the buttons further down.
        if (mData.get(position).getCommodityState() == 0) {
            holder.state.setVisibility(View.VISIBLE);
            holder.amount.setVisibility(View.GONE);
            holder.blur_bg.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
            holder.amount.setVisibility(View.VISIBLE);
            holder.blur_bg.setVisibility(View.GONE);
        }

        // The reduce bar, which holds the reduce button and count, is shown only when the stored
        // count is non-zero; the stored text must parse as an integer.
        int buyNum = Integer.parseInt(dingnumDBManager1.getbuynumber(
                "postdep", "5588", mData.get(position).getCommodityId()));
        if (buyNum == 0) {
            holder.reduce_bar.setVisibility(View.GONE);
        } else {
            holder.reduce_bar.setVisibility(View.VISIBLE);
        }
        // The struck-through old price is shown only when it differs from the current price.
        if (mData.get(position).getOldPrice() == mData.get(position)
                .getNowPrice()) {
            holder.old_price.setVisibility(View.GONE);
        } else {
            holder.old_price.setVisibility(View.VISIBLE);
        }
        holder.num.setText(buyNum + "");

        // The row image URL is the api string resource followed by the item's pic1 path.
        fb.display(
                holder.img,
                context.getString(R.string.api)
                        + mData.get(position).getPic1(), loading_bmp,
                loading_bmp);
        holder.title.setText(mData.get(position).getTitle());
        int amount = mData.get(position).getNum();
        holder.amount.setText("月销:" + amount);
        // setFlags replaces all paint flags, clearing anti-aliasing, which is why the next line
        // turns it back on.
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.old_price.getPaint().setAntiAlias(true);
        holder.old_price.setText(Tools.clearZeroToNum(mData.get(position)
                .getOldPrice() + ""));
        holder.price.setText(Tools.clearZeroToNum(mData.get(position)
                .getNowPrice() + ""));

        /**
         * 显示详细对话框
         */
        holder.img.setOnClickListener(new OnClickListener() {
            // Taps less than 500 ms after the last accepted one are ignored, so a double tap does
            // not stack two dialogs.
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    showDetailDialog(position);
                }
            }
        });

        holder.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    showDetailDialog(position);
                }
            }
        });

        // Listeners are cleared explicitly, since a recycled view may still hold listeners bound
        // to an enabled item.
        if (certificationState == 3
                || mData.get(position).getCommodityState() == 0) {
            holder.add.setOnClickListener(null);
            holder.reduce.setOnClickListener(null);

        } else {

            /**
             * 添加
             */
            holder.add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shop state is read at click time, so a change in preferences takes
                    // effect without rebinding rows.
                    shopstate = PreferencesUtils.getString(context,
                            "shopstate", "on");
                    if (shopstate.equals("on")) {
                        int sbuynumber = Integer.parseInt(dingnumDBManager1
                                .getbuynumber("postdep", "5588", mData
                                        .get(position).getCommodityId()));
                        // The count is capped at 1000: at 999 a tap stores 1000, and at 1000 it
                        // only shows a toast.
                        if (sbuynumber >= 1000) {
                            Toast.makeText(context, "最多1000份", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            int commodityId = mData.get(position).getCommodityId();

                            dingnumDBManager1.addbuynumber(sbuynumber + 1,
                                    "postdep", "5588", commodityId);

                            // arg1 0 marks an increase from a row; obj is the tapped view and what
                            // is the row position.
                            Message message = new Message();
                            message.what = position;
                            message.arg1 = 0;
                            message.obj = v;
                            context.countChangedHandler.sendMessage(message);

                        }
                    }
                }
            });

            /**
             * 减法
             */
            holder.reduce.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    shopstate = PreferencesUtils.getString(context,
                            "shopstate", "on");
                    if (shopstate.equals("on")) {
                        // The count is read fresh from the store rather than from the row text, so
                        // changes made in the detail dialog are seen.
                        int sbuynumber = Integer.parseInt(dingnumDBManager1
                                .getbuynumber("postdep", "5588", mData
                                        .get(position).getCommodityId()));
                        int commodityId = mData.get(position).getCommodityId();
                        // Comparing the string form with "0" is the same as testing sbuynumber !=
                        // 0, so a tap at zero changes nothing and sends no message.
                        if (!"0".equals(String.valueOf(sbuynumber))) {
                            dingnumDBManager1.addbuynumber(sbuynumber - 1,
                                    "postdep", "5588", commodityId);

                            // When the count reaches zero the activity is told through countZeroHandler
                            // instead of countChangedHandler, so it can handle the item leaving the order.
                            // arg1 is 1 in both cases.
                            if (sbuynumber - 1 == 0) {
                                Message message = new Message();
                                message.what = position;
                                message.arg1 = 1;
                                message.obj = v;
                                context.countZeroHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = position;
                                message.arg1 = 1;
                                message.obj = v;
                                context.countChangedHandler.sendMessage(message);
                            }

                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 局部刷新
     *
     * @param itemIndex
     */
    public void updateView(int itemIndex) {
        // Converts the adapter position to a child index by subtracting the first visible
        // position; positions above the first visible row are skipped.
        int visiblePosition = mlistview.getFirstVisiblePosition();
        if (itemIndex - visiblePosition >= 0) {
            View view = mlistview.getChildAt(itemIndex - visiblePosition);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.num = (TextView) view.findViewById(R.id.num);
            // The count shown is read for mData entry itemIndex - 1, while the view is taken at
            // itemIndex relative to the first visible position.
            holder.num.setText(dingnumDBManager1.getbuynumber("postdep",
                    "5588", mData.get(itemIndex - 1).getCommodityId()));
        }
    }

    /**
     * 局部刷新list中item的布局
     *
     * @param itemIndex
     * @param isvisible
     */
    public void updateLayout(int itemIndex, int isvisible) {
        // isvisible 1 hides the reduce bar, 2 shows it and refreshes the count from the store, and
        // any other value changes nothing.
        int visiblePosition = mlistview.getFirstVisiblePosition();
        if (itemIndex - visiblePosition >= 0) {
            View view = mlistview.getChildAt(itemIndex - visiblePosition);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.reduce_bar = (LinearLayout) view
                    .findViewById(R.id.reduce_bar);
            holder.num = (TextView) view.findViewById(R.id.num);

            switch (isvisible) {

                case 1:
                    holder.reduce_bar.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.reduce_bar.setVisibility(View.VISIBLE);
                    holder.num.setText(dingnumDBManager1.getbuynumber("postdep",
                            "5588", mData.get(itemIndex - 1).getCommodityId()));
                    break;
            }
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused through the view's
     * tag.
     */
    public final class ViewHolder {
        public ImageView img;
        public Button viewBtn;
        public TextView title;
        public TextView info;
        public ImageView add;
        public ImageView reduce;
        public TextView num;
        public TextView amount;
        public TextView old_price;
        public TextView price;
        public LinearLayout reduce_bar;
        public TextView state;
        public RelativeLayout blur_bg;
        public LinearLayout content;
        public FrameLayout main_view;

    }

    public void showDetailDialog(final int position) {
        // Build.VERSION.SDK is a string and is parsed here; from Lollipop on the dialog is themed
        // with the loading_dialog style.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.LOLLIPOP) {
            dlg = new AlertDialog.Builder(context).create();
        } else {
            dlg = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        }
        // The custom layout is set on the window after show, since showing an AlertDialog installs
        // its own content, which this replaces.
        dlg.show();
        Window window = dlg.getWindow();
        View view = mInflater.inflate(R.layout.food_detail_dialog, null);
        window.setContentView(view);
        final ImageView food_img = (ImageView) window
                .findViewById(R.id.food_img);
        final TextView food_name = (TextView) window
                .findViewById(R.id.food_name);
        final TextView food_price = (TextView) window
                .findViewById(R.id.food_price);
        final TextView food_old_price = (TextView) window
                .findViewById(R.id.food_old_price);
        final ImageView reduce = (ImageView) window.findViewById(R.id.reduce);
        final TextView food_num = (TextView) window.findViewById(R.id.num);
        final ImageView add = (ImageView) window.findViewById(R.id.add);
        ImageView close = (ImageView) window.findViewById(R.id.close);
        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The picture is a square of screen width minus 165 pixels, e.g. 915 by 915 on a
        // 1080-pixel-wide screen.
        sp_params.width = Tools.GetDm(context).widthPixels - 165;
        sp_params.height = Tools.GetDm(context).widthPixels - 165;
        food_img.setLayoutParams(sp_params);
        food_img.setScaleType(ScaleType.CENTER_CROP);
        fb.display(food_img, context.getString(R.string.api)
                + mData.get(position).getPic1());

        // Loads the current stored count into the shared num field, so the dialog starts in step
        // with the row.
        num = Integer.parseInt(dingnumDBManager1.getbuynumber("postdep", "5588",
                mData.get(position).getCommodityId()));
        // At zero only the add button stays visible, matching the row's hidden reduce bar.
        if (num <= 0) {
            reduce.setVisibility(View.GONE);
            food_num.setVisibility(View.GONE);
        } else {
            reduce.setVisibility(View.VISIBLE);
            food_num.setVisibility(View.VISIBLE);
        }
        if (mData.get(position).getOldPrice() == mData.get(position)
                .getNowPrice()) {
            food_old_price.setVisibility(View.GONE);
        } else {
            food_old_price.setVisibility(View.VISIBLE);
        }
        food_name.setText(mData.get(position).getTitle());
        // The current price is shown with the 元 suffix; the old price below has none.
        food_price.setText(Tools.clearZeroToNum(mData.get(position)
                .getNowPrice()
                + "")
                + "元");
        food_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        food_old_price.getPaint().setAntiAlias(true);
        food_old_price.setText(Tools.clearZeroToNum(mData.get(position)
                .getOldPrice() + ""));
        food_num.setText(num + "");

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });

        // The same rule as the row: certification state 3 or commodity state 0 leaves both dialog
        // buttons inert.
        if (certificationState == 3
                || mData.get(position).getCommodityState() == 0) {
            reduce.setOnClickListener(null);
            add.setOnClickListener(null);
        } else {

            reduce.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both buttons send arg1 = 1 through countChangedHandler with the list position in what,
                    // so the activity can refresh that row and the totals.
                    Message message = new Message();
                    message.what = position;
                    message.obj = v;
                    shopstate = PreferencesUtils.getString(context,
                            "shopstate", "on");
                    if (shopstate.equals("on")) {
                        // There is no lower check before decrementing; the button is hidden once
                        // num reaches 0, and only that stops further taps. Unlike the row's
                        // reduce, reaching zero still goes to countChangedHandler.
                        --num;
                        if (num <= 0) {
                            reduce.setVisibility(View.GONE);
                            food_num.setVisibility(View.GONE);
                        }

                        food_num.setText(num + "");
                        dingnumDBManager1.addbuynumber(num, "postdep", "5588",
                                mData.get(position).getCommodityId());

                        message.arg1 = 1;
                        context.countChangedHandler.sendMessage(message);

                    }
                }
            });

            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = position;
                    message.obj = v;
                    shopstate = PreferencesUtils.getString(context,
                            "shopstate", "on");
                    if (shopstate.equals("on")) {
                        // The same 1000 cap as the row's add button, checked against the dialog's
                        // num rather than a fresh store read.
                        if (num >= 1000) {
                            Toast.makeText(context, "最多1000份", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // The reduce button and count are shown again, since this add may
                            // start from zero, when they were hidden.
                            reduce.setVisibility(View.VISIBLE);
                            food_num.setVisibility(View.VISIBLE);
                            ++num;
                            food_num.setText(num + "");
                            dingnumDBManager1.addbuynumber(num, "postdep", "5588", mData.get(position)
                                    .getCommodityId());
                            message.arg1 = 1;
                            context.countChangedHandler.sendMessage(message);

                        }
                    }
                }
            });
        }

    }
}
