/*
 * Robolectric tests build activity W step by step with an ActivityController, moving the main
 * looper clock to check what W shows and when it hands over to MainActivity. One test runs with
 * the network up, the other with the network down.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Moves the main looper's clock forward and runs everything due by then.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks that the next started activity is MainActivity and that the splash activity is
     * finishing.
     */
    private static void assertHandedOverToMain(W splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAnimatesThenHandsOverAfterTheAdError() {
        // Only create has run here, so the checks below see the state before start and resume.
        ActivityController<W> controller = Robolectric.buildActivity(W.class).create();
        W splash = controller.get();
        int background = shadowOf(splash.backgroundImage.getDrawable()).getCreatedFromResId();
        // Either of the two background drawables is accepted.
        assertTrue(background == R.drawable.bggg || background == R.drawable.bggg2);
        assertTrue(splash.contentLayout.getAnimation() instanceof AlphaAnimation);
        assertEquals(2000, splash.contentLayout.getAnimation().getDuration());
        // With Robolectric's default active network, no fallbackAd exists after create.
        assertNull(splash.fallbackAd);

        // Robolectric runs the animations through to their end, moving the clock past the
        // interstitial's error (about 500 ms) and the fallback's 2 s wait.
        controller.start().postCreate(null).resume().visible();
        // A short idle is enough, because by now the animations have already moved the clock past
        // both waits.
        idleFor(100);
        assertTrue(splash.contentLayout.getAnimation() instanceof AnimationSet);
        assertEquals(View.VISIBLE, splash.loadingIcon.getVisibility());
        assertEquals(View.VISIBLE, splash.loadingText.getVisibility());
        assertTrue(splash.loadingIcon.getAnimation() instanceof RotateAnimation);
        assertHandedOverToMain(splash);
    }

    @Test
    public void withoutNetworkTheFallbackRunsAtOnceAndNoSpinnerShows() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, fallbackAd is already set during create.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<W> controller = Robolectric.buildActivity(W.class).create();
        assertNotNull(controller.get().fallbackAd);
        controller.start().postCreate(null).resume().visible();
        // 2100 ms covers the fallback's 2 s wait.
        idleFor(2100);
        assertHandedOverToMain(controller.get());
        assertTrue(controller.get().contentLayout.getAnimation() instanceof AnimationSet);
        // Without a network the loading icon is never made visible.
        assertFalse(controller.get().loadingIcon.getVisibility() == View.VISIBLE);
    }
}
