/*
 * Static helpers for the screens: reading the map bounds from the open database, turning Base64
 * text into a bitmap, converting pixels to dp and fitting an image into a box.
 */
package com.selnovan.cqburkinafaso_lite;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

// static helpers for the map and its bounds.
public class Utils {
    // reads the country's bounding box; floats, as GetPlaces reads the places' coordinates.
    public static GameActivity.Bounds getMyBounds() {
        // DatabaseService.database must already be open, and only the first row of general is
        // read.
        Cursor cursor = DatabaseService.database.rawQuery("SELECT north, south, east, west FROM general", null);
        cursor.moveToFirst();
        GameActivity.Bounds bounds = new GameActivity.Bounds();
        bounds.n = cursor.getFloat(0);
        bounds.s = cursor.getFloat(1);
        bounds.e = cursor.getFloat(2);
        bounds.w = cursor.getFloat(3);
        cursor.close();
        return bounds;
    }

    public static byte[] ByteDecode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int pxToDp(int px) {
        // Divides by density and rounds, so 300 px at density 2.0 gives 150 dp; Hub.context must
        // be set.
        return Math.round(px / Hub.context.getResources().getDisplayMetrics().density);
    }

    // the largest scale at which width x height fits inside maxWidth x maxHeight
    public static double findBiggestFactor(int width, int height, int maxWidth, int maxHeight) {
        // A 1000x500 image in an 800x600 box gives min(0.8, 1.2) = 0.8, so the image becomes
        // 800x400.
        return Math.min(maxWidth / (double) width, maxHeight / (double) height);
    }
}
