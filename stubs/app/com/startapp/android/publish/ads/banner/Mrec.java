package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Plain stand-in for the StartApp medium rectangle: an empty view, as no ad server answers here. */
public class Mrec extends FrameLayout {

    public Mrec(Context context) {
        super(context);
    }
}
