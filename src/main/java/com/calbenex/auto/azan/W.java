/*
 * A splash activity that plays a welcome animation while it tries to show an interstitial ad, then
 * opens MainActivity and finishes. With a network it loads the com.facebook.ads interstitial,
 * shows it once loaded and moves on when it is dismissed. A load error, or no network at all,
 * switches to showFallbackAd, whose callbacks also lead to MainActivity. The animation chain runs
 * fade-in, then fade-in-scale, then a spinning loading icon when online.
 */
package com.calbenex.auto.azan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import java.util.Random;

import p32929.myhouseads2lib.b_2;

public class W extends android.support.v7.app.AppCompatActivity {

    LinearLayout contentLayout;
    ImageView backgroundImage;
    ImageView loadingIcon;
    TextView loadingText;

    private Animation  fadeInAnimation, fadeOutAnimation,fadeInScaleAnimation;

    b_2 fallbackAd;

    private InterstitialAd interstitialAd;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    static String welcomeText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w);

        b_2.a(getApplicationContext());
        b_2.a(10);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {

            // Together the two version checks cover every SDK level, so initialize runs once in
            // either case.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                AudienceNetworkAds.initialize(this);
            }

            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
                AudienceNetworkAds.initialize(this);
            }
            loadingIcon = findViewById(R.id.imageView4);
            loadingText = findViewById(R.id.loadad);


            interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // The activity moves on only after dismissal, so the splash stays until the ad
                    // is closed.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError error) {

                    // No MainActivity start here; moving on is left to showFallbackAd's callbacks.
                    showFallbackAd();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // If isAdLoaded is false at this point, the activity moves on at once instead
                    // of waiting.
                    if (interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                    }else {
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        finish();
                    }



                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            interstitialAd.setAdListener(interstitialAdListener);

            // Stored in the field that showAdMobInterstitial() reads, so it must be assigned
            // before that listener can fire.
            adMobInterstitial = createAdMobInterstitial();


            // isNetworkAvailable also counts a network that is still connecting, so a load can
            // start before the connection completes.
            if (isNetworkAvailable()) {
                try {

                    interstitialAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showFallbackAd();
            }


            contentLayout = findViewById(R.id.linearLayout);
            backgroundImage = findViewById(R.id.image);
            Random rand=new Random();
            // nextInt(2) returns 0 or 1 with equal chance: 1 picks bggg2 and 0 picks bggg.
            int bgimg=rand.nextInt(2);
            if(bgimg==1){
                backgroundImage.setImageResource(R.drawable.bggg2);
            }else{
                backgroundImage.setImageResource(R.drawable.bggg);
            }
            // The listeners are attached right after the fade-in starts; they still catch its end,
            // because the animation only advances on later frames.
            startFadeIn();

            setAnimationListeners();
        }catch (Exception ex){

        }
    }

    /**
     * Builds a new b_2 on every call and registers the callbacks below on it.
     */
    public void showFallbackAd() {
        fallbackAd = new b_2(this, "http://houseads.example/ad/index.php");
        fallbackAd.a("developer@mail.example");
        fallbackAd.b(getResources().getString(R.string.app_name) + " Download Link = ");
        fallbackAd.a(true);
        fallbackAd.c();
        fallbackAd.a(new p32929.myhouseads2lib.c_2() {
            @Override
            public void a(LinearLayout linearLayout) {

            }

            @Override
            public void a() {
                // Calls b(this) only when the static flag b_2.c is true; otherwise this callback
                // does nothing.
                if (b_2.c) {
                    W.this.fallbackAd.b(W.this);
                }
            }

            @Override
            public void b() {
                // Moves on to MainActivity at once.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }

            @Override
            public void c() {

                // Waits 2000 ms on the looper of the thread running this callback before moving
                // on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }, 2000);

            }
        });
    }



    private void startFadeIn(){

        try {

            // setDuration overrides any duration in the animation resources: 2000 ms fade-in, 3000
            // ms fade-in-scale and 2000 ms fade-out.
            fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
            fadeInAnimation.setDuration(2000);
            fadeInScaleAnimation = AnimationUtils.loadAnimation(this,R.anim.welcome_fade_in_scale);
            fadeInScaleAnimation.setDuration(3000);

            fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
            fadeOutAnimation.setDuration(2000);



            backgroundImage.startAnimation(fadeInAnimation);
            // Both views share one Animation object, so they run in step.
            contentLayout.startAnimation(fadeInAnimation);

        }catch (Exception ex){

        }
    }

    public void setAnimationListeners() {

        try {

            // Chains the steps: when the fade-in ends, both views start fade-in-scale.
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    backgroundImage.startAnimation(fadeInScaleAnimation);
                    contentLayout.startAnimation(fadeInScaleAnimation);
                }
            });

            fadeInScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Offline, the loading icon stays hidden; only the ad listeners or the
                    // fallback callbacks move the activity on.
                    if (isNetworkAvailable()) {
                        try {
                            loadingIcon.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.VISIBLE);
                            startRotation();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            });

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
        }catch (Exception ex){

        }
    }

    public void startRotation(){
        try {
            // One full turn about the icon's centre every 700 ms at constant speed, repeating
            // without end.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(700);
            loadingIcon.setAnimation(rotate);
            loadingIcon.startAnimation(rotate);
        }catch (Exception ex){

        }
    }

    /**
     * In the listener, onAdLoaded() shows the ad, onAdFailedToLoad(int) leaves for MainActivity
     * after 2000 ms, and onAdClosed() leaves at once.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                showAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        return adMobInterstitial;
    }

    private void showAdMobInterstitial() {
        // The ad is shown only when isLoaded() reports true. Otherwise nothing happens here.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

}
