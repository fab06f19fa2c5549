package com.b.a.a;

import com.android.volley.toolbox.JsonObjectRequest;
import com.b.a.p;
import com.b.a.u;

import org.json.JSONObject;

/** Stand-in for the shrunk JsonObjectRequest: Volley's own, with the shrunk listener types. */
public class k extends JsonObjectRequest {

    public k(int method, String url, JSONObject body, final p.b_2<JSONObject> listener,
             final p.a_2 errorListener) {
        super(method, url, body, listener::a, error -> errorListener.a(new u(error)));
    }
}
