/*
 * Shows the five daily prayer times and schedules an azan alarm for each through AlarmScheduler.
 * For each prayer the user picks either a time fetched from a web API for the current location or
 * a time set by hand with a time picker. onResume checks the location permission and starts
 * LocationFinder. onLocationFound then stores the coordinates and calls fetchPrayerTimes, whose
 * Volley response saves the times, refreshes the labels and schedules alarms for every prayer
 * whose checkbox is checked. The private "app" preferences hold fetched times and the
 * "used1".."used5" choices, while the default preferences hold the manual times and the per-prayer
 * enable flags. Nearly every handler first compares packageName with PackageConstants.appPackage
 * plus AppStrings.sdkVersion and, like the rest, swallows exceptions and returns quietly.
 */
package com.calbenex.auto.azan;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import p32929.myhouseads2lib.b_2;

/**
 * The activity is its own navigation listener, dialog callback and location callback, so
 * DialogHelper and LocationFinder report back into the methods below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        DialogCallback, LocationFinder.LocationCallback
{

    private Location lastLocation = null;

    // Declare the global TextViews
     TextView fajrTime, zuhrTime, asrTime, maghribTime, ishaTime;
     /**
      * Each icon shows azan_active or azan_inactive to match the prayer's "...Enable" flag in the
      * default preferences; the icons are also the click targets that onclick matches by id.
      */
     ImageView fajrIcon, zuhrIcon, asrIcon, maghribIcon, ishaIcon;

     /**
      * Holds the most recent dialog built by myOnclick; each button press replaces it with a new
      * dialog.
      */
     TimePickerDialog timePicker;
     /**
      * Shared by all five time-picker listeners; each onTimeSet writes it before any read, so no
      * value carries over between picks.
      */
     String amPm;
     /**
      * Scratch value that several methods set just before calling AlarmScheduler.scheduleAlarm; it
      * only has meaning right after it is assigned.
      */
     int minute;
    /**
     * prefs is the default SharedPreferences with manual times and enable flags; appPrefs is the
     * private "app" file with fetched times, the method and school choices, and the usedN flags.
     */
    SharedPreferences prefs, appPrefs;
    /**
     * The time-picker listeners open four editors on the same preferences and commit each one in
     * turn; every other method writes through editor1 alone.
     */
    SharedPreferences.Editor editor1, editor2, editor3, editor4 ;
     /**
      * Request time in whole seconds since the epoch, appended to the timings path of the API URL.
      */
     long timestamp;
     /**
      * Manual display strings read from keys "fojor3", "dohor3", "asor3", "magrib3" and "asah3";
      * each is the empty string until the user has picked a time.
      */
     String fajrDefault, zuhrDefault, asrDefault, maghribDefault, ishaDefault;

     /**
      * Last URL built by fetchPrayerTimes; it is also written to the debug log.
      */
     String prayerUrl;
     /**
      * Created on the first fetch and reused by later ones.
      */
     RequestQueue requestQueue;
    JsonObjectRequest prayerRequest;
    /**
     * Hold the last parsed response, its "data" object and the nested "timings" object.
     */
    JSONObject responseJson, timings, dataJson;
     /**
      * A checked box means the fetched time is used for that prayer; useDefault mirrors each box
      * into "used1".."used5" in the "app" preferences.
      */
     CheckBox fajrUsed, zuhrUsed, asrUsed, maghribUsed, ishaUsed;
     /**
      * The one time button kept as a field; useDefault re-enables it when Fajr is switched to the
      * manual time.
      */
     Button setFajrButton;


    /**
     * Last fetched time strings; their empty starting values are the getString fallbacks used
     * before any fetch has stored times.
     */
    String fajrTimeText = "", zuhrTimeText = "", asrTimeText = "", sunriseText="",
            maghribTimeText="", ishaTimeText="", sunsetText="" , imsakText="",
            extraText1="", extraText2="", extraText3="";

    /**
     * Track the enable state that onclick last wrote for each prayer; they start true, matching
     * the default used when the flags are read.
     */
    boolean fajrEnabled = true, zuhrEnabled = true, asrEnabled = true, maghribEnabled = true, ishaEnabled = true;

    // Location and Latitude-Longitude data
     double latitude, longitude;

    // App data
     NetworkUtils connectivityChecker;
    Calendar calendar;

    /**
     * Sets up the toolbar, ads, drawer, labels, checkboxes and icons from saved preferences, and
     * starts TalkingService. Every step after the package check sits in one try block, so any
     * failure ends setup without an error.
     */
    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // MyHouseAds Integration
        b_2.a(getApplicationContext());
        b_2.a(10);
        // adFallbackLayout must be looked up before setupAds runs, because setupAds passes it to
        // the ad manager constructor.
        adFallbackLayout = findViewById(R.id.adMy);
        setupAds();





        calendar = Calendar.getInstance();

        // Only run when the package name matches
        try {
            // packageName is static and every later handler repeats this comparison. If it fails
            // here, the views below stay unbound and those handlers return early at the same
            // check.
            packageName = getPackageName() + AppStrings.sdkVersion;
            if(!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return;


            //Initialize and set up sidebar toggle
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle links the drawer to the toolbar's navigation button, and syncState sets
            // the indicator to match whether the drawer is open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            // Navigation view setup
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // A null tint list keeps each menu icon's own colours.
            navigationView.setItemIconTintList(null);

            //Subscribe to messaging service
            subscribeFirebaseTopic();

            //Ask user to turn on the internet connection
            if (!NetworkUtils.isConnected(getApplicationContext())){
                // pendingTag is 0, and the dialog callbacks below act only on codes 1 and 3, so
                // for this dialog the positive button just dismisses it.
                DialogHelper.getInstance().showConfirmDialog(AppStrings.internetOfflineTitle, AppStrings.internetMessage,
                        AppStrings.okLabel, AppStrings.cancelLabel, this, pendingTag, AppStrings.buttonName, null);
            }

            // Initialize the Location Provider
            locationProvider = new LocationFinder(this);

            // Initialize the Location holder in a background thread
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    LocationHolder.appContext = getApplicationContext();
                    LocationHolder.initDefaultLocation();
                }
            },1);


            fajrIcon = findViewById(R.id.fozoractive);
            zuhrIcon = findViewById(R.id.zohoractive);
            asrIcon = findViewById(R.id.asoractive);
            maghribIcon = findViewById(R.id.magribactive);
            ishaIcon = findViewById(R.id.asahactive);

            // Initialize your TextViews
            fajrTime = findViewById(R.id.fozorTime);
            zuhrTime = findViewById(R.id.zohorTime);
            asrTime = findViewById(R.id.asorTime);
            maghribTime = findViewById(R.id.magribTime);
            ishaTime = findViewById(R.id.asahTime);

            // Default preferences hold the manual time keys and the "...Enable" flags read below.
            prefs =  PreferenceManager.  getDefaultSharedPreferences(getApplicationContext());

            fajrDefault = prefs.getString("fojor3","");
            zuhrDefault = prefs.getString("dohor3","");
            asrDefault = prefs.getString("asor3","");
            maghribDefault = prefs.getString("magrib3","");
            ishaDefault = prefs.getString("asah3","");

            setFajrButton = findViewById(R.id.setfozorTime);

            //Making CheckBox Objects
            fajrUsed = findViewById(R.id.used1);
            zuhrUsed = findViewById(R.id.used2);
            asrUsed = findViewById(R.id.used3);
            maghribUsed = findViewById(R.id.used4);
            ishaUsed = findViewById(R.id.used5);

            // The "app" file holds fetched times; the first getString below falls back to an empty
            // string if no fetch has stored a value yet.
            appPrefs = getSharedPreferences("app", Context.MODE_PRIVATE);

            // Update UI with values from SharedPreferences if they are in use
            if (appPrefs.getBoolean("used1", true)) {

                fajrUsed.setChecked(true);
                fajrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
            }
            else {

                // The manual string is already in 12-hour display form when stored, so it is shown
                // without reformatting.
                fajrTime.setText(fajrDefault);
                fajrUsed.setChecked(false);
            }

            if (appPrefs.getBoolean("used2", true)) {

                zuhrUsed.setChecked(true);
                zuhrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("zuhr", zuhrTimeText))));
            }
            else {

                zuhrTime.setText(zuhrDefault);
                zuhrUsed.setChecked(false);
            }

            if (appPrefs.getBoolean("used3", true)) {

                asrUsed.setChecked(true);
                asrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("asr", asrTimeText))));
            }
            else {

                asrTime.setText(asrDefault);
                asrUsed.setChecked(false);
            }

            if (appPrefs.getBoolean("used4", true)) {

                maghribUsed.setChecked(true);
                maghribTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("maghrib", maghribTimeText))));
            }
            else {

                maghribTime.setText(maghribDefault);
                maghribUsed.setChecked(false);
            }

            if (appPrefs.getBoolean("used5", true)) {

                ishaUsed.setChecked(true);
                ishaTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("isha", ishaTimeText))));
            }
            else {

                ishaTime.setText(ishaDefault);
                ishaUsed.setChecked(false);
            }

            // TalkingService is started on every create, whatever the enable flags say.
            Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
            startService(intenttwo);
            // A missing flag counts as enabled, so a prayer shows the active icon until it is
            // first switched off.
            if (prefs.getBoolean("fojorEnable", true)) {

                fajrIcon.setImageResource(R.drawable.azan_active);
            }
            else {
                fajrIcon.setImageResource(R.drawable.azan_inactive);
            }

            if (prefs.getBoolean("zohorEnable", true)) {

                zuhrIcon.setImageResource(R.drawable.azan_active);
            }
            else {

                zuhrIcon.setImageResource(R.drawable.azan_inactive);
            }

            if (prefs.getBoolean("asorEnable", true)) {

                asrIcon.setImageResource(R.drawable.azan_active);
            }
            else {
                asrIcon.setImageResource(R.drawable.azan_inactive);
            }

            if (prefs.getBoolean("magribEnable", true)) {

                maghribIcon.setImageResource(R.drawable.azan_active);
            }
            else {

                maghribIcon.setImageResource(R.drawable.azan_inactive);
            }

            if (prefs.getBoolean("ashaEnable", true)) {

                ishaIcon.setImageResource(R.drawable.azan_active);
            }
            else {

                ishaIcon.setImageResource(R.drawable.azan_inactive);
            }

            // Any previous children are removed so that only the new banner, with a height of 90,
            // sits in adLayout.
            adLayout = findViewById(R.id.adView);
            adLayout.removeAllViews();
            AdView adView = new AdView(getApplicationContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
            adLayout.addView(adView);
            // When the banner fails, adLayout is cleared and hidden. Then either the house-ad
            // fallback layout is shown (when b_2.c is set) or two StartApp banners are added to
            // adLayout and it is made visible again.
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    adLayout.setVisibility(View.GONE);
                    adLayout.removeAllViews();

                    // b_2.c is set to true in the a() callback registered in setupAds.
                    if(b_2.c) {
                        adFallbackLayout.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.GONE);
                    } else {
                        adFallbackLayout.setVisibility(View.GONE);
                        Banner banner = new Banner(getApplicationContext());
                        Banner secondBanner = new Banner(getApplicationContext());
                        // Both banners are added with the same parameters, centred horizontally
                        // and aligned to the bottom of adLayout.
                        RelativeLayout.LayoutParams bannerParameters =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adLayout.addView(banner, bannerParameters);
                        adLayout.addView(secondBanner, bannerParameters);
                        adLayout.setVisibility(View.VISIBLE);

                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded banner replaces the fallback layout on screen.
                    adLayout.setVisibility(View.VISIBLE);
                    adFallbackLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // The listener is attached before loading starts, so the result of this load reaches
            // it.
            adView.loadAd();
        }
        catch (Exception e){
            // Any exception, such as a missing view, ends setup here; fields left null make later
            // handlers throw into their own catch blocks.
            return ;
        }
    }
     /**
      * Static, and used by onBackPressed and onOptionsItemSelected as well as setupAds.
      */
     static p32929.myhouseads2lib.b_2 adManager;
     LinearLayout adFallbackLayout;
     private LinearLayout adLayout;

     /**
      * Starts empty, so every package check fails until onCreate has assigned it.
      */
     static String packageName="";
     /**
      * Code passed with the offline dialog; neither dialog callback has a branch for 0.
      */
     private int pendingTag = 0;
     /**
      * Set to 1 when the Qibla screen is requested while b_2.c is true. The b() callback in
      * setupAds consumes it and starts QiblaActivity.
      */
     int qiblaRequested = 0;
    /**
     * Creates and configures the ad manager around adFallbackLayout, then registers a callback.
     * Its methods add a "HELLO" TextView to a supplied layout, switch the screen to the fallback
     * layout, or open the pending Qibla screen.
     */
    public void setupAds(){
            adManager = new b_2(this, "http://ads.example/ad/index.php", adFallbackLayout, 90);
            adManager.a("contact@mail.example");
            adManager.a(10,90);
            adManager.b(getResources().getString(R.string.app_name) + " Download Link = " );
            adManager.a(true);
            adManager.c();
            adManager.a(new p32929.myhouseads2lib.c_2() {
                @Override
                public void a(LinearLayout linearLayout) {
                    TextView textView = new TextView(MainActivity.this);
                    textView.setText("HELLO");
                    linearLayout.addView(textView);
                }

                @Override
                public void a() {

                    // Setting b_2.c here also sends later banner errors to the fallback layout and
                    // makes the Qibla menu item go through adManager.b first.
                    b_2.c = true;
                    if(b_2.c) {
                        adFallbackLayout.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.GONE);
                    } else {
                        adFallbackLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void b() {
                    // The flag is cleared before starting the activity, so a single Qibla request
                    // opens at most one screen.
                    if(qiblaRequested == 1) {
                        qiblaRequested = 0;
                        startActivity(new Intent(getApplicationContext(), QiblaActivity.class));
                    }
                }

                @Override
                public void c() {

                }
            });
    }


     /**
      * Subscribes to the Firebase Cloud Messaging topic named by AppStrings.appTag; any exception
      * is dropped so a messaging failure cannot stop onCreate.
      */
     private void subscribeFirebaseTopic(){
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(AppStrings.appTag);
        }
        catch (Exception e)
        {
            return ;
        }
    }


    /**
     * An open drawer is closed first. Otherwise the press goes to adManager.a(), and
     * super.onBackPressed is not called here.
     */
    @Override
     public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            adManager.a();

        }
    }


    /**
     * Shares a plain-text message with a Play Store link built from the running package name,
     * through the system chooser.
     */
    private void shareApp() {

        // Create an Intent to send the promotional message
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Auto Azan: https://play.google.com/store/apps/details?id=" + this.getPackageName());
        sendIntent.setType("text/plain");

        // Start the chooser to allow the user to select the app for sharing
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via Example Apps");
        startActivity(shareIntent);
    }


    /**
     * Opens the store page through a market: URI; no app to handle it throws
     * ActivityNotFoundException, which both menu handlers catch.
     */
    private void rateApp() {

        // Open the app's page on Google Play
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        startActivity(intent);
    }

    /**
     * Offers a feedback email through a chooser when a real email app exists, and otherwise shows
     * a toast.
     */
    private void sendFeedbackEmail() {

        try {

            // Create an intent to send email
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO)
                    .setData(new Uri.Builder().scheme("mailto").build())
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"Example Apps <contact@mail.example>"})
                    .putExtra(Intent.EXTRA_SUBJECT, "Auto Azan")
                    .putExtra(Intent.EXTRA_TEXT, "Type your message here");

            // Resolve the activity for the intent
            ComponentName emailApp = emailIntent.resolveActivity(getPackageManager());
            // The platform's fallback component can be what resolveActivity returns when no real
            // handler exists, so a match is treated as no email app.
            ComponentName unsupportedAction =
                    ComponentName.unflattenFromString("com.android.fallback/.Fallback");

            // Check if the email app is available and supports the action
            if (emailApp != null && !emailApp.equals(unsupportedAction))
                try {

                    // Create a chooser to let the user pick the email app
                    Intent chooserIntent = Intent.createChooser(emailIntent, "Send email with");
                    startActivity(chooserIntent);

                    // Returning here keeps the "couldn't find an email app" toast from appearing
                    // after the chooser has opened.
                    return;
                }
            catch (ActivityNotFoundException ane) {
               // Do nothing
            }

            // If no email app is found, display a toast with an error message
            Toast.makeText(this, "Couldn't find an email app and account", Toast.LENGTH_LONG)
                    .show();

        }
        catch (Exception e) {
            // Any other failure ends the method with no toast.
            return ;
        }
    }


    /**
     * Always returns true, so the tapped item is shown as selected even when the package check
     * fails.
     */
    @Override
     public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        try{

            // On a failed check the drawer is left open, because the close below is skipped.
            if (!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return true;
            else if (id == R.id.feedback) {
                sendFeedbackEmail();
            }
            else if (id == R.id.nav_share) {
                shareApp();
            }
            else if (id == R.id.nav_send) {
                rateApp();
            }
            else  if (id == R.id.method) {
                // Code 3 makes onPositiveClick re-check the location permission and restart
                // locating. The next location then reaches fetchPrayerTimes, which reads the
                // "method" and "school" preferences.
                DialogHelper.getInstance().showMethodDialog(AppStrings.calculationMethodLabel, AppStrings.internetMessage,
                        AppStrings.okLabel, AppStrings.cancelLabel, this, 3, AppStrings.buttonName, null);
            }

            // The drawer closes after every handled or unmatched item once the package check has
            // passed.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
        }
        catch (Exception e){
            return true;
        }
        return true;
    }

    /**
     * Creates the options menu for the activity.
     *
     * @param menu The menu to be created.
     * @return Always true.
     */
    @Override
     public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Handles item selection in the options menu.
     *
     * @param item The selected menu item.
     * @return True when the Qibla item was handled, otherwise the result of the superclass. */
    @Override
     public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        try {
            // Before the package check passes, menu items do nothing beyond the superclass
            // handling.
            if (!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return super.onOptionsItemSelected(item);

                if (id == R.id.action_settings) {

                    // When b_2.c is set, opening the Qibla screen is deferred: the request is
                    // flagged and adManager.b is called, and the b() callback in setupAds starts
                    // QiblaActivity later.
                    if (b_2.c) {
                        qiblaRequested = 1;
                        adManager.b(this);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), QiblaActivity.class);
                        startActivity(intent);
                    }


                     return true;
                }
            // Rate and share fall through to the superclass return instead of returning true.
            if ((id == R.id.rate) ) {
            rateApp();
            }
                if (id == R.id.share ) {
                    shareApp();
                }
        }
        catch (Exception e){
            //Do nothing
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles click events for certain views.
     * @param view The clicked view.
     */
     public void onclick(View view) {
        try {
            if(!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return ;
            else {
            int id =  view.getId();
            // The editor is opened before the id is matched, so a tap on a view with no matching
            // id still creates one that is never committed.
            editor1 = prefs.edit();
            if(id == R.id.fozoractive){

                if (prefs.getBoolean("fojorEnable", true)) {

                    editor1.putBoolean("fojorEnable", false);
                    editor1.commit();
                    fajrEnabled = false;
                    fajrIcon.setImageResource(R.drawable.azan_inactive);
                }
                else {

                    Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
                    startService(intenttwo);
                    editor1.putBoolean("fojorEnable", true);
                    editor1.commit();
                    fajrEnabled = true;
                    fajrIcon.setImageResource(R.drawable.azan_active);
                }

            }

            // Same toggle as Fajr, for the "zohorEnable" flag.
            if(id == R.id.zohoractive){
                if (prefs.getBoolean("zohorEnable", true)) {

                    editor1.putBoolean("zohorEnable", false);
                    editor1.commit();
                    zuhrEnabled = false;
                    zuhrIcon.setImageResource(R.drawable.azan_inactive);
                }
                else {

                    Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
                    startService(intenttwo);
                    editor1.putBoolean("zohorEnable", true);
                    editor1.commit();
                    zuhrEnabled =true;
                    zuhrIcon.setImageResource(R.drawable.azan_active);
                }
            }

            // Same toggle as Fajr, for the "asorEnable" flag.
            if(id == R.id.asoractive){
                if (prefs.getBoolean("asorEnable", true)) {

                    editor1.putBoolean("asorEnable", false);
                    editor1.commit();
                    asrEnabled = false;
                    asrIcon.setImageResource(R.drawable.azan_inactive);
                }
                else {

                    Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
                    startService(intenttwo);
                    editor1.putBoolean("asorEnable", true);
                    editor1.commit();
                    asrEnabled =true;
                    asrIcon.setImageResource(R.drawable.azan_active);
                }
            }

            // Same toggle as Fajr, for the "magribEnable" flag.
            if(id == R.id.magribactive){
                if (prefs.getBoolean("magribEnable", true)) {

                    editor1.putBoolean("magribEnable", false);
                    editor1.commit();
                    maghribEnabled =false;
                    maghribIcon.setImageResource(R.drawable.azan_inactive);
                }
                else {

                    Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
                    startService(intenttwo);
                    editor1.putBoolean("magribEnable", true);
                    editor1.commit();
                    maghribEnabled =true;
                    maghribIcon.setImageResource(R.drawable.azan_active);
                }
            }

            // Same toggle as Fajr, for the "ashaEnable" flag.
            if(id == R.id.asahactive){
                if (prefs.getBoolean("ashaEnable", true)) {

                    editor1.putBoolean("ashaEnable", false);
                    editor1.commit();
                    ishaEnabled = false;
                    ishaIcon.setImageResource(R.drawable.azan_inactive);
                }
                else {

                    Intent intenttwo = new Intent(getApplicationContext(), TalkingService.class);
                    startService(intenttwo);
                    editor1.putBoolean("ashaEnable",true);
                    editor1.commit();
                    ishaEnabled = true;
                    ishaIcon.setImageResource(R.drawable.azan_active);
                }

            }



        }

    }catch (Exception e){
        return ;
    }
    }


    /**
     * Handles click events for certain views and sets the time picker accordingly.
     * @param view The clicked view.
     */
    public void myOnclick(View view) {

        try{
            if(!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return ;
            else {

            int id = view.getId();
            if (id == R.id.setfozorTime) {

                timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


                        // The picker's 0–23 hour is kept here because hourOfDay is turned into a
                        // 1–12 hour below.
                        int actualHour = hourOfDay;
                        int actualMinute = minutes;

                        // Sets AM and PM based on the selected time
                        if (hourOfDay == 0) {

                            hourOfDay += 12;
                            amPm = "AM";
                        } else if (hourOfDay == 12) {
                            amPm = "PM";
                        } else if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        } else {
                            amPm = "AM";
                        }

                        // Gets the default SharedPreferences
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        editor1 = prefs.edit();
                        editor2 = prefs.edit();
                        editor3 = prefs.edit();
                        editor4 = prefs.edit();

                        // Stores the selected time in the preferences
                        editor1.putInt("fojor1", hourOfDay);
                        editor2.putInt("fojor2", actualMinute);
                        editor3.putString("fojor3", DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                        editor4.putString("fojor4", amPm);
                        editor1.commit();
                        editor2.commit();
                        editor3.commit();
                        editor4.commit();

                        // PM is only chosen for hours 12–23 and AM only for 0–11, so both checks
                        // leave hour_of_day equal to the picker's own hour. For example, 13:05
                        // gives 13 and 0:15 gives 0.
                        int hour_of_day;
                        if (amPm.equals("PM") && actualHour < 12) {
                            hour_of_day = actualHour + 12;
                        } else {
                            hour_of_day = actualHour;
                        }

                        if (amPm.equals("AM") && hour_of_day == 12) {
                            hour_of_day = 0;
                        }

                        // With the fetched time in use, the pick is only saved; the alarm is
                        // re-scheduled from the stored "fajr" API time, and any parse failure is
                        // ignored.
                        if (fajrUsed.isChecked()) {
                            try {


                                AlarmScheduler.scheduleAlarm(Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("fajr", fajrTimeText)))), Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("fajr", fajrTimeText)))), "fojor", 1, getApplicationContext());
                            } catch (Exception e) {

                                //Nothing
                            }
                        } else {
                            // The label shows the pick directly, and the alarm takes the 24-hour
                            // hour with tag "fojor" and number 1, the pair used for Fajr
                            // throughout this class.
                            fajrTime.setText(DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                            AlarmScheduler.scheduleAlarm(hour_of_day, actualMinute, "fojor", 1, getApplicationContext());
                            Toast.makeText(getApplicationContext(), "Set Manually", Toast.LENGTH_LONG).show();
                            Toast.makeText(getApplicationContext(), String.valueOf(hour_of_day + ":" + actualMinute), Toast.LENGTH_LONG).show();
                        }
                    }
                }, 4, 30, false);
                timePicker.show();
            }
            // Zuhr picker: the same conversion and storage as Fajr under the "dohor" keys, with
            // alarm tag "dohor" and number 2.
            if(id == R.id.setzohorTime) {
                timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


                        int actualHour = hourOfDay;
                        int actualMinute = minutes;

                        // Sets AM and PM based on the selected time
                        if (hourOfDay == 0) {

                            hourOfDay += 12;
                            amPm = "AM";
                        } else if (hourOfDay == 12) {
                            amPm = "PM";
                        } else if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        } else {
                            amPm = "AM";
                        }

                        // Gets the default SharedPreferences
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        editor1 = prefs.edit();
                        editor2 = prefs.edit();
                        editor3 = prefs.edit();
                        editor4 = prefs.edit();

                        // Stores the selected time in the preferences
                        editor1.putInt("dohor1", hourOfDay);
                        editor2.putInt("dohor2", actualMinute);
                        editor3.putString("dohor3", DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                        editor4.putString("dohor4", amPm);
                        editor1.commit();
                        editor2.commit();
                        editor3.commit();
                        editor4.commit();


                        int hour_of_day;
                        if (amPm.equals("PM") && actualHour < 12) {
                            hour_of_day = actualHour + 12;
                        } else {
                            hour_of_day = actualHour;
                        }

                        if (amPm.equals("AM") && hour_of_day == 12) {
                            hour_of_day = 0;
                        }

                        // The fetched-time path reads "zuhr", falling back to the Fajr field's
                        // text if the key is absent.
                        if (zuhrUsed.isChecked()) {
                            try {

                                AlarmScheduler.scheduleAlarm(Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("zuhr", fajrTimeText)))), Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("zuhr", fajrTimeText)))), "dohor", 2, getApplicationContext());
                            } catch (Exception e) {

                                //Nothing
                            }
                        } else {
                            zuhrTime.setText(DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                            AlarmScheduler.scheduleAlarm(hour_of_day, actualMinute, "dohor", 2, getApplicationContext());
                            Toast.makeText(getApplicationContext(), "Set Manually", Toast.LENGTH_LONG).show();
                        }
                    }
                }, 12, 0, false);
                timePicker.show();
            }

            // Asr picker: the same conversion and storage under the "asor" keys, with alarm tag
            // "asor" and number 3.
            if(id == R.id.setasorTime) {

                timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


                        int actualHour = hourOfDay;
                        int actualMinute = minutes;

                        // Sets AM and PM based on the selected time
                        if(hourOfDay == 0){

                            hourOfDay +=12;
                            amPm = "AM";
                        }
                        else if(hourOfDay == 12){
                            amPm = "PM";
                        }
                        else if(hourOfDay > 12){
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        else{
                            amPm = "AM";
                        }

                        // Gets the default SharedPreferences
                        prefs =  PreferenceManager.  getDefaultSharedPreferences(getApplicationContext());

                        editor1 = prefs.edit();
                        editor2 = prefs.edit();
                        editor3 = prefs.edit();
                        editor4 = prefs.edit();

                        // Stores the selected time in the preferences
                        editor1.putInt("asor1",hourOfDay);
                        editor2.putInt("asor2",actualMinute);
                        editor3.putString("asor3",DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute)+" "+amPm);
                        editor4.putString("asor4",amPm);
                        editor1.commit();
                        editor2.commit();
                        editor3.commit();
                        editor4.commit();


                        int hour_of_day;
                        if(amPm.equals("PM") && actualHour < 12)
                        {
                            hour_of_day = actualHour + 12;
                        }
                        else
                        {
                            hour_of_day = actualHour;
                        }

                        if(amPm.equals("AM") && hour_of_day == 12)
                        {
                            hour_of_day = 0;
                        }

                        if(asrUsed.isChecked())
                        {
                            try
                            {

                                AlarmScheduler.scheduleAlarm(Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("asr",fajrTimeText)))), Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("asr",fajrTimeText)))),"asor",3,getApplicationContext());
                            }
                            catch(Exception e)
                            {

                                //Nothing
                            }
                        }
                        else {
                            asrTime.setText(DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                            AlarmScheduler.scheduleAlarm(hour_of_day, actualMinute, "asor", 3, getApplicationContext());
                            Toast.makeText(getApplicationContext(), "Set Manually", Toast.LENGTH_LONG).show();
                        }
                    }
                },4,0 , false);
                timePicker.show();
            }
            // Maghrib picker: the same conversion and storage under the "magrib" keys, with alarm
            // tag "magrib" and number 4.
            if(id == R.id.setmagribTime) {

                timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


                        int actualHour = hourOfDay;
                        int actualMinute = minutes;

                        // Sets AM and PM based on the selected time
                        if(hourOfDay == 0){

                            hourOfDay +=12;
                            amPm = "AM";
                        }
                        else if(hourOfDay == 12){
                            amPm = "PM";
                        }
                        else if(hourOfDay > 12){
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        else{
                            amPm = "AM";
                        }

                        // Gets the default SharedPreferences
                        prefs =  PreferenceManager.  getDefaultSharedPreferences(getApplicationContext());

                        editor1 = prefs.edit();
                        editor2 = prefs.edit();
                        editor3 = prefs.edit();
                        editor4 = prefs.edit();

                        // Stores the selected time in the preferences
                        editor1.putInt("magrib1",hourOfDay);
                        editor2.putInt("magrib2",actualMinute);
                        editor3.putString("magrib3",DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute)+" "+amPm);
                        editor4.putString("magrib4",amPm);
                        editor1.commit();
                        editor2.commit();
                        editor3.commit();
                        editor4.commit();


                        int hour_of_day;
                        if(amPm.equals("PM") && actualHour < 12)
                        {
                            hour_of_day = actualHour + 12;
                        }
                        else
                        {
                            hour_of_day = actualHour;
                        }

                        if(amPm.equals("AM") && hour_of_day == 12)
                        {
                            hour_of_day = 0;
                        }

                        if(maghribUsed.isChecked())
                        {
                            try
                            {

                                AlarmScheduler.scheduleAlarm(Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("maghrib",fajrTimeText)))), Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("maghrib",fajrTimeText)))),"magrib",4,getApplicationContext());
                            }
                            catch(Exception e)
                            {

                                //Nothing
                            }
                        }
                        else {
                            maghribTime.setText(DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute) + " " + amPm);
                            AlarmScheduler.scheduleAlarm(hour_of_day, actualMinute, "magrib", 4, getApplicationContext());
                            Toast.makeText(getApplicationContext(), "Set Manually", Toast.LENGTH_LONG).show();

                        }
                    }
                },5,50 , false);
                timePicker.show();
            }
            // Isha picker: the same conversion and storage under the "asah" keys, with alarm tag
            // "asah" and number 5.
            if(id == R.id.setasahTime) {

                timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


                        int actualHour = hourOfDay;
                        int actualMinute = minutes;

                        // Sets AM and PM based on the selected time
                        if(hourOfDay == 0){

                            hourOfDay +=12;
                            amPm = "AM";
                        }
                        else if(hourOfDay == 12){
                            amPm = "PM";
                        }
                        else if(hourOfDay > 12){
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        else{
                            amPm = "AM";
                        }

                        // Gets the default SharedPreferences
                        prefs =  PreferenceManager.  getDefaultSharedPreferences(getApplicationContext());

                        editor1 = prefs.edit();
                        editor2 = prefs.edit();
                        editor3 = prefs.edit();
                        editor4 = prefs.edit();

                        // Stores the selected time in the preferences
                        editor1.putInt("asah1",hourOfDay);
                        editor2.putInt("asah2",actualMinute);
                        editor3.putString("asah3",DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute)+" "+amPm);
                        editor4.putString("asah4",amPm);
                        editor1.commit();
                        editor2.commit();
                        editor3.commit();
                        editor4.commit();


                        int hour_of_day;
                        if(amPm.equals("PM") && actualHour < 12)
                        {
                            hour_of_day = actualHour + 12;
                        }
                        else
                        {
                            hour_of_day = actualHour;
                        }

                        if(amPm.equals("AM") && hour_of_day == 12)
                        {
                            hour_of_day = 0;
                        }

                        if(ishaUsed.isChecked())
                        {
                            try
                            {

                                AlarmScheduler.scheduleAlarm(Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("isha",fajrTimeText)))), Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("isha",fajrTimeText)))),"asah",5,getApplicationContext());
                            }
                            catch(Exception e)
                            {

                                //Nothing
                            }
                        }
                        else{
                            ishaTime.setText(DigitFormatter.format(hourOfDay) + ":" + DigitFormatter.format(actualMinute)+" "+amPm);
                            AlarmScheduler.scheduleAlarm(hour_of_day,actualMinute,"asah",5,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"Set Manually",Toast.LENGTH_LONG).show();
                        }
                    }
                },7,30 , false);
                timePicker.show();
            }
        }
        }
        catch (Exception e) {
            // Exceptions thrown while building or showing a dialog end the click silently; those
            // thrown later in onTimeSet are not covered by this block.
            return;
        }
    }

    /**
     * Fetch prayer times for the current location and store them.
     */
    public void fetchPrayerTimes() {

        try {

            if (!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return;
            else {

                // Get current timestamp for prayer times API
                timestamp = System.currentTimeMillis() / 1000L;

                // Get app preferences
                appPrefs = getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);

                // Construct URL for the prayer times API
                prayerUrl = urlPartsOne.schemeStart + urlPartsOne.schemeMiddle + urlPartsOne.schemeEnd +
                        urlPartsTwo.apiSubdomain + urlPartsTwo.apiDomain + urlPartsTwo.apiTld +
                        urlPartsTwo.apiVersionPath + urlPartsTwo.timingsPath + timestamp +
                        "?latitude=" + latitude + "&longitude=" + longitude +
                        "&method=" + Integer.parseInt(appPrefs.getString("method", "5")) +
                        "&school=" + Integer.parseInt(appPrefs.getString("school", "1"));

                Log.d("Prayer url : ", prayerUrl);

                // Initialize the request queue once; later fetches reuse it
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(this);

                // Create a JSON request for the prayer times API
                prayerRequest = new JsonObjectRequest(Request.Method.GET, prayerUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // Handle the API response
                                responseJson = response;
                                Log.d("prayer resJson", responseJson.toString());
                                // Starting from an empty object means that a response without
                                // data.timings logs "{}"; the first getString below then throws,
                                // so nothing is stored or scheduled.
                                timings = new JSONObject();
                                try {

                                    dataJson = responseJson.getJSONObject("data");
                                    timings = dataJson.getJSONObject("timings");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.d("Last JO : ", timings.toString());

                                // timings is never null at this point, so this block always runs.
                                if (timings != null) {
                                    try {

                                        appPrefs = getSharedPreferences("app", Context.MODE_PRIVATE);
                                        editor1 = appPrefs.edit();

                                        // Save prayer times to shared preferences
                                        fajrTimeText = timings.getString("Fajr");
                                        editor1.putString("fajr", fajrTimeText);

                                        sunriseText = timings.getString("Sunrise");
                                        editor1.putString("sunrise", sunriseText);

                                        zuhrTimeText = timings.getString("Dhuhr");
                                        editor1.putString("zuhr", zuhrTimeText);

                                        asrTimeText = timings.getString("Asr");
                                        editor1.putString("asr", asrTimeText);

                                        sunsetText = timings.getString("Sunset");
                                        editor1.putString("sunset", sunsetText);

                                        maghribTimeText = timings.getString("Maghrib");
                                        editor1.putString("maghrib", maghribTimeText);

                                        ishaTimeText = timings.getString("Isha");
                                        editor1.putString("isha", ishaTimeText);

                                        imsakText = timings.getString("Imsak");
                                        editor1.putString("imsak", imsakText);
                                        // apply writes to disk in the background but updates the
                                        // in-memory preferences at once, so the reads below
                                        // already see the new times.
                                        editor1.apply();


                                        // Display prayer times in UI
                                        if (fajrUsed.isChecked()) {
                                            fajrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
                                        }
                                        if (zuhrUsed.isChecked()) {
                                            zuhrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("zuhr", zuhrTimeText))));
                                        }
                                        if (asrUsed.isChecked()) {
                                            asrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("asr", asrTimeText))));
                                        }
                                        if (maghribUsed.isChecked()) {
                                            maghribTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("maghrib", maghribTimeText))));
                                        }
                                        if (ishaUsed.isChecked()) {
                                            ishaTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("isha", ishaTimeText))));
                                        }

                                        // Schedule alarms for prayer times if enabled
                                        if(fajrUsed.isChecked()) {
                                            int fajrH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
                                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
                                            AlarmScheduler.scheduleAlarm(fajrH24,minute,"fojor",1,getApplicationContext());
                                        }
                                        if(zuhrUsed.isChecked()) {
                                            int zuhrH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("zuhr", fajrTimeText))));
                                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("zuhr", fajrTimeText))));
                                            AlarmScheduler.scheduleAlarm(zuhrH24,minute,"dohor",2,getApplicationContext());
                                        }
                                        if(asrUsed.isChecked()) {
                                            int asrH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("asr", fajrTimeText))));
                                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("asr", fajrTimeText))));
                                            AlarmScheduler.scheduleAlarm(asrH24,minute,"asor",3,getApplicationContext());
                                        }
                                        if(maghribUsed.isChecked()) {
                                            int maghribH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("maghrib", fajrTimeText))));
                                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("maghrib", fajrTimeText))));
                                            AlarmScheduler.scheduleAlarm(maghribH24,minute,"magrib",4,getApplicationContext());
                                        }
                                        if(ishaUsed.isChecked()) {
                                            int ishaH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("isha", fajrTimeText))));
                                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("isha", fajrTimeText))));
                                            AlarmScheduler.scheduleAlarm(ishaH24,minute,"asah",5,getApplicationContext());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Network and HTTP errors are dropped; labels and alarms keep the last
                            // stored times until another fetch succeeds.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                return;
                            }
                        });

                // Add the request to the request queue
                requestQueue.add(prayerRequest);

            }

        }
        catch (Exception e){
            return ;
        }
    }


    /**
     * Switches a prayer between the fetched time (checkbox checked)
     * and the manually set time (checkbox unchecked).
     *
     * @param view The view that is clicked.
     */
    public void useDefault(View view) {

        int id = view.getId();

        try
        {
            if (!packageName.equals(PackageConstants.appPackage + AppStrings.sdkVersion)) return;
            else
            {

                // Manual strings are re-read on each tap, so the label shows the latest pick made
                // through myOnclick.
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                fajrDefault = prefs.getString("fojor3","");
                zuhrDefault = prefs.getString("dohor3","");
                asrDefault = prefs.getString("asor3","");
                maghribDefault = prefs.getString("magrib3","");
                ishaDefault = prefs.getString("asah3","");



                if (id == R.id.used1) {
                    if (fajrUsed.isChecked()) {

                        // The usedN flag is saved before the time is parsed, so the choice is kept
                        // even if parsing then fails.
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used1", true);
                        editor1.apply();
                        try
                        {

                            fajrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
                            int timeH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));
                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("fajr", fajrTimeText))));

                            AlarmScheduler.scheduleAlarm(timeH24, minute, "fojor", 1, getApplicationContext());
                        }
                        catch (Exception e)

                        {
                            //Nothing
                        }
                    }
                    else
                    {

                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used1", false);
                        editor1.apply();
                        int hour;
                        // getInt defaults to 0, and a picked hour is always stored as 1–12, so 0
                        // means no manual time has been set yet.
                        hour = prefs.getInt("fojor1",0);
                        minute = prefs.getInt("fojor2",0);
                        // Enabled on every switch to manual, whether or not a manual time exists
                        // yet.
                        setFajrButton.setEnabled(true);
                        if(hour > 0)
                        {
                            // Rebuilds the 24-hour hour from the 12-hour hour and marker: 12 AM
                            // gives 12 % 12 + 0 = 0, 12 PM gives 0 + 12 = 12, and 1 PM gives 1 +
                            // 12 = 13.
                            AlarmScheduler.scheduleAlarm(hour % 12 + ("PM".equals(prefs.getString("fojor4","")) ? 12 : 0),minute,"fojor",1,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"You Set Menually Azan",Toast.LENGTH_LONG).show();
                            fajrTime.setText(fajrDefault);
                        }
                        else
                        {
                            // With no manual time stored, the label shows the empty default string
                            // and the user is asked to pick one.
                            fajrTime.setText(fajrDefault);
                            Toast.makeText(getApplicationContext(),"Please Set Azan Time Menually",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Zuhr follows the same steps as Fajr with "used2" and the "dohor" keys, but
                // leaves the time button untouched.
                if (id == R.id.used2) {
                    if (zuhrUsed.isChecked()) {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used2", true);
                        editor1.apply();
                        try
                        {

                            zuhrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("zuhr", zuhrTimeText))));
                            int timeH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("zuhr", zuhrTimeText))));
                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("zuhr", zuhrTimeText))));

                            AlarmScheduler.scheduleAlarm(timeH24, minute, "dohor", 2, getApplicationContext());
                        }
                        catch (Exception e)
                        {
                            //Nothing
                        }
                    }
                    else
                    {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used2", false);
                        editor1.apply();
                        int hour;
                        hour = prefs.getInt("dohor1",0);
                        minute = prefs.getInt("dohor2",0);

                        if(hour > 0)
                        {
                            AlarmScheduler.scheduleAlarm(hour % 12 + ("PM".equals(prefs.getString("dohor4","")) ? 12 : 0),minute,"dohor",2,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"You Set Menually Azan",Toast.LENGTH_LONG).show();
                            zuhrTime.setText(zuhrDefault);
                        }
                        else
                        {
                            zuhrTime.setText(zuhrDefault);
                            Toast.makeText(getApplicationContext(),"Please Set Azan Time Menually",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Asr follows the same steps with "used3" and the "asor" keys.
                if (id == R.id.used3) {
                    if (asrUsed.isChecked()) {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used3", true);
                        editor1.apply();
                        try
                        {

                            asrTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("asr", asrTimeText))));
                            int timeH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("asr", asrTimeText))));
                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("asr", asrTimeText))));

                            AlarmScheduler.scheduleAlarm(timeH24, minute, "asor", 3, getApplicationContext());
                        }
                        catch (Exception e)
                        {
                            //Nothing
                        }
                    }
                    else
                    {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used3", false);
                        editor1.apply();
                        int hour;
                        hour = prefs.getInt("asor1",0);
                        minute = prefs.getInt("asor2",0);

                        if(hour > 0)
                        {
                            AlarmScheduler.scheduleAlarm(hour % 12 + ("PM".equals(prefs.getString("asor4","")) ? 12 : 0),minute,"asor",3,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"You Set Menually Azan",Toast.LENGTH_LONG).show();
                            asrTime.setText(asrDefault);
                        }
                        else
                        {
                            asrTime.setText(asrDefault);
                            Toast.makeText(getApplicationContext(),"Please Set Azan Time Menually",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Maghrib follows the same steps with "used4" and the "magrib" keys.
                if (id == R.id.used4) {
                    if (maghribUsed.isChecked()) {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used4", true);
                        editor1.apply();
                        try
                        {

                            maghribTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("maghrib", maghribTimeText))));
                            int timeH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("maghrib", maghribTimeText))));
                            minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("maghrib", maghribTimeText))));

                            AlarmScheduler.scheduleAlarm(timeH24, minute, "magrib", 4, getApplicationContext());
                        }
                        catch (Exception e)
                        {
                            //Nothing
                        }
                    }

                    else {
                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used4", false);
                        editor1.apply();
                        int hour;
                        hour = prefs.getInt("magrib1",0);
                        minute = prefs.getInt("magrib2",0);
                        if(hour > 0)
                        {
                            AlarmScheduler.scheduleAlarm(hour % 12 + ("PM".equals(prefs.getString("magrib4","")) ? 12 : 0),minute,"magrib",4,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"You Set Menually Azan",Toast.LENGTH_LONG).show();
                            maghribTime.setText(maghribDefault);
                        }
                        else
                        {
                            maghribTime.setText(maghribDefault);
                            Toast.makeText(getApplicationContext(),"Please Set Azan Time Menually",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Isha has no inner try, so a parse failure in the checked branch goes to the
                // outer catch after "used5" has already been saved.
                if (id == R.id.used5) {

                    if (ishaUsed.isChecked()) {

                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used5", true);
                        editor1.apply();
                        ishaTime.setText(TimeFormatter.formatTime12Hour(String.valueOf(appPrefs.getString("isha", ishaTimeText))));
                        int timeH24 = Integer.parseInt(TimeFormatter.getHour24(String.valueOf(appPrefs.getString("isha", ishaTimeText))));
                        minute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("isha", ishaTimeText))));

                        AlarmScheduler.scheduleAlarm(timeH24, minute, "asah", 5, getApplicationContext());
                    }

                    else {

                        editor1 = appPrefs.edit();
                        editor1.putBoolean("used5", false);
                        editor1.apply();
                        int hour;
                        hour = prefs.getInt("asah1",0);
                        minute = prefs.getInt("asah2",0);
                        if(hour > 0)
                        {
                            AlarmScheduler.scheduleAlarm(hour % 12 + ("PM".equals(prefs.getString("asah4","")) ? 12 : 0),minute,"asah",5,getApplicationContext());
                            Toast.makeText(getApplicationContext(),"You Set Menually Azan",Toast.LENGTH_LONG).show();
                            ishaTime.setText(ishaDefault);

                        }

                        else{

                            ishaTime.setText(ishaDefault);
                            Toast.makeText(getApplicationContext(),"Please Set Azan Time Menually",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Ends the tap quietly; any steps already applied stay in effect.
            return ;
        }
    }


    // METHODS BELOW IS RELATED TO LOCATION UPDATES
     protected LocationFinder locationProvider;

    /**
     * Callback method triggered when a new location is found.
     * @param newLocation The newly discovered Location object.
     */
    @Override
     public void onLocationFound(Location newLocation) {
        try {
            this.latitude = newLocation.getLatitude();
            this.longitude = newLocation.getLongitude();
            fetchPrayerTimes();

        }
        catch (Exception e) {
            return ;
        }
    }

    /**
     * Request location permission(s) from the user.
     */
    private void requestLocationPermission() {
        try {
            String locationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;

            String[] perms = {locationPermission, Manifest.permission.ACCESS_FINE_LOCATION};
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(perms, 321);
            }
        }
        catch (Exception e){

            return ;
        }
    }

    /**
     * Callback method to handle the result of a permission request.
     * @param requestCode  The request code passed to requestPermissions.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the requested permissions.
     */
    @Override
     public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // grantAll ends true only for code 321 when every result is granted. An empty result
        // array, as when the request is interrupted, also leaves it true, and any other request
        // code leaves it false.
        boolean grantAll = false;
        switch (requestCode) {
            case 321:
                grantAll = true;
                for (int x : grantResults) {
                    if (grantAll && (x == PackageManager.PERMISSION_GRANTED)) {
                        grantAll = true;
                    } else {
                        grantAll = false;
                    }
                }
        }

        // On denial a toast explains the need, but only when the system says a rationale should be
        // shown. The activity's onResume runs again after the permission dialog closes and starts
        // locating once access is granted.
        if (!grantAll) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                boolean responseRequired = shouldShowRequestPermissionRationale
                        (Manifest.permission.ACCESS_COARSE_LOCATION);

                if (responseRequired) {
                    Toast.makeText(this, getString(R.string.locpermissiondenied),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Called when the activity is resumed.
     */
    @Override
     protected void onResume() {
        super.onResume();
        try{
            int locationPermissionCheck =
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
            // checkSelfPermission returns PERMISSION_DENIED (-1) or PERMISSION_GRANTED (0), so a
            // negative value means denied.
            if (locationPermissionCheck < 0) {
                requestLocationPermission();
            } else {

                locationProvider.startLocating(LocationFinder.LocationMode.NETWORK_THEN_GPS, this);
            }}
        catch (Exception e){
            return ;
        }
    }


    // END OF LOCATION UPDATES METHODS


    // URL parts for the prayer times request
     UrlSchemeParts urlPartsOne;
     ApiEndpointParts urlPartsTwo;

    // METHOD DEFINED BELOW IS RELATED TO DIALOG CALLBACK

    /**
     * Callback method triggered when the positive button is clicked in a dialog.
     * @param dialog The DialogInterface representing the dialog that the button belongs to.
     * @param which The dialog code.
     */
    @Override
     public void onPositiveClick(DialogInterface dialog, int which) {

        if(which==1){

            try {
                 startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            catch (Exception e) {
                // Ignored
            }
        }
        if(which == 3){

            try{
            int locationPermissionCheck =
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
            if (locationPermissionCheck < 0) {
                requestLocationPermission();
            } else {

                // Starting again leads through onLocationFound to a new fetch with the current
                // method and school preferences.
                locationProvider.startLocating(LocationFinder.LocationMode.NETWORK_THEN_GPS, this);
            }
            }
        catch (Exception e){
            // Ignored
        }
        }

        dialog.dismiss();
    }


    /**
     * Callback method triggered when the negative button is clicked in a dialog.
     * @param dialog The DialogInterface representing the dialog that the button belongs to.
     * @param which The dialog code.
     */
    @Override
     public void onNegativeClick(DialogInterface dialog, int which) {

        if(which==1){

            try {

                dialog.dismiss();
            }
            catch (Exception e) {
                //do nothing
            }

        }
    }
     /**
      * Does nothing: the labels keep their last stored times and no fetch happens until a location
      * arrives.
      */
     @Override
     public void onLocationUnavailable()
     {

     }
}
