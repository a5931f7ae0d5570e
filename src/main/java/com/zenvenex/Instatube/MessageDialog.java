/*
 * Shows an update notice built from a MessageDialogContainer: title, message, an action button
 * that opens the container's URL, and a cancel button. When the update is required, the cancel
 * button is hidden and an outside touch cancels the dialog; any cancel, including the back key,
 * finishes the calling activity.
 */
package com.zenvenex.Instatube;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog {
    /**
     * The context must be an Activity, because the cancel listener casts it in order to finish it.
     */
    public static void showDialog(final Context context, final MessageDialogContainer dialogContainer) {
        final Dialog dialog = new Dialog(context);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
        dialog.setCanceledOnTouchOutside(dialogContainer.isRequireUpdate());
        dialog.setTitle(dialogContainer.getUpdateMessageTitle());
        dialog.setContentView(R.layout.message_dialog);

        TextView tv = (TextView) dialog.findViewById(R.id.tvMessage);
        tv.setText(dialogContainer.getUpdateMessage());

        Button btnButton = (Button) dialog.findViewById(R.id.btnDialogAction);
        btnButton.setText(dialogContainer.getUpdateButtonText());
        btnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL leaves the button doing nothing and the dialog stays open.
                if (!dialogContainer.getUpdateURL().isEmpty()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogContainer.getUpdateURL()));
                    context.startActivity(browserIntent);
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        if (dialogContainer.isRequireUpdate()) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnCancel.setVisibility(View.INVISIBLE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so this closes the dialog without
                // finishing the activity.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
