/*
 * Shows the prayer-call screen: it starts a wake-lock service, plays one of two raw recordings
 * chosen by an intent extra, fills an ad container and runs a fade-in sequence on the rate layout.
 * onCreate does all setup in a fixed order, with playback started before any ad work.
 * startAnimations must run before setAnimationListeners, because the listeners are attached to the
 * animations it creates. The player lives in a static field, so it outlives this instance until
 * rateus stops it on exit; rateus can also go back or open the store page.
 */
package com.calbenex.auto.azan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Mrec;

public class Azan extends BaseActivity {

    /**
     * Static, so it is shared by every instance and survives finish(); each onCreate assigns a new
     * player, and only the exit branch of rateus releases it and sets it back to null.
     */
    static MediaPlayer mediaPlayer;
    LinearLayout layout;
    Intent intent;
    p32929.myhouseads2lib.b_2 bannerAd;
    private Animation fadeInAnimation;
    private Animation fadeInScaleAnimation;
    private Animation fadeOutAnimation;
    private LinearLayout adContainer;
    /**
     * Default value: only the exact string "1" selects R.raw.fajrazan, and anything else,
     * including this default, plays R.raw.azan3.
     */
    String azanType="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan);
        // All setup steps sit in one try, so an exception in any step skips the remaining steps,
        // including the animations, while the activity stays open.
        try {
            layout = findViewById(R.id.layout_rate);
            startService(new Intent(this, WakeLockService.class));


            //for getting azan type
            if(getIntent().getExtras() !=null){
                // Scans every extra key for AppStrings.azanExtraKey; if no key matches, azanType
                // keeps its default.
                for (String key : getIntent().getExtras().keySet()) {
                    if(key.equals(AppStrings.azanExtraKey)){
                        azanType=getIntent().getExtras().getString(key);
                    }
                }
            }
            //playing the azan for the given type
            if(azanType.equals("1")){
                // MediaPlayer.create returns an already prepared player, so start() can follow at
                // once.
                mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.fajrazan);
                mediaPlayer.start();
            }
            else{
                mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.azan3);
                mediaPlayer.start();
            }



            adContainer = findViewById(R.id.adView);
            // Emptied first so the container holds only the ad chosen below.
            adContainer.removeAllViews();

            // With no connection the p32929.myhouseads2lib banner is set up in this container;
            // with a connection a network banner is loaded instead, with a StartApp Mrec as its
            // fallback.
            if (!NetworkUtils.isConnected(getApplicationContext())){

                p32929.myhouseads2lib.b_2.a(getApplicationContext());
                p32929.myhouseads2lib.b_2.a(10);
                bannerAd = new p32929.myhouseads2lib.b_2(this, "http://houseads.example/ad/index.php",adContainer,250);
                bannerAd.a("contact@mail.example");
                bannerAd.a(10, 250);
                bannerAd.b(""+getResources().getString(R.string.app_name)+" Download Link = "+"");
                bannerAd.a(true);
                bannerAd.c();
                bannerAd.a(new p32929.myhouseads2lib.c_2() {
                    @Override
                    public void a() {

                        p32929.myhouseads2lib.b_2.c = true;
                        if(p32929.myhouseads2lib.b_2.c)
                        {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void a(LinearLayout linearLayout) {


                    }

                    @Override
                    public void c() {

                    }
                });
            }
            else {
                // The banner is added to the container before loading, so the listener's
                // visibility changes act on a view that is already attached.
                AdView adView = new AdView(getApplicationContext(), "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
                adContainer.addView(adView);
                adView.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        // On a load error the container is hidden and emptied, a StartApp Mrec is
                        // added, and the container is shown again, so the fallback takes the same
                        // slot.
                        adContainer.setVisibility(View.GONE);
                        adContainer.removeAllViews();
                        Mrec mrec1 = new Mrec(getApplicationContext());
                        RelativeLayout.LayoutParams mrec1Parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mrec1Parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        mrec1Parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContainer.addView(mrec1, mrec1Parameters);
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                // Loading is asynchronous; the outcome arrives later through the listener
                // callbacks above.
                adView.loadAd();
            }
            // The first fade is already running when its listener is attached next, and its end
            // callback still fires because the 2000 ms fade has not finished.
            startAnimations();
            setAnimationListeners();
        }
        catch(Exception ex){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_azan, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the clicked view's id. The checks are separate ifs, but the ids differ, so one
     * click runs one branch; the layout and both rate views all open the store page.
     */
    public void rateus(View view){

        int id = view.getId();
        if(id == R.id.exit){
            // The static player is stopped, released and cleared only on the exit button. The
            // ignor path leaves it playing.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            finish();
        }
        if (id == R.id.ignor) {
            onBackPressed();
        }
        if(id==R.id.layout_rate || id == R.id.rate||id==R.id.rate2){
            rateApp();
        }
    }

    private void rateApp(){
        // The store URI is AppStrings.marketUrlPrefix followed by this app's package name.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppStrings.marketUrlPrefix+getPackageName()));
        startActivity(intent);
    }

    /**
     * Loads three animations and overrides their durations: 2000 ms fade-in, 3000 ms scaled
     * fade-in and 2000 ms fade-out. Only the first is started on the layout.
     */
    private void startAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        fadeInAnimation.setDuration(2000);
        fadeInScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        fadeInScaleAnimation.setDuration(3000);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(2000);
        layout.startAnimation(fadeInAnimation);
    }

    /**
     * Chains the fade-in into the scaled fade-in, so the full sequence takes about 5000 ms (2000 +
     * 3000). The animation fields are null until startAnimations runs, so calling this first would
     * throw.
     */
    public void setAnimationListeners() {
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {





            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {



                layout.startAnimation(fadeInScaleAnimation);
            }
        });
        fadeInScaleAnimation.setAnimationListener(new Animation.AnimationListener() {



            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }

}
