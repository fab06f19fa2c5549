package com.b.a;

import com.android.volley.VolleyError;

/** Stand-in for the shrunk VolleyError, wrapping Volley's own. */
public class u extends VolleyError {

    public u(VolleyError error) {
        super(error);
    }
}
