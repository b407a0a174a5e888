/*
 * Each item inflates its own row and reports its view type, so ListView recycles a row only into
 * an item of the same kind.
 */
package com.selnovan.cqburkinafaso_lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

// list adapter whose rows are drawn by their items, one view type per RowType.
public class MyArrayAdapter extends ArrayAdapter<MyArrayAdapter.Item> {
    private final LayoutInflater inflater;

    public interface Item {
        int getViewType();

        View getView(LayoutInflater inflater, View convertView);
    }

    public enum RowType {
        SCORE_ITEM, NOTHING_ITEM
    }

    public MyArrayAdapter(Context context) {
        // Resource 0 is never inflated, because getView hands the work to the item.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every ordinal that getViewType returns, so a new row kind needs a new
        // RowType constant.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView);
    }
}
