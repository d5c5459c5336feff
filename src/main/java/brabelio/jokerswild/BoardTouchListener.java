/*
 * Turns a finger-down touch on the board image into a region index in the shared static
 * MySettings.button, which game code then reads. It keeps no state of its own, and it relies on
 * CanvasRenderer.regions already holding eight rectangles.
 */
package brabelio.jokerswild;

import android.view.MotionEvent;
import android.view.View;

import app.ui.CanvasRenderer;

// Record which touch region was pressed
public final class BoardTouchListener implements View.OnTouchListener {
    public final MyApp app;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN updates the index, so moves and lifts leave the last value in place.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            int counter;
            float x = motionEvent.getX(), y = motionEvent.getY();
            // 8 means no region touched
            MySettings.button = 8;
            // Regions are tested in order 0 to 7 and the first match wins, so where rectangles
            // overlap the lower index is kept; edges count as inside.
            for (counter = 0; counter <= 7; counter++)
            {
                if (CanvasRenderer.regions[counter].left <= x &&
                    CanvasRenderer.regions[counter].top <= y &&
                    x <= CanvasRenderer.regions[counter].right &&
                    y <= CanvasRenderer.regions[counter].bottom)
                {
                    MySettings.button = counter;
                    break;
                }
            }
        }
        // Returning true consumes every event, including ones that are not ACTION_DOWN.
        return (true);
    }

    public BoardTouchListener(MyApp app) {
        this.app = app;
    }
}
