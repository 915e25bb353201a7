/*
 * Steps FlipAnimation by hand at a 100 by 100 size, calling getTransformation at chosen times
 * instead of drawing a view tree. It checks which of two views is visible before and after the
 * half-way swap, both forward and reversed.
 */
package com.talverex.memorytest.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlipAnimationTest {

    /** Draws the flip at the given times after its start, as the view tree would. */
    private static void draw(FlipAnimation flipAnimation, long... times) {
        flipAnimation.initialize(100, 100, 100, 100);
        // Each call restarts at time 0, so the times passed are offsets into the 300 ms run.
        flipAnimation.setStartTime(0);
        for (long time : times) {
            flipAnimation.getTransformation(time, new Transformation());
        }
    }

    @Test
    public void swapsViewsHalfWayAndReverseTurnsBack() {
        View face = new View(RuntimeEnvironment.getApplication());
        View back = new View(RuntimeEnvironment.getApplication());
        back.setVisibility(View.GONE);

        FlipAnimation flipAnimation = new FlipAnimation(face, back);
        // At 100 ms the accelerate-decelerate curve gives 0.25, under one half, so nothing swaps;
        // at 200 ms it gives 0.75 and the swap happens.
        draw(flipAnimation, 100);
        assertEquals(View.VISIBLE, face.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        draw(flipAnimation, 200, 400);
        assertEquals(View.GONE, face.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        FlipAnimation reversed = new FlipAnimation(face, back);
        reversed.reverse();
        // 400 ms lies past the end, so the time is clamped to 1 and the reversed flip leaves face
        // showing and back gone.
        draw(reversed, 400);
        assertEquals(View.VISIBLE, face.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }
}
