/*
 * Placeholder row of type NOTHING_ITEM. A recycled view is returned unchanged, since ListView only
 * passes back views of this type.
 */
package com.selnovan.cqburkinafaso_lite;

import android.view.LayoutInflater;
import android.view.View;

// the single row shown while no highscores are stored.
class NothingItem implements MyArrayAdapter.Item {
    @Override
    public int getViewType() {
        return MyArrayAdapter.RowType.NOTHING_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        return convertView != null ? convertView : inflater.inflate(R.layout.nothing_item, null);
    }
}
