package com.b.a.a;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.b.a.o;

/** Stand-in for the shrunk Volley toolbox entry point. */
public class n {

    /** A new started request queue, as Volley.newRequestQueue makes it. */
    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context));
    }
}
