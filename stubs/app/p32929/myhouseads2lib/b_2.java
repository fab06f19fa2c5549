package p32929.myhouseads2lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the house-ads library, named as the shrinker left it. There is no ad server
 * here: every load fails, later on the main looper, in the listener's c(), and c stays false.
 */
public class b_2 {

    /** Whether an ad loaded. */
    public static boolean c = false;

    private final Activity activity;
    private c_2 listener;

    public static void a(Context context) {
    }

    public static void a(int count) {
    }

    /** Shows a house banner in the layout: without an ad there is none to show. */
    public static void a(int count, LinearLayout layout, Context context, int height) {
    }

    public b_2(Activity activity, String adUrl) {
        this(activity, adUrl, null, 0);
    }

    public b_2(Activity activity, String adUrl, LinearLayout layout, int height) {
        this.activity = activity;
    }

    /** Sets the developer's e-mail address. */
    public void a(String email) {
    }

    public void a(int count, int height) {
    }

    /** Sets the share text. */
    public void b(String shareText) {
    }

    public void a(boolean enabled) {
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: the load fails, so the listener's c() runs on the main looper. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.c();
                }
            }
        });
    }

    /** Shows the interstitial; with nothing to show it is closed at once. */
    public void b(Activity activity) {
        if (listener != null) {
            listener.b();
        }
    }

    /** The exit: leaves the activity this was made with. */
    public void a() {
        activity.finish();
    }
}
