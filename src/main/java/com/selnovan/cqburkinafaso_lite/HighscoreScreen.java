/*
 * Shows the saved highscores, highest score first, and lets the player erase them after confirming
 * with a second tap. onCreate loads the entries through Hub, sorts a copy with MyComparator and
 * fills MyArrayAdapter with one MyScoreItem per entry, or with a single NothingItem when there are
 * none. The tapAmount counter is shared by resetData, the list's touch listener and goBack: the
 * first reset tap only warns and arms it, and the second tap erases.
 */
package com.selnovan.cqburkinafaso_lite;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Displays the current list of scores, resets button
public class HighscoreScreen extends AppCompatActivity {
    ListView list;
    MyArrayAdapter adapter;
    /**
     * A value of 1 means the warning Snackbar has been shown and the next reset tap erases.
     */
    int tapAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tapAmount = 0;

        setContentView(R.layout.activity_highscore_screen);
        list = findViewById(R.id.listView);
        // touching the list cancels a pending reset confirmation
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapAmount = 0;
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });

        adapter = new MyArrayAdapter(this);
        list.setAdapter(adapter);

        HighscoreEntry[] entries = Hub.Highscores(false, new HighscoreEntry[0]);

        List<HighscoreEntry> entryList = new ArrayList<>(Arrays.asList(entries));
        Collections.sort(entryList, new MyComparator());

        if (entries.length == 0) {
            adapter.add(new NothingItem());
        } else {
            for (HighscoreEntry entry : entryList) {
                adapter.add(new MyScoreItem(entry.name, entry.score, entry.type));
            }
        }
    }

    // erases the stored highscores, but first asks for confirmation
    public void resetData(View view) {
        if (tapAmount == 1) {
            // Saving an empty array overwrites the stored list, and the adapter is rebuilt with
            // the empty-state row to match.
            Hub.Highscores(true, new HighscoreEntry[0]);
            adapter.clear();
            adapter.add(new NothingItem());
        } else {
            ViewGroup rootViewGroup = findViewById(android.R.id.content);
            View rootView = rootViewGroup.getChildAt(0);
            Snackbar.make(rootView, "   Are you Sure? Tap again to confirm.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            tapAmount++;
        }
    }

    public void goBack(View view) {
        tapAmount = 0;
        finish();
    }

    // compares Highscore entries for sorting, highest score first.
    public class MyComparator implements Comparator<HighscoreEntry> {
        @Override
        public int compare(HighscoreEntry o1, HighscoreEntry o2) {
            // The arguments are swapped for descending order: with o1 at 300 and o2 at 100 the
            // result is negative, so 300 sorts first.
            return Integer.compare(o2.score, o1.score);
        }
    }
}
