/*
 * Stand-in for Google Mobile Ads (not served here): shows no ads and calls no server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
