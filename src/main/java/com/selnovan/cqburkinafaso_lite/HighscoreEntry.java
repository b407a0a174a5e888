/*
 * Serializable so that an array of entries can be stored as one string; type holds the level the
 * round was played at.
 */
package com.selnovan.cqburkinafaso_lite;

import java.io.Serializable;

// one stored highscore: the player's name, the score and the level played.
public class HighscoreEntry implements Serializable {
    String name;
    int score;
    String type;

    public HighscoreEntry(String name, int score, String type) {
        this.name = name;
        this.score = score;
        this.type = type;
    }
}
