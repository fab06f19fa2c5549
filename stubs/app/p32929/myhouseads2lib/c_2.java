package p32929.myhouseads2lib;

import android.widget.LinearLayout;

/** Stand-in for the house-ads library's listener, named as the shrinker left it. */
public interface c_2 {

    /** A banner layout to fill. */
    void a(LinearLayout linearLayout);

    /** An ad loaded. */
    void a();

    /** The interstitial was closed. */
    void b();

    /** The ad failed to load. */
    void c();
}
