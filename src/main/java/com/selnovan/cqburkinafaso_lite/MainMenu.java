/*
 * Builds the start screen: it prepares the database and settings, fills the title and
 * English-names switch from stored data, and routes button taps to games, highscores or an upgrade
 * popup. onCreate copies the bundled database before DatabaseService.init opens it, and calls
 * Hub.init before any Hub setting is read. The lite build is detected from its application id. In
 * that build, medium and hard show the upgrade overlay instead of starting GameActivity, and
 * upgrade opens the store page of the pro package.
 */
package com.selnovan.cqburkinafaso_lite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

// Displays the main menu when the app is first opened.
public class MainMenu extends AppCompatActivity {
    // database version stored after copying; a lower stored version triggers a fresh copy.
    public static int myDatabaseVersion = 0;

    /**
     * Set in onCreate; true only when the application id ends with "_lite".
     */
    public static boolean isFreeVersion;
    public static String appID = "YOUR_ADMOB_APP_ID";
    public static String adID = "YOUR_ADMOB_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {            
            // Passing true recopies the bundled database on every launch, even when the stored
            // version is current; init after it returns at once if the database is already open.
            DatabaseService.copy(this, true);
            DatabaseService.init(this);
            Hub.init(this);

            setContentView(R.layout.activity_main_menu);

            // hide the english names switch if there are no differences in city names.
            int diffs = Hub.GetNameDifferences();
            RelativeLayout switchLayout = findViewById(R.id.switchLayout);
            // GetNameDifferences counts places whose resolved English name differs from the local
            // one; with zero differences the switch would change nothing, so its row is hidden.
            switchLayout.setVisibility(diffs == 0 ? View.GONE : View.VISIBLE);

            isFreeVersion = BuildConfig.APPLICATION_ID.endsWith("_lite");
            TextView title = findViewById(R.id.title);
            // Html.fromHtml renders the br and small tags, so the country name read from the
            // database appears on a smaller second line.
            title.setText(Html.fromHtml("CITY QUIZ" + (isFreeVersion ? "" : " PRO") + "<br><small>" + Hub.GetCountryName() + "</small>"));

            if (!isFreeVersion) {
                Button upgrade = findViewById(R.id.upgrade);
                upgrade.setVisibility(View.GONE);

            }

            Switch mySwitch = findViewById(R.id.switch1);
            // Loading with a default of true shows English names until the player turns the switch
            // off.
            boolean isSet = Hub.UseEnglishNames(false, true);
            mySwitch.setChecked(isSet);
            mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is written at once to the default SharedPreferences.
                    Hub.UseEnglishNames(true, isChecked);
                }
            });
        }
    }

    // the following methods redirect you to the gameplay with correct level settings,
    // or to the highscores, or show the upgrade popup.

    public void easy(View view) {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("LEVEL", "EASY");
        startActivity(intent);
    }

    public void medium(View view) {
        if (isFreeVersion) {
            ShowUpgradePopup();
        } else {
            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("LEVEL", "MEDIUM");
            startActivity(intent);
        }
    }

    public void hard(View view) {
        if (isFreeVersion) {
            ShowUpgradePopup();
        } else {
            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("LEVEL", "HARD");
            startActivity(intent);
        }
    }

    private void ShowUpgradePopup() {
        // The dark background and the window are separate views; both are shown here and hidden
        // together by clearOverlay.
        RelativeLayout darkBG = findViewById(R.id.darkBG);
        RelativeLayout window = findViewById(R.id.window);
        darkBG.setVisibility(View.VISIBLE);
        window.setVisibility(View.VISIBLE);
    }

    public void upgrade(View view) {
        // The overlay is closed first, so it is gone when the user comes back from the store.
        clearOverlay(null);
        if (isFreeVersion) {
            // the pro package id is the lite id without the "_lite" suffix
            String packagePro = BuildConfig.APPLICATION_ID.substring(0, BuildConfig.APPLICATION_ID.length() - 5);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packagePro)));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packagePro)));
            }
        }
    }

    public void clearOverlay(View view) {
        RelativeLayout darkBG = findViewById(R.id.darkBG);
        RelativeLayout window = findViewById(R.id.window);
        darkBG.setVisibility(View.GONE);
        window.setVisibility(View.GONE);
    }

    public void hiscores(View view) {
        Intent intent = new Intent(this, HighscoreScreen.class);
        startActivity(intent);

    }
}
