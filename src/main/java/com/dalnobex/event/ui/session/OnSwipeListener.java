/*
 * Turns a fling gesture into one of four directions, based on the angle between its start and end
 * points, and hands that direction to an overridable callback whose return value becomes onFling's
 * result. onFling measures the angle through getAngle, Direction.fromAngle picks the 90-degree
 * sector, and onSwipe dispatches to the matching callback. The base callbacks all return false, so
 * a fling counts as consumed only when a subclass overrides the matching method and returns true.
 */
package com.dalnobex.event.ui.session;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener
{
    private static final float SWIPE_VELOCITY_THRESHOLD = 200.0f;
    private static final int SWIPE_THRESHOLD = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;

    private double getAngle(float x1, float y1, float x2, float y2)
    {
        // The y difference is reversed because screen y grows downward, and the result is shifted
        // into the range 0 to 360 degrees. For example, a drag straight up by 100 gives atan2(100,
        // 0) = 90 degrees, then 90 + 180 = 270, then 270 + 180 = 450, and 450 % 360 = 90. A drag
        // straight right gives 0.
        double argument = (Math.atan2(y1 - y2, x2 - x1) + Math.PI) * 180 / Math.PI + 180;
        return argument % 360;
    }

    private Direction getDirection(float x1, float y1, float x2, float y2)
    {
        double angle = getAngle(x1, y1, x2, y2);
        return Direction.fromAngle(angle);
    }

    private boolean onSwipe(Direction direction)
    {
        switch(direction)
        {
            case up:
                return onSwipeTop();
            case down:
                return onSwipeBottom();
            case left:
                return onSwipeLeft();
            // Direction.right is handled by the default branch.
            default:
                return onSwipeRight();
        }
    }

    public boolean onSwipeLeft()
    {
        return false;
    }

    public boolean onSwipeRight()
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean result = false;
        // Velocity and distance are never checked, so only the direction matters. Any exception,
        // such as one from a null start event, is printed and the fling is reported as not
        // consumed.
        try
        {
            float x1 = e1.getX();
            float y1 = e1.getY();

            float x2 = e2.getX();
            float y2 = e2.getY();

            Direction direction = getDirection(x1, y1, x2, y2);
            result = onSwipe(direction);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public boolean onSwipeBottom()
    {
        return false;
    }

    public boolean onSwipeTop()
    {
        return false;
    }

    public enum Direction
    {
        up("Up"),
        down("Down"),
        left("Left"),
        right("Right");

        private final String direction;

        Direction(String direction)
        {
            this.direction = direction;
        }

        public static Direction fromAngle(double angle)
        {
            // The sectors are half-open: [45, 135) is up, [0, 45) and [315, 360) are right, [225,
            // 315) is down, and the rest, [135, 225), is left. So an angle of exactly 45 counts as
            // up.
            if(Direction.isInRange(angle, 45, 135))
            {
                return Direction.up;
            }
            else if(Direction.isInRange(angle, 0, 45) || Direction.isInRange(angle, 315, 360))
            {
                return Direction.right;
            }
            else if(Direction.isInRange(angle, 225, 315))
            {
                return Direction.down;
            }
            else
            {
                return Direction.left;
            }
        }

        private static boolean isInRange(double angle, float init, float end)
        {
            // The lower bound is inclusive and the upper bound is exclusive, so each boundary
            // angle belongs to exactly one sector.
            return (angle >= init) && (angle < end);
        }

        @Override
        public String toString()
        {
            return direction;
        }
    }
}
