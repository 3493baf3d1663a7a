package com.zallarix.cn.adapter;

import android.content.Context;

import java.util.List;

/**
 * The reasons to close an order, one row each, in the reason_save_dialog list; the chosen row is marked,
 * as TimeAdapter marks the chosen time. The screen makes a new adapter with the tapped position to move
 * the mark, and handles the row clicks.
 */
public class ReasonAdapter extends TimeAdapter {

    public ReasonAdapter(Context context, List<String> reasons, int selectedPos) {
        super(context, reasons, selectedPos);
    }
}
