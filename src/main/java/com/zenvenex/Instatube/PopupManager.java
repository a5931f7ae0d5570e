/*
 * Shows a centered popup inflated from a given layout over the activity's mainRl view, and can
 * wire two image buttons in that layout to open profile links. getInstance builds a new manager on
 * each call, holding only the activity. Showing is deferred by posting to rl, so showAtLocation
 * runs after the caller returns, while the button wiring happens at once on the inflated view.
 */
package com.zenvenex.Instatube;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class PopupManager {
    AppCompatActivity context;

    public PopupManager(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * No caching: each call returns a fresh manager for the given activity.
     */
    public static PopupManager getInstance(AppCompatActivity context) {
        PopupManager popupManager = new PopupManager(context);
        return popupManager;
    }

    /**
     * When isContainEvents is true, the layout must contain imgbtnFacebook and imgbtnTwitter,
     * because setButtonEvents looks them up and sets listeners on them.
     */
    public void showPopupWindow(int layout, boolean isContainEvents) {
        final RelativeLayout rl = (RelativeLayout) context.findViewById(R.id.mainRl);
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the XML root's layout parameters are not applied; the size comes from
        // the WRAP_CONTENT values below.
        View customView = inflater.inflate(layout, null);
        final PopupWindow mPopupWindow = new PopupWindow(
                customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

// Closes the popup window when touch outside of it
        mPopupWindow.setAnimationStyle(R.style.PopUpAnimation);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable lets the back key dismiss the popup; on older platform versions, outside-touch
        // dismissal also needs a background drawable, which is set next.
        mPopupWindow.setFocusable(true);
// Removes default background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rl.post(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
            }
        });

        if (isContainEvents) {
            setButtonEvents(customView);
        }

    }

    private void setButtonEvents(View view) {
        ImageButton imgbtnFacebook = (ImageButton) view.findViewById(R.id.imgbtnFacebook);
        imgbtnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prefer the Facebook app, fall back to the browser
                try {
                    // startActivity throws if no app handles this scheme; the catch then opens the
                    // web page instead.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000/"));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                    context.startActivity(browserIntent);
                }
            }
        });
        ImageButton imgbtnTwitter = (ImageButton) view.findViewById(R.id.imgbtnTwitter);
        imgbtnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A web link only, with no app-scheme attempt first.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleaccount"));
                context.startActivity(browserIntent);
            }
        });
    }
}
