/*
 * Tests the feedback form against a server in a separate JVM, run from stubs/FeedbackServer.java,
 * which prints one line per post it gets. Each test waits for the server's listening line,
 * launches the app and opens the form from the menu; submit fills the fields and taps the button,
 * the test reads what the server received, and awaitReply drains the main looper while the reply
 * arrives from another thread.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class FeedbackTest extends AppTest {
    private Process server;
    private BufferedReader serverOutput;
    private MainActivity activity;

    @Before
    public void startServerAndForm() throws Exception {
        // The java launcher runs the source file directly; merging stderr into stdout lets the
        // server's errors appear in serverOutput.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/FeedbackServer.java")
                .redirectErrorStream(true).start();
        serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // Blocks on the first line, so no post is made before the server is up.
        assertTrue(serverOutput.readLine().startsWith("listening on"));
        activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menuFeedback);
        idle();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        // Waiting for the exit means the next test's server starts only once this one is gone.
        server.waitFor();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void submit(String email, String name, String message) {
        field(R.id.etEmail).setText(email);
        field(R.id.etName).setText(name);
        field(R.id.etMessage).setText(message);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    /** Lets the reply, which the networking thread posts, reach the main thread. */
    private void awaitReply() throws InterruptedException {
        // 40 rounds of 50 ms give the reply about two seconds, idling after each sleep so a posted
        // reply runs.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void filledFormIsPostedAndCleared() throws Exception {
        submit("ann@example.com", "Ann", "Works well");
        assertEquals("feedback {email=ann@example.com, name=Ann, text=Works well, app=instagram}", serverOutput.readLine());
        awaitReply();
        assertEquals(activity.getString(R.string.msg_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.etEmail).getText().toString());
        assertEquals("", field(R.id.etMessage).getText().toString());
    }

    @Test
    public void emptyNameTakesTheFocusAndAnErrorReplyKeepsTheText() throws Exception {
        submit("ann@example.com", "", "Works well");
        // An empty name stops the submit and moves focus to that field.
        assertTrue(field(R.id.etName).isFocused());

        submit("ann@example.com", "Ann", " ");
        // The server's first line is this post: the one without a name was never sent.
        assertEquals("incomplete {email=ann@example.com, name=Ann, text= , app=instagram}", serverOutput.readLine());
        awaitReply();
        assertEquals("Ann", field(R.id.etName).getText().toString());
        // A whitespace-only message is still posted; after the server's incomplete answer the form
        // keeps its text and no sent toast shows.
        assertNotEquals(activity.getString(R.string.msg_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheReplyStillTellsItWasSent() throws Exception {
        submit("ann@example.com", "Ann", "Works well");
        // Leaves the form before the reply comes, which must still end in the sent toast.
        activity.onBackPressed();
        idle();
        assertTrue(serverOutput.readLine().startsWith("feedback"));
        awaitReply();
        assertEquals(activity.getString(R.string.msg_sent), ShadowToast.getTextOfLatestToast());
    }
}
