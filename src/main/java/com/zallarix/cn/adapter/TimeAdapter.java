package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.cn.R;

import java.util.List;

/**
 * The bookable times of the time_dialog list, one row each; the chosen row is marked. The screen makes a
 * new adapter each time it opens the dialog, with the last chosen position, and handles the row clicks.
 * A list that failed to load (null) shows no rows.
 */
public class TimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> times;
    private int selectedPos;

    public TimeAdapter(Context context, List<String> times, int selectedPos) {
        this.mContext = context;
        this.times = times;
        this.selectedPos = selectedPos;
    }

    @Override
    public int getCount() {
        return times == null ? 0 : times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
        }
        row.setText(times.get(position));
        boolean selected = position == selectedPos;
        row.setSelected(selected);
        row.setTextColor(mContext.getResources().getColor(selected ? R.color.red : R.color.black));
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_address_sign_s : R.drawable.ic_address_sign_n, 0);
        return row;
    }
}
