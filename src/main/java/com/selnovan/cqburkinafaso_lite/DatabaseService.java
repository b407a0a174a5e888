package com.selnovan.cqburkinafaso_lite;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// a class with static methods for accessing the database

public class DatabaseService {
    /**
     * isReady is set only at the end of init, after the database has opened; copy() also reads it
     * to skip non-overwriting copies.
     */
    public static boolean isReady = false;
    public static SQLiteDatabase database;
    public static SQLiteOpenHelper dbHelper;
    public static String dbName;
    private static String fileName = "internal.db";
    public static Context mContext = null;

    // sets up all the required fields for the database
    public static void init(Context context) {
        if (isReady) return;

        // Only the first context passed to init or copy is kept; later ones are ignored, and this
        // one also opens the asset in copySingle.
        if (mContext == null)
            mContext = context;

        ContextWrapper cw = new ContextWrapper(mContext);
        String DB_PATH = cw.getFilesDir().getAbsolutePath() + "/database/";

        // The schema comes only from the file copy() places at this absolute path; version 1 and
        // the empty onCreate/onUpgrade leave that file as it is.
        dbHelper = new SQLiteOpenHelper(mContext, DB_PATH + fileName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = dbHelper.getReadableDatabase();
        // Makes LIKE ignore ASCII case on this connection.
        database.execSQL("PRAGMA case_sensitive_like=OFF;");
        isReady = true;
    }

    // copies the database stored in the assets directory to internal storage folder,
    // unless it already exists with a current database version and overwrite is off.
    // Returns false when copying failed.
    private static boolean copySingle(Context context, String DB_PATH, boolean overwrite) {
        File outputFile = new File(DB_PATH, fileName);
        // With overwrite off, an existing file is kept only if the stored DB_VERSION is at least
        // MainMenu.myDatabaseVersion; a missing preference reads as 0.
        if (outputFile.exists() && !overwrite) {
            SharedPreferences prefs = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
            int dbVersion = prefs.getInt("DB_VERSION", 0);
            if (dbVersion >= MainMenu.myDatabaseVersion)
                return true;
        }

        byte[] buffer = new byte[1024];
        int length;
        try {
            File directory = new File(DB_PATH);
            directory.mkdirs();
            try (InputStream myInput = mContext.getAssets().open(fileName);
                 OutputStream myOutput = new FileOutputStream(outputFile)) {

                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            }
            Log.i("DatabaseService", "Database copied");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    // triggers the copy function if need be, and updates the SharedPreferences items when required
    public static boolean copy(Context context, boolean overwrite) {
        // Once init has run, only an overwriting copy goes ahead.
        if (isReady && !overwrite) return true;

        if (mContext == null)
            mContext = context;

        // initialize variables
        ContextWrapper cw = new ContextWrapper(mContext);
        String DB_PATH = cw.getFilesDir().getAbsolutePath() + "/database/";

        boolean result = copySingle(context, DB_PATH, overwrite);

        // update the shared preferences
        SharedPreferences settings = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The version is stored unless the copy failed, so a later non-overwriting copy
        // keeps only a file that was copied.
        if (result) {
            editor.putInt("DB_VERSION", MainMenu.myDatabaseVersion);
            editor.commit();
        }

        return result;
    }
}
