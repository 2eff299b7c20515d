/*
 * Turns a mostly horizontal fling into a call to onSwipeLeft or onSwipeRight, which do nothing
 * until a subclass overrides them; other gestures trigger nothing.
 */
package zenrevik.app.radiance.zenrevik.Helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into onSwipeLeft or onSwipeRight.
 */
public class SwipeHelper implements View.OnTouchListener
{
    /**
     * Pixels for the distance and pixels per second for the velocity; a fling must reach both and
     * also be wider than it is tall.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector mGestureDetector;

    public SwipeHelper(Context context)
    {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent event)
            {
                // A gesture is only followed to its fling when its first touch is taken
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
            {
                float distanceX = end.getX() - start.getX();
                float distanceY = end.getY() - start.getY();

                // Example: a fling from x 300 to 180 with 20 px of vertical drift has a horizontal
                // distance of 120, so it fires unless its horizontal speed is under 100.
                if (Math.abs(distanceX) < Math.abs(distanceY) || Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY)
                    return false;

                // A negative distance means the finger moved to the left.
                if (distanceX < 0)
                    onSwipeLeft();
                else
                    onSwipeRight();

                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return mGestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {}

    public void onSwipeRight() {}
}
