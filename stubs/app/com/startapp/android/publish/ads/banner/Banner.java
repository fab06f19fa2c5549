package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Plain stand-in for the StartApp banner: an empty view, as no ad server answers here. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
