/*
 * Shows a fixed array of sort options as a single-choice list. The chosen option is drawn red on a
 * selected background and the rest black on a normal one. The selection is kept both as an index
 * and as the option's text, and getView highlights rows by comparing text. A tap on a row's title
 * bar pulls the position from the view tag, updates the selection with a redraw, then notifies an
 * optional OnItemClickListener.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;

public class TextSortAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Option labels. getCount and getView read this array without a null check, so it has to be
     * set before the list asks for rows.
     */
    String[] sort_names;

    /**
     * Resource ids, not drawables; getView resolves one of them each time a row is bound.
     */
    private int selectedDrawble;
    private int normalDrawbleId;

    /**
     * -1 means no option has been chosen yet.
     */
    private int selectedPos = -1;
    /**
     * Rows are highlighted by equal text, so duplicate labels light up together.
     */
    private String selectedText = "";

    private View.OnClickListener onClickListener;
    private TextSortAdapter.OnItemClickListener mOnItemClickListener;

    public TextSortAdapter(Context context, String[] sort_names, int sId, int nId) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.sort_names = sort_names;

        selectedDrawble = sId;
        normalDrawbleId = nId;
        init();
    }

    private void init() {
        // A single listener serves all rows and reads the clicked position from the title bar's
        // tag set in getView.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = (Integer) v.getTag();
                // Selecting and redrawing first means the callback below already observes the
                // updated selection.
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    public void setSelectedPosition(int position) {
        // Only the upper bound is guarded, so the position must be non-negative. Anything at or
        // past the end is ignored without a redraw.
        if (sort_names != null && position < sort_names.length) {
            selectedPos = position;
            selectedText = sort_names[position];
            notifyDataSetChanged();
        }
    }

    /**
     * The new state becomes visible only after the next notifyDataSetChanged or rebind. An
     * out-of-range position is still stored while the text keeps its old value.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
        if (sort_names != null && position < sort_names.length) {
            selectedText = sort_names[position];
        }
    }

    public int getSelectedPosition() {
        // Example: with four options, a stored 4 yields -1 and a stored 2 yields 2.
        if (sort_names != null && selectedPos < sort_names.length) {
            return selectedPos;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return sort_names.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the two views in a ViewHolder on first use; recycled rows reuse the
        // cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_sort, null);

            holder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes the array directly. This is in range for every position the list requests, since
        // those stay below getCount.
        String name = sort_names[position];

        // Color and background are set in both branches so that a reused row drops any highlight
        // left from its previous position.
        if (selectedText != null && selectedText.equals(name)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(selectedDrawble));
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
        }

        holder.name.setText(name);
        // The position tag is refreshed on every bind, because recycled title bars move between
        // positions.
        holder.title_bar.setTag(position);
        holder.title_bar.setOnClickListener(onClickListener);

        return convertView;
    }

    public final class ViewHolder {
        public RelativeLayout title_bar;
        public TextView name;
    }

    /**
     * 
     * 列表项点击监听器。
     * 
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(TextSortAdapter.OnItemClickListener l) {
        mOnItemClickListener = l;
    }
}
