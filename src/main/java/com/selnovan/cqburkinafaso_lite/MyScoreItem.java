/*
 * Renders one highscore row for MyArrayAdapter from a fixed name, score and game type.
 */
package com.selnovan.cqburkinafaso_lite;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

// customizable item view controller for the listview in highscores
class MyScoreItem implements MyArrayAdapter.Item {

    final String name;
    final int score;
    final String type;

    public MyScoreItem(String name, int score, String type) {
        this.name = name;
        this.score = score;
        this.type = type;
    }

    @Override
    public int getViewType() {
        // The SCORE_ITEM ordinal tells the adapter which row kind this is, so recycled views
        // passed back match this layout.
        return MyArrayAdapter.RowType.SCORE_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        // A recycled view is reused and only its texts are rewritten; a new one is inflated when
        // none is passed.
        if (convertView == null) {
            view = inflater.inflate(R.layout.my_score_item, null);
        } else {
            view = convertView;
        }

        TextView scoreTxt = view.findViewById(R.id.scoreAmount);
        TextView nameTxt = view.findViewById(R.id.scoreName);
        TextView typeTxt = view.findViewById(R.id.gameType);

        nameTxt.setText(name);
        // The score is grouped by the device locale, so 12345 becomes "12,345" in an English
        // locale.
        NumberFormat formatter = NumberFormat.getInstance();
        String scoreString = formatter.format(score);
        scoreTxt.setText(scoreString);
        typeTxt.setText("(" + type + ")");

        return view;
    }
}
