/*
 * A ScrollView that stops taking over a touch gesture once the gesture's total sideways travel
 * exceeds its total vertical travel, so the touch events go on to the child views instead. Totals
 * are reset at each finger-down and grow with every move event.
 */
package com.telroria.iserver.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{
    /**
     * These four fields hold state for the current gesture only and are meaningful only after an
     * ACTION_DOWN has reset them.
     */
    private float xLast;
    private float yLast;
    private float xDistance;
    private float yDistance;

    /**
     * Only the two-argument constructor exists, the one the layout inflater calls, so creating
     * this view in code also requires an AttributeSet argument.
     */
    public CustomScrollView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance=0;
                yDistance = 0;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX=ev.getX();
                final float curY=ev.getY();
                // Distances add absolute steps, so back-and-forth motion counts in full. For
                // example, moves of (+10, +3) then (+8, -2) give xDistance 18 and yDistance 5, and
                // the view stops intercepting.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast=curX;
                yLast=curY;

                // mostly horizontal drag: let the child handle it
                if (xDistance > yDistance) {
                    return false;
                }
            // There is no break after the if, so a move that is vertical-dominant or tied falls
            // through to super, which decides whether to start scrolling.
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
