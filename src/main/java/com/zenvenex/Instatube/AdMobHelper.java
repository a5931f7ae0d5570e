/*
 * Sets up the mobile ads library with the app id from resources, then loads banner and
 * interstitial ads. Each request is built the same way: when the static isDebug flag is set, the
 * request names this device as a test device, using an uppercase MD5 hex of the device's
 * ANDROID_ID. loadInterstitialAd must run before requestNewInterstitial, because it creates the
 * interstitial that the request loads into. Its close listener reloads, so a fresh ad is fetched
 * after each one is dismissed.
 */
package com.zenvenex.Instatube;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdMobHelper {

    Context context;
    InterstitialAd mInterstitialAd;

    /**
     * Static, so one setting applies to every helper and to both banner and interstitial requests.
     */
    public static boolean isDebug = false;

    public AdMobHelper(Context context){
        this.context = context;

        MobileAds.initialize(context, context.getString(R.string.admob_id));
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdView mAdView){
        AdRequest adRequest = null;
        if(isDebug) {
            adRequest = new AdRequest.Builder().addTestDevice(getDeviceID(context)).build();
        }else{
            adRequest = new AdRequest.Builder().build();
        }
        mAdView.loadAd(adRequest);
    }

    public void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.full_ads_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();//Load again
            }
        });
        requestNewInterstitial();
    }

    /**
     * Needs mInterstitialAd to have been created by loadInterstitialAd; the close listener calls
     * this again after every dismissal.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = null;
        if(isDebug) {
            adRequest = new AdRequest.Builder().addTestDevice(getDeviceID(context)).build();
            adRequest.isTestDevice(context);
        }else{
            adRequest = new AdRequest.Builder().build();
        }
        mInterstitialAd.loadAd(adRequest);
    }

    //FOR TESTING PURPOSE...
    public String getDeviceID(Context context){
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = md5(deviceId).toUpperCase();
        return deviceId;
    }

    private String md5(String s) {
        String string = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF turns each signed byte into 0 to 255, and the loop pads to two
            // digits: a byte of 10 gives "a", padded to "0a", and -1 gives "ff", so MD5's 16 bytes
            // give 32 characters.
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            string = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("DEVICE ID ERROR :", e.getMessage());
        }
        return string;
    }
}
