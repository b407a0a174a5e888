/*
 * Plays rounds through the real menu and map. tap turns a longitude and latitude into a touch on
 * the map view, the inverse of GameActivity.answer, so the tests can aim at a place's own
 * coordinates. The tests then check the score, the next question, the end dialog and the saved
 * highscore.
 */
package com.selnovan.cqburkinafaso_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class GameActivityTest extends AppTest {
    /**
     * Easy is the only level that the lite menu starts directly.
     */
    private static GameActivity startEasyGame(MainMenu menu) {
        click(menu, "Easy");
        return follow(menu, GameActivity.class);
    }

    private static String text(GameActivity game) {
        return ((TextView) game.findViewById(R.id.text)).getText().toString();
    }

    private static void tap(GameActivity game, double lon, double lat) {
        GameActivity.Bounds b = Utils.getMyBounds();
        ImageView map = game.findViewById(R.id.map);
        // Inverse of answer: longitude w maps to x 0 and e to the full width, while y runs from n
        // at the top.
        float x = (float) ((lon - b.w) / (b.e - b.w) * map.getWidth());
        float y = (float) ((b.n - lat) / (b.n - b.s) * map.getHeight());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapNearAskedPlaceScoresAndAsksNext() throws Exception {
        GameActivity game = startEasyGame(startApp());
        // Same order as the game uses, so places[0] is the first question.
        Place[] places = Hub.GetPlaces("EASY");
        assertEquals("Where is " + places[0].name_english + "?", text(game));
        tap(game, places[0].x, places[0].y);
        // A tap on the place itself passes through float pixels and back, so a few kilometres of
        // error are allowed.
        assertTrue(String.valueOf(game.score), game.score >= 95 && game.score <= 100);
        assertTrue(text(game), text(game).endsWith("Where is " + places[1].name_english + "?"));
        // The south-east corner is expected to lie at least 100 km from the second place, so it
        // scores zero.
        tap(game, Utils.getMyBounds().e, Utils.getMyBounds().s);
        assertTrue(text(game), text(game).startsWith(places[1].name_english + ": "));
        assertTrue(text(game), text(game).contains(" 0 points"));
    }

    @Test
    public void finishedRoundStoresEntryAndListsIt() throws Exception {
        MainMenu menu = startApp();
        // Stored before the game starts, so the end dialog's field shows this text and find can
        // locate the field by it.
        Hub.LastEnteredName(true, "Old");
        GameActivity game = startEasyGame(menu);
        // Answering every easy place opens the end dialog on the last tap.
        for (Place place : Hub.GetPlaces("EASY")) tap(game, place.x, place.y);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) find(dialog.getWindow().getDecorView(), "Old");
        name.setText("Zoe");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Zoe", Hub.LastEnteredName(false, ""));
        HighscoreEntry[] stored = Hub.Highscores(false, null);
        assertEquals(1, stored.length);
        assertEquals(game.score, stored[0].score);
        assertEquals("EASY", stored[0].type);
        assertTrue(game.isFinishing());
        HighscoreScreen screen = follow(game, HighscoreScreen.class);
        assertTrue(find(screen.getWindow().getDecorView(), "Zoe") != null);
    }

    @Test
    public void questionUsesLocalNameWhenSwitchIsOff() throws Exception {
        MainMenu menu = startApp();
        // Type a sorts first, so this place becomes the first question, and its local and English
        // names differ.
        addPlace("a", "Dédougou", "Dedougou", "", -3.46, 12.46);
        // The switch starts on, so one click turns English names off.
        click(menu, "English names");
        assertEquals("Where is Dédougou?", text(startEasyGame(menu)));
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp")
    public void mapFitsWidthAndHeightLess130dp() throws Exception {
        startApp();
        DisplayMetrics metrics = Hub.context.getResources().getDisplayMetrics();
        Bitmap map = Hub.GetImage();
        // In landscape the map height is the screen height less 130 dp, in pixels and within 2 px,
        // and the width stays below the screen's.
        assertEquals((metrics.heightPixels / metrics.density - 130) * metrics.density, map.getHeight(), 2);
        assertTrue(map.getWidth() < metrics.widthPixels);

        // In portrait the width becomes the limit, and the map fills the screen width.
        RuntimeEnvironment.setQualifiers("w300dp-h800dp");
        metrics = Hub.context.getResources().getDisplayMetrics();
        map = Hub.GetImage();
        assertEquals(metrics.widthPixels, map.getWidth(), 2);
        assertTrue(map.getHeight() < metrics.heightPixels - 130 * metrics.density);
    }
}
