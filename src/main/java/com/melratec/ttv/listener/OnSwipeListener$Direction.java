/*
 * Maps a swipe angle in degrees to a direction label, returned as a string such as "Direction.up"
 * rather than as an enum constant.
 */
package com.melratec.ttv.listener;

public enum OnSwipeListener$Direction{
    up,
    down,
    left,
    right;

    public static String fromAngle(double angle) {
        if(inRange(angle, 45, 135)) {
            return "Direction.up";
        }
        else if(inRange(angle, 0,45) || inRange(angle, 315, 360)) {
            return "Direction.right";
        }
        else if(inRange(angle, 225, 315)) {
            return "Direction.down";
        }
        else {
            return "Direction.left";
        }
    }

    /**
     * The range is half-open, so 45 counts as up, and 135 falls through every check to left.
     */
    private static boolean inRange(double angle, float init, float end) {
        return (angle >= init) && (angle < end);
    }
}
