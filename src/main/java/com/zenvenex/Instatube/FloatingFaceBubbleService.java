/*
 * Service that adds an ImageView overlay to the window manager when created and removes it when
 * destroyed. Its touch listener follows each gesture from down to up: movement past the touch slop
 * drags the overlay by rewriting the shared layout params, and an up with no drag starts
 * MainActivity. That one params object, shared by the listener and both window manager calls, is
 * the only record of the bubble's position.
 */
package com.zenvenex.Instatube;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Keeps a face bubble above other apps at the screen's left edge. Dragging moves it; a tap opens
 * the app.
 */
public class FloatingFaceBubbleService extends Service {
    private WindowManager windowManager;
    private ImageView bubble;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        bubble = new ImageView(this);
        bubble.setImageResource(R.drawable.face_bubble);

        // From Android O on, overlays use TYPE_APPLICATION_OVERLAY in place of TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app beneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP | LEFT, x and y are offsets from the top-left corner, so the bubble starts at
        // (0, 100).
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        bubble.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw finger position captured at ACTION_DOWN, plus whether the
            // current gesture has become a drag.
            int startX, startY;
            float touchX, touchY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = params.x;
                        startY = params.y;
                        // Raw screen coordinates are used because the view moves under the finger,
                        // which would shift view-relative ones.
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - touchX);
                        int dy = (int) (event.getRawY() - touchY);
                        // Sticky for the whole gesture: with a slop of 8, dx = 5 moves nothing,
                        // while dx = 100 sets x to startX + 100, and the gesture stays a drag even
                        // if the finger comes back.
                        moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                        if (moved) {
                            params.x = startX + dx;
                            params.y = startY + dy;
                            windowManager.updateViewLayout(bubble, params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // NEW_TASK is required to start an activity from a service context.
                            startActivity(new Intent(FloatingFaceBubbleService.this, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
        windowManager.addView(bubble, params);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(bubble);
        super.onDestroy();
    }
}
