/*
 * Runs one quiz round. onCreate loads the level's places, the map bounds and the image, and each
 * tap is passed to answer as fractions of the map's size. answer turns those fractions into a
 * longitude and latitude, scores the distance to the asked place and advances current, the only
 * progress state. After the last place a dialog takes a name, and saveScore appends the round to
 * the stored highscores and then opens their list.
 */
package com.selnovan.cqburkinafaso_lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Asks for one place after another; a tap on the map scores by its distance to that place.
public class GameActivity extends AppCompatActivity {
    /**
     * Map edges in degrees: n and s are latitudes, e and w longitudes. A tap at the left edge maps
     * to w and one at the top maps to n.
     */
    public static class Bounds {
        public double n, s, e, w;
    }

    List<Place> places = new ArrayList<>();
    int current = 0;
    int score = 0;
    String level;
    Bounds bounds;
    boolean useEnglish;
    TextView text;
    ImageView map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        level = getIntent().getStringExtra("LEVEL");
        // GetPlaces can leave a null tail, and dropping it keeps places free of nulls.
        for (Place place : Hub.GetPlaces(level)) {
            if (place != null) places.add(place);
        }
        bounds = Utils.getMyBounds();
        useEnglish = Hub.UseEnglishNames(false, true);

        text = findViewById(R.id.text);
        map = findViewById(R.id.map);
        map.setImageBitmap(Hub.GetImage());
        map.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press scores, so one tap answers once. After the last place, taps are
                // ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN && current < places.size()) {
                    answer(event.getX() / v.getWidth(), event.getY() / v.getHeight());
                }
                return true;
            }
        });
        text.setText(places.isEmpty() ? "" : question());
    }

    private String name(Place place) {
        return useEnglish ? place.name_english : place.name_local;
    }

    private String question() {
        return "Where is " + name(places.get(current)) + "?";
    }

    // fx and fy are the tap's position as fractions of the map's width and height.
    private void answer(double fx, double fy) {
        // The increment comes after the read, so the place scored is the one asked and current
        // then names the next.
        Place place = places.get(current++);
        double lon = bounds.w + fx * (bounds.e - bounds.w);
        // Screen y grows downward, so fy 0 is n: with n 15 and s 9, fy 0.5 gives latitude 12.
        double lat = bounds.n - fy * (bounds.n - bounds.s);
        double km = distanceKm(lat, lon, place.y, place.x);
        // Truncated and floored at zero: 3.7 km gives 96 points and 140 km gives 0.
        int points = (int) Math.max(0, 100 - km);
        score += points;
        String result = name(place) + ": " + Math.round(km) + " km, " + points + " points. Total: " + score;
        if (current < places.size()) {
            text.setText(result + "\n" + question());
        } else {
            text.setText(result);
            showEndDialog();
        }
    }

    // great-circle distance by the haversine formula
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // 6371 km is the Earth's mean radius, and 2·asin(√a) is the central angle in radians.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private void showEndDialog() {
        final EditText nameField = new EditText(this);
        nameField.setText(Hub.LastEnteredName(false, ""));
        new AlertDialog.Builder(this)
                .setTitle("Score: " + score)
                .setView(nameField)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveScore(nameField.getText().toString());
                    }
                })
                .show();
    }

    private void saveScore(String name) {
        Hub.LastEnteredName(true, name);
        HighscoreEntry[] stored = Hub.Highscores(false, new HighscoreEntry[0]);
        HighscoreEntry[] entries = Arrays.copyOf(stored, stored.length + 1);
        entries[stored.length] = new HighscoreEntry(name, score, level);
        Hub.Highscores(true, entries);
        startActivity(new Intent(this, HighscoreScreen.class));
        // finish stops Back on the list from returning to the ended round.
        finish();
    }
}
