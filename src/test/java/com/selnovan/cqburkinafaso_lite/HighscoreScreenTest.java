/*
 * Drives the highscore list. Scores are stored through Hub.Highscores before the screen opens, and
 * rows are read straight from the adapter. The tests cover the two-step Reset and how stored text
 * that can't be read back is loaded.
 */
package com.selnovan.cqburkinafaso_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HighscoreScreenTest extends AppTest {
    private static HighscoreScreen openScreen(HighscoreEntry... entries) throws Exception {
        MainMenu menu = startApp();
        // Nothing is written for an empty call, so that case opens with no stored scores.
        if (entries.length > 0) Hub.Highscores(true, entries);
        click(menu, "High scores");
        return follow(menu, HighscoreScreen.class);
    }

    private static String row(HighscoreScreen screen, int position, int id) {
        ListView list = screen.findViewById(R.id.listView);
        // A null convertView makes the adapter build a fresh row for this position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredScoresHighestFirst() throws Exception {
        // Stored lowest first, so the expected order shows that the screen sorts by score, highest
        // first.
        HighscoreScreen screen = openScreen(new HighscoreEntry("Ana", 80, "EASY"),
                new HighscoreEntry("Bo", 12345, "EASY"));
        assertEquals(2, screen.adapter.getCount());
        assertEquals("Bo", row(screen, 0, R.id.scoreName));
        // The amount is shown with digit grouping, and the level appears in parentheses.
        assertEquals("12,345", row(screen, 0, R.id.scoreAmount));
        assertEquals("(EASY)", row(screen, 0, R.id.gameType));
        assertEquals("Ana", row(screen, 1, R.id.scoreName));
    }

    @Test
    public void showsEmptyRowWithoutScores() throws Exception {
        HighscoreScreen screen = openScreen();
        assertEquals(1, screen.adapter.getCount());
        assertTrue(screen.adapter.getItem(0) instanceof NothingItem);
        assertNotNull(find(screen.getWindow().getDecorView(), "No scores stored yet."));
    }

    @Test
    public void resetAsksFirstAndTouchingListCancels() throws Exception {
        HighscoreScreen screen = openScreen(new HighscoreEntry("Ana", 80, "EASY"));
        click(screen, "Reset");
        // The first Reset only asks, and nothing is deleted yet.
        assertNotNull(find(screen.getWindow().getDecorView(), "Are you Sure?"));
        assertEquals(1, Hub.Highscores(false, null).length);

        long now = SystemClock.uptimeMillis();
        // Touching the list disarms the pending reset, so the next Reset asks again instead of
        // deleting.
        screen.list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        click(screen, "Reset");
        assertEquals(1, Hub.Highscores(false, null).length);

        // Two Reset clicks in a row delete every score, and the list falls back to the placeholder
        // row.
        click(screen, "Reset");
        assertEquals(0, Hub.Highscores(false, null).length);
        assertEquals(1, screen.adapter.getCount());
        assertTrue(screen.adapter.getItem(0) instanceof NothingItem);
    }

    @Test
    public void backClosesScreen() throws Exception {
        HighscoreScreen screen = openScreen();
        click(screen, "Back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedScoresLoadWholeAndUnreadableLoadsEmpty() throws Exception {
        startApp();
        // A round trip through the preference string keeps every field.
        Hub.Highscores(true, new HighscoreEntry[] {new HighscoreEntry("Ana", 7, "EASY")});
        HighscoreEntry[] loaded = Hub.Highscores(false, null);
        assertEquals(1, loaded.length);
        assertEquals("Ana", loaded[0].name);
        assertEquals(7, loaded[0].score);
        assertEquals("EASY", loaded[0].type);

        // Neither value can be read back as entries. Both must load as an empty array, even with
        // null as the fallback.
        for (String broken : new String[] {"not base64!", "AAAA"}) {
            Hub.SaveString("HIGHSCORES", broken);
            assertEquals(0, Hub.Highscores(false, null).length);
        }
    }
}
