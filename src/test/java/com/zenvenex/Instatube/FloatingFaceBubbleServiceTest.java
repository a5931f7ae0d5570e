/*
 * Tests the bubble service from boot onward: boot sends ACTION_BOOT_COMPLETED, expects that to
 * start FloatingFaceBubbleService, and creates the service from the started intent, which adds the
 * bubble. overlays reads the views added to the window manager, and touch sends synthetic events
 * to check that a tap opens MainActivity in a new task, a drag moves the bubble by the finger's
 * offset, and destroy removes it.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class FloatingFaceBubbleServiceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<View> overlays() {
        return Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(Context.WINDOW_SERVICE)).getViews();
    }

    /** The service as the host creates it after the boot broadcast. */
    private ServiceController<FloatingFaceBubbleService> boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingFaceBubbleService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(FloatingFaceBubbleService.class, started).create();
    }

    private static void touch(View view, int action, float x, float y) {
        // obtain(downTime, eventTime, action, x, y, metaState), with both times and the meta state
        // set to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void bubbleIsUpAfterBootAndATapOpensTheApp() {
        boot();
        View bubble = overlays().get(0);
        assertEquals(ImageView.class, bubble.getClass());

        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same point never pass the touch slop, so this is a tap.
        touch(bubble, MotionEvent.ACTION_UP, 10, 10);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void dragMovesTheBubbleAndDestroyRemovesIt() {
        ServiceController<FloatingFaceBubbleService> service = boot();
        View bubble = overlays().get(0);
        WindowManager.LayoutParams before = (WindowManager.LayoutParams) bubble.getLayoutParams();
        int x = before.x, y = before.y;

        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of (100, 50) passes the slop, so the bubble follows by exactly that offset.
        touch(bubble, MotionEvent.ACTION_MOVE, 110, 60);
        touch(bubble, MotionEvent.ACTION_UP, 110, 60);
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(x + 100, moved.x);
        assertEquals(y + 50, moved.y);
        // A drag ends without opening the app.
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        assertFalse(overlays().contains(bubble));
    }
}
