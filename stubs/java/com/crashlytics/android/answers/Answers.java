/*
 * Stand-in for Fabric Answers (not served here): sends nothing anywhere and writes each event to the
 * Android log under the tag Answers.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
