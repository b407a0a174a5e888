package com.selnovan.cqburkinafaso_lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.io.IOException;

// handles settings and database queries.
public class Hub {
    /**
     * init must run before any Load or Save, because they all go through settings.
     */
    static SharedPreferences settings;
    static SharedPreferences.Editor editor;
    static Context context;

    public static void init(Context c) {
        context = c;
        settings = PreferenceManager.getDefaultSharedPreferences(c);
    }

    // Saves or loads a boolean based on a flag
    private static boolean SaveOrLoadBoolean(String name, boolean value, boolean set) {
        if (set) {
            SaveBoolean(name, value);
            return true;
        } else {
            return LoadBoolean(name, value);
        }
    }

    // Saves or loads a String Array based on a flag
    private static String[] SaveOrLoadStringArray(String name, String[] value, boolean set) {
        // If serialization fails, "" is saved, and it loads back as an empty array.
        String StrValue = "";
        if (set) {
            try {
                StrValue = ObjectSerializer.serialize(value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String myVal = SaveOrLoadString(name, StrValue, set);

        // An empty or missing value, or one that fails to deserialize, loads as an empty array.
        if (!set && myVal.length() > 0) {
            try {
                return (String[])ObjectSerializer.deserialize(myVal);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new String[0];
    }

    // Saves or loads an Int Array based on a flag
    private static int[] SaveOrLoadIntArray(String name, int[] value, boolean set) {
        String StrValue = "";
        if (set) {
            try {
                StrValue = ObjectSerializer.serialize(value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String myVal = SaveOrLoadString(name, StrValue, set);

        if (!set && myVal.length() > 0) {
            try {
                return (int[]) ObjectSerializer.deserialize(myVal);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new int[0];
    }

    // Saves or loads a String based on a flag
    private static String SaveOrLoadString(String name, String value, boolean set) {
        if (set) {
            SaveString(name, value);
            LoadString(name, value);
            // The set path returns "", so callers skip their load branch.
            return "";
        } else {
            return LoadString(name, value);
        }
    }

    // Saves or loads an Int based on a flag
    private static int SaveOrLoadInt(String name, int value, boolean set ) {
        if (set) {
            SaveInt(name, value);
            return 0;
        } else {
            return LoadInt(name, value);
        }
    }

    // Saves or loads a Float based on a flag
    private static float SaveOrLoadFloat(String name, float value, boolean set ) {
        if (set) {
            SaveFloat(name, value);
            return 0;
        } else {
            return LoadFloat(name, value);
        }
    }

    // Returns the stored float from SharedPreferences, or the default.
    private static float LoadFloat(String name, float def) {
        return settings.getFloat(name, def);
    }

    public static void SaveFloat(String name, float v) {
        // commit writes synchronously, so every Save call writes to storage at once.
        editor = settings.edit();
        editor.putFloat(name, v);
        editor.commit();
    }

    // Returns the stored int from SharedPreferences, or the default.
    private static int LoadInt(String name, int def) {
        return settings.getInt(name, def);
    }

    public static void SaveInt(String name, int v) {
        editor = settings.edit();
        editor.putInt(name, v);
        editor.commit();
    }

    // Returns the stored String from SharedPreferences, or the default.
    private static String LoadString(String name, String def) {
        return settings.getString(name, def);
    }

    public static void SaveString(String name, String v) {
        editor = settings.edit();
        editor.putString(name, v);
        editor.commit();
    }

    // Returns the stored boolean from SharedPreferences, or the default.
    private static boolean LoadBoolean(String name, boolean def) {
        return settings.getBoolean(name, def);
    }

    public static void SaveBoolean(String name, boolean v) {
        editor = settings.edit();
        editor.putBoolean(name, v);
        editor.commit();
    }

    // returns the country name
    public static String GetCountryName() {
        String ret;
        // Reads only the first row of general; that table must have at least one row.
        Cursor cursor = DatabaseService.database.rawQuery("SELECT country FROM general", null);
        cursor.moveToFirst();
        ret = cursor.getString(0);
        cursor.close();
        return ret;
    }

    // returns the image in a base64 string
    public static String GetImageString() {
        String ret;
        Cursor cursor = DatabaseService.database.rawQuery("SELECT image FROM general", null);
        cursor.moveToFirst();
        ret = cursor.getString(0);
        cursor.close();
        return ret;
    }

    // saves or loads whether the english names are shown instead of the local names.
    public static boolean UseEnglishNames(boolean set, boolean value) {
        return SaveOrLoadBoolean("USE_ENGLISH", value, set);
    }

    // gets the set of places to be used in the querying
    public static Place[] GetPlaces(String gameType) {
        Place[] ret;
        GameActivity.Bounds bounds = Utils.getMyBounds();
        // Unwraps a box that crosses longitude 180, e.g. w=170 and e=-170 become e=190.
        if (bounds.e < bounds.w) bounds.e += 360;

        // Rows with empty names are skipped; type ascending, then population descending decides
        // which in-bounds places fill the quota first.
        Cursor cursor = DatabaseService.database.rawQuery("SELECT * FROM places WHERE name <> \"\" ORDER BY type ASC, population DESC", null);

        // determine how many places we need to select.
        cursor.moveToFirst();
        // With 200 or more rows: EASY 50, MEDIUM 100, HARD all. With fewer, e.g. 120: EASY 24,
        // MEDIUM 60, HARD 120. Any other level uses the EASY amount.
        int amount = 50;
        if (cursor.getCount() >= 200) {
            if (gameType.equals("MEDIUM")) amount = 100;
            if (gameType.equals("HARD")) amount = cursor.getCount();
        } else {
            amount = (int) (cursor.getCount() * 0.2f);
            if (gameType.equals("MEDIUM")) amount = (int) (cursor.getCount() * 0.5f);
            if (gameType.equals("HARD")) amount = cursor.getCount();
        }
        amount = Math.min(amount, cursor.getCount());
        int failCnt = 0;
        ret = new Place[amount];
        int cnt = 0;

        while (!cursor.isAfterLast() ) {
            Place place = new Place();
            // Column positions are fixed: 1 category, 2 local name, 3 then 4 English name, 7 x, 8
            // y, 9 population.
            place.category = cursor.getString(1);
            place.name_local = cursor.getString(2);
            String engName = cursor.getString(3);
            if (engName.equals("")) engName = cursor.getString(4);
            if (engName.equals("")) engName = place.name_local;
            place.name_english = engName;
            place.x = cursor.getFloat(7);
            place.y = cursor.getFloat(8);
            place.population = cursor.getInt(9);

            // check bounds
            if (cnt < amount) {
                // Bounds are strict, so a place exactly on an edge is left out; rows after the
                // quota is filled are read but not kept.
                if (place.x > bounds.w && place.x < bounds.e && place.y > bounds.s && place.y < bounds.n) {
                    ret[cnt++] = place;
                } else {
                    failCnt++;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();

        // The result always has amount slots; if fewer places lie inside the bounds, the trailing
        // slots stay null.
        return ret;
    }

    // Saves or loads a HighscoreEntry array based on a flag
    public static HighscoreEntry[] Highscores(boolean set, HighscoreEntry[] value) {
        String StrValue = "";
        if (set) {
            try {
                StrValue = ObjectSerializer.serialize(value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stored as one serialized string under HIGHSCORES; saving an empty array erases the list.
        String myVal = SaveOrLoadString("HIGHSCORES", StrValue, set);

        if (!set && myVal.length() > 0) {
            try {
                return (HighscoreEntry[])ObjectSerializer.deserialize(myVal);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new HighscoreEntry[0];
    }

    // Saves or loads the last entered name for a highscore
    public static String LastEnteredName(boolean set, String value) {
        return SaveOrLoadString("LAST_NAME", value, set);
    }

    // retrieves the image stored in database, scaled to fit the screen
    public static Bitmap GetImage() {
        String base64 = Hub.GetImageString();
        byte[] imageDecoded = Utils.ByteDecode(base64);
        Bitmap newImage = Utils.bytesToBitmap(imageDecoded);

        // Image size in dp, so it can be compared with the screen size in dp below.
        int height = Utils.pxToDp(newImage.getHeight());
        int width = Utils.pxToDp(newImage.getWidth());

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        int maxWidth = (int) dpWidth;
        // Keeps the image 130 dp shorter than the screen height.
        int maxHeight = (int) (dpHeight - 130);

        // The same factor scales the pixel size, since the aspect ratio is the same in px and dp.
        float factor = (float) Utils.findBiggestFactor(width, height, maxWidth, maxHeight);
        newImage = Bitmap.createScaledBitmap(newImage,
                (int) (newImage.getWidth() * factor), (int) (newImage.getHeight() * factor), false);

        return newImage;
    }

    // returns the amount of places where the english name is different from the local name.
    public static int GetNameDifferences() {
        // Uses the same query and English-name fallback as GetPlaces, so the count matches what
        // the switch would change.
        Cursor cursor = DatabaseService.database.rawQuery("SELECT * FROM places WHERE name <> \"\" ORDER BY type ASC, population DESC", null);

        int diffs = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast() ) {
            String name_local = cursor.getString(2);
            String engName = cursor.getString(3);
            if (engName.equals("")) engName = cursor.getString(4);
            if (engName.equals("")) engName = name_local;

            if (!engName.equals( name_local)) diffs++;

            cursor.moveToNext();
        }
        cursor.close();
        return diffs;
    }
}
