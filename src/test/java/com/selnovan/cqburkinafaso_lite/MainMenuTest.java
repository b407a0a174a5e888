/*
 * Tests the start menu and the data layer behind it. This covers the database copy on first launch
 * and its stored version, the English-names switch, and which levels the lite build lets start. It
 * also covers the upgrade popup and its store links, and how Hub.GetPlaces picks, filters and
 * names places from the bundled data.
 */
package com.selnovan.cqburkinafaso_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainMenuTest extends AppTest {
    @Test
    public void launcherStartsMenuWithCopiedDatabase() throws Exception {
        MainMenu menu = startApp();
        // The first launch copies the bundled database into the files folder and stores the
        // version it copied, which is 0 after resetStatics.
        assertTrue(new File(menu.getFilesDir(), "database/internal.db").exists());
        assertEquals(0, menu.getSharedPreferences("DB", Context.MODE_PRIVATE).getInt("DB_VERSION", -1));
        assertTrue(DatabaseService.isReady);
        String title = ((TextView) menu.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.startsWith("CITY QUIZ") && title.contains("Burkina Faso"));
        // This lite build shows both the upgrade button and the switch row.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.upgrade).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.switchLayout).getVisibility());
    }

    @Test
    public void englishSwitchStartsOnAndStoresToggle() throws Exception {
        MainMenu menu = startApp();
        Switch englishSwitch = (Switch) menu.findViewById(R.id.switch1);
        assertTrue(englishSwitch.isChecked());
        // A click toggles the switch and stores the new value, which is read back with true as the
        // fallback.
        englishSwitch.performClick();
        assertFalse(Hub.UseEnglishNames(false, true));
    }

    @Test
    public void easyStartsGameAtEasyLevel() throws Exception {
        MainMenu menu = startApp();
        click(menu, "Easy");
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // GameActivity reads this extra and stores it as the highscore entry's type.
        assertEquals("EASY", next.getStringExtra("LEVEL"));
    }

    @Test
    public void mediumAndHardShowUpgradePopupThatTapHides() throws Exception {
        MainMenu menu = startApp();
        for (String level : new String[] {"Medium", "Hard"}) {
            click(menu, level);
            // In the lite build, Medium and Hard start nothing and open a dark overlay with a
            // popup window instead.
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.darkBG).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.window).getVisibility());
            // Tapping the dark background closes both.
            menu.findViewById(R.id.darkBG).performClick();
            assertEquals(View.GONE, menu.findViewById(R.id.darkBG).getVisibility());
            assertEquals(View.GONE, menu.findViewById(R.id.window).getVisibility());
        }
    }

    @Test
    public void upgradeOpensProStoreEntryOrWebPage() throws Exception {
        MainMenu menu = startApp();
        click(menu, "Medium");
        click(menu, "Get the pro version");
        assertEquals(View.GONE, menu.findViewById(R.id.window).getVisibility());
        // The popup's button hides the popup and opens the pro app's store entry through a market:
        // link.
        assertEquals(Uri.parse("market://details?id=com.selnovan.cqburkinafaso"),
                shadowOf(menu).getNextStartedActivity().getData());

        // no app handles market: links, only the web page
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.selnovan.cqburkinafaso");
        // With activity checking on, only intents that have a registered handler start, so the
        // market: link fails and Upgrade falls back to the web page.
        shadowOf(menu.getApplication()).checkActivities(true);
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        click(menu, "Upgrade");
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void getPlacesQuotaDependsOnLevelAndRowCount() throws Exception {
        startApp();
        // The bundled database holds 53 places.
        int rows = 53;
        // By integer division, 53 / 5 = 10 and 53 / 2 = 26, and an unknown level gets the easy
        // share.
        assertEquals(rows / 5, Hub.GetPlaces("EASY").length);
        assertEquals(rows / 2, Hub.GetPlaces("MEDIUM").length);
        assertEquals(rows, Hub.GetPlaces("HARD").length);
        assertEquals(rows / 5, Hub.GetPlaces("OTHER").length);
        // Fills the table up to 200 rows, all of them inside the bounds.
        for (int i = rows; i < 200; i++) addPlace("town", "P" + i, "", "", -1.5, 12.0);
        assertEquals(50, Hub.GetPlaces("EASY").length);
        assertEquals(100, Hub.GetPlaces("MEDIUM").length);
        assertEquals(200, Hub.GetPlaces("HARD").length);
    }

    @Test
    public void getPlacesSkipsPlacesOnOrOutsideBoundsLeavingNullTail() throws Exception {
        startApp();
        GameActivity.Bounds bounds = Utils.getMyBounds();
        // type "a" sorts before "city", so these rows are read first
        addPlace("a", "OnWestEdge", "", "", -5.52, 12.0);
        addPlace("a", "OnNorthEdge", "", "", -1.5, 15.08);
        // The west and north rows sit exactly on an edge, and the third lies beyond the east edge.
        addPlace("a", "Outside", "", "", 3.0, 12.0);
        Place[] places = Hub.GetPlaces("HARD");
        // The array keeps one slot per row read, 56 in all. Only the 53 in-bounds places fill it
        // from the front, and the skipped rows leave nulls at the end.
        assertEquals(56, places.length);
        for (int i = 0; i < 53; i++) {
            Place place = places[i];
            // The comparisons are strict, so a place on an edge counts as outside.
            assertTrue(place.x > bounds.w && place.x < bounds.e && place.y > bounds.s && place.y < bounds.n);
        }
        // The skipped rows were read first, so the first slot holds the first bundled place.
        assertEquals("Ouagadougou", places[0].name_local);
        assertNull(places[53]);
        assertNull(places[55]);
    }

    @Test
    public void englishNameFallsBackToIntNameThenLocalName() throws Exception {
        startApp();
        // Counts places whose English name differs from the local one; the bundled data has 13.
        int diffs = Hub.GetNameDifferences();
        assertEquals(13, diffs);
        addPlace("a", "Bobo", "", "Bobo Intl", -4.0, 11.0);
        addPlace("b", "Local", "English", "Intl", -4.0, 11.0);
        addPlace("c", "Same", "", "", -4.0, 11.0);
        assertEquals(diffs + 2, Hub.GetNameDifferences());
        Place[] places = Hub.GetPlaces("HARD");
        // The English name comes from name_en, then int_name, and falls back to the local name
        // when both are empty.
        assertEquals("Bobo Intl", places[0].name_english);
        assertEquals("English", places[1].name_english);
        assertEquals("Same", places[2].name_english);
    }

    @Test
    public void copyWithoutOverwriteKeepsCurrentFileOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File db = new File(context.getFilesDir(), "database/internal.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // With overwrite false and myDatabaseVersion at 0, the existing file is left as it is.
        DatabaseService.copy(context, false);
        assertEquals("kept", new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8));

        // a stored version below the app's database version is replaced by the asset
        MainMenu.myDatabaseVersion = 1;
        DatabaseService.copy(context, false);
        // A size above 1000 bytes shows that the bundled asset replaced the four-byte test file.
        assertTrue(db.length() > 1000);
        assertEquals(1, context.getSharedPreferences("DB", Context.MODE_PRIVATE).getInt("DB_VERSION", 0));
    }

    @Test
    public void failedCopyReturnsFalseAndStoresNoVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a plain file where the database folder should be: the copy cannot be written
        Files.write(new File(context.getFilesDir(), "database").toPath(), new byte[0]);
        // Copy reports failure instead of throwing, and it records no version for the failed copy.
        assertFalse(DatabaseService.copy(context, true));
        assertFalse(context.getSharedPreferences("DB", Context.MODE_PRIVATE).contains("DB_VERSION"));
    }
}
