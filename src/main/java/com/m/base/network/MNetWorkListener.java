/*
 * Joins Volley's success and error callbacks in one abstract type, so a single object can serve as
 * both listeners of a request.
 */
package com.m.base.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * General network monitor
 */
public abstract class MNetWorkListener<T>
    implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public abstract void onResponse(T response);

    @Override
    public abstract void onErrorResponse(VolleyError error);

}
