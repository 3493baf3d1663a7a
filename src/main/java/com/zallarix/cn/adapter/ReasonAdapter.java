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
 * The reasons to close an order, one row each, in the reason_save_dialog list; the chosen row is marked.
 * The screen makes a new adapter with the tapped position to move the mark, and handles the row clicks.
 */
public class ReasonAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> reasons;
    private int selectedPos;

    public ReasonAdapter(Context context, List<String> reasons, int selectedPos) {
        this.mContext = context;
        this.reasons = reasons;
        this.selectedPos = selectedPos;
    }

    @Override
    public int getCount() {
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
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
        row.setText(reasons.get(position));
        boolean selected = position == selectedPos;
        row.setSelected(selected);
        row.setTextColor(mContext.getResources().getColor(selected ? R.color.red : R.color.black));
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_address_sign_s : R.drawable.ic_address_sign_n, 0);
        return row;
    }
}
