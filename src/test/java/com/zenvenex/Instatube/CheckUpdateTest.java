/*
 * Tests the update check against remote values that publish writes to a JSON file named in the
 * remote.config property. One test follows launch through to the dialog's texts and the browser
 * intent; the other reruns checkUpdateInfo after each publish to check when a dialog appears, when
 * cancel shows, and what a failed fetch leaves.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class CheckUpdateTest extends AppTest {

    /** Publishes remote values, as the console would. */
    private static void publish(double version, boolean update, boolean required, boolean showToAll) throws IOException {
        File config = new File("target/remote-config-test.json");
        try (Writer out = new FileWriter(config)) {
            // version is a double, so 17 is written as 17.0 and the script value becomes
            // "go(17.0)", the text later expected in StaticVariables.script.
            out.write("{\"version_code\": " + version + ", \"is_update_available\": " + update
                    + ", \"is_require_update\": " + required + ", \"is_show_to_all\": " + showToAll
                    + ", \"update_url\": \"https://example.com/get\", \"update_message_title\": \"New version\""
                    + ", \"update_message\": \"Faster downloads\", \"update_button_text\": \"Get it\""
                    + ", \"script\": \"go(" + version + ")\"}");
        }
        System.setProperty("remote.config", config.getPath());
    }

    @Test
    public void updateDialogShowsTheRemoteTextsAndOpensTheUpdate() throws Exception {
        publish(17, true, false, false);
        MainActivity activity = startApp();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getTitle());
        assertEquals("Faster downloads", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        TextView action = dialog.findViewById(R.id.btnDialogAction);
        assertEquals("Get it", action.getText().toString());
        assertEquals("go(17.0)", StaticVariables.script);

        action.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/get"), browser.getData());
    }

    @Test
    public void dialogRulesAndAFailedFetch() throws Exception {
        publish(16, true, false, false);
        MainActivity activity = startApp();
        // Version 16 flagged as an update, neither required nor shown to all, gives no dialog at
        // launch.
        assertNull(ShadowDialog.getLatestDialog());

        publish(16, false, false, true);
        new CheckUpdate(activity).checkUpdateInfo();
        idle();
        Dialog shownToAll = ShadowDialog.getLatestDialog();
        // is_show_to_all brings up a dialog even with no update flagged, and cancel stays visible.
        assertEquals(View.VISIBLE, shownToAll.findViewById(R.id.btnCancel).getVisibility());

        publish(17, true, true, false);
        new CheckUpdate(activity).checkUpdateInfo();
        idle();
        Dialog required = ShadowDialog.getLatestDialog();
        // A new dialog object, not the one already on record.
        assertNotSame(shownToAll, required);
        // A required update hides cancel with INVISIBLE, so the button keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, required.findViewById(R.id.btnCancel).getVisibility());

        System.setProperty("remote.config", "target/no-such-config.json");
        // Emptied so the next assertion passes only if the script is set again.
        StaticVariables.script = "";
        new CheckUpdate(activity).checkUpdateInfo();
        idle();
        assertEquals("Fetch Failed", ShadowToast.getTextOfLatestToast());
        // The reads still ran, on the values activated before.
        assertNotSame(required, ShadowDialog.getLatestDialog());
        assertEquals("go(17.0)", StaticVariables.script);
    }
}
