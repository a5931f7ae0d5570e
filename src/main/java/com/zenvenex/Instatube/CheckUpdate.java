/*
 * Fetches remote config values that describe an app update notice, copies them into a
 * MessageDialogContainer, and shows MessageDialog when the notice applies. checkUpdateInfo runs
 * the fetch asynchronously, with a completion listener bound to the activity. The same listener
 * also stores a script string in StaticVariables.script for other code to read. A failed fetch
 * shows a toast, but the listener still reads values, which then come from the last activated
 * config or the library defaults.
 */
package com.zenvenex.Instatube;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class CheckUpdate {
    AppCompatActivity context;
    MessageDialogContainer dialogContainer;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    public CheckUpdate(AppCompatActivity context){
        this.context = context;

    }


    public void checkUpdateInfo(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        dialogContainer = new MessageDialogContainer();
        // cacheExpiration is 3600 secs
        long cacheExpiration = 3600;
        // Developer mode is switched off a few lines above, so this check keeps the one-hour
        // cache, and values fetched within the last 3600 seconds are reused instead of being
        // fetched again.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation makes the fetched values visible to the get calls below;
                            // without it they would keep returning the previously active set.
                            mFirebaseRemoteConfig.activateFetched();

                        } else {
                            Toast.makeText(context, "Fetch Failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Every remote key name comes from a string resource, so the keys read
                        // here are set in resources, not in this code.
                        dialogContainer.setVersionCode(mFirebaseRemoteConfig.getDouble(context.getString(R.string.TAG_VersionCode)));
                        dialogContainer.setUpdateAvailable(mFirebaseRemoteConfig.getBoolean(context.getString(R.string.TAG_IsUpdateAvailable)));
                        dialogContainer.setRequireUpdate(mFirebaseRemoteConfig.getBoolean(context.getString(R.string.TAG_IsRequireUpdate)));
                        dialogContainer.setUpdateURL(mFirebaseRemoteConfig.getString(context.getString(R.string.TAG_UpdateURL)));
                        dialogContainer.setUpdateMessageTitle(mFirebaseRemoteConfig.getString(context.getString(R.string.TAG_UpdateMessageTitle)));
                        dialogContainer.setUpdateMessage(mFirebaseRemoteConfig.getString(context.getString(R.string.TAG_UpdateMessage)));
                        dialogContainer.setUpdateButtonText(mFirebaseRemoteConfig.getString(context.getString(R.string.TAG_UpdateButtonText)));
                        dialogContainer.setShowToAll(mFirebaseRemoteConfig.getBoolean(context.getString(R.string.TAG_IsShowToAll)));

                        // The dialog shows when the remote version is above 16.0 and an update is
                        // flagged, or whenever show-to-all is set; for example, version 17 with
                        // the update flag false shows nothing unless show-to-all is true.
                        if ((dialogContainer.getVersionCode() > 16.0 && dialogContainer.isUpdateAvailable())
                                || dialogContainer.isShowToAll()){
                            MessageDialog.showDialog(context,dialogContainer);
                        }

                        StaticVariables.script = mFirebaseRemoteConfig.getString(context.getString(R.string.TAG_Script));

                        Log.d("Message Container : ", dialogContainer.toString());

                    }
                });
    }
}
