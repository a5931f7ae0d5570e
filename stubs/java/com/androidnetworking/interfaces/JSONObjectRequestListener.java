/*
 * Stand-in for Fast Android Networking (not served here): posts forms over HTTP and reads JSON replies.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
