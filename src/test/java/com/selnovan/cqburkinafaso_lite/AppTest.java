/*
 * Shared base for the screen tests. resetStatics clears the static database state before each
 * test, because statics outlive a single Robolectric test. The helpers drive the app as a user
 * would: they start the launcher, follow started intents and click views by their shown text.
 */
package com.selnovan.cqburkinafaso_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Shared set-up: the app's static state is reset, and the app is started from its launcher.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetStatics() {
        // A database left open by an earlier test is closed before its reference is dropped.
        if (DatabaseService.database != null) DatabaseService.database.close();
        DatabaseService.database = null;
        DatabaseService.isReady = false;
        DatabaseService.mContext = null;
        // A test that raises this value would otherwise change the version that the next test's
        // copy expects.
        MainMenu.myDatabaseVersion = 0;
    }

    static MainMenu startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest rather than named, and the cast below fails if it
        // is not MainMenu.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainMenu) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    // starts the activity that the given one asked for last
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This call consumes the intent, so each started activity can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // finds the visible view showing the given text, as a user would
    static View find(View root, String text) {
        // Searches depth-first and returns the first shown TextView whose text contains the
        // string. Buttons and switches match because they are TextView subclasses.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        // Throws a NullPointerException when nothing matches, which fails the test; idling the
        // looper runs the work the click posted.
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addPlace(String type, String name, String nameEn, String intName, double x, double y) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("name", name);
        row.put("name_en", nameEn);
        row.put("int_name", intName);
        row.put("region", "");
        row.put("province", "");
        row.put("x", x);
        row.put("y", y);
        row.put("population", 1000);
        // Needs startApp first, because it writes straight into the open database; type decides
        // the row's place in GetPlaces order.
        DatabaseService.database.insert("places", null, row);
    }
}
