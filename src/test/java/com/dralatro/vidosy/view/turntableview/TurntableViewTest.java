/*
 * Plain JUnit checks of the static indexAt with six slices: angle 0 gives slice 0, 30 gives 5, 90
 * gives 4, 390 matches 30, and −30 gives 0.
 */
package com.dralatro.vidosy.view.turntableview;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TurntableViewTest {
    @Test
    public void theSliceUnderThePointerFollowsTheTurn() {
        assertEquals(0, TurntableView.indexAt(0, 6));
        assertEquals(5, TurntableView.indexAt(30, 6));
        assertEquals(4, TurntableView.indexAt(90, 6));
        assertEquals(5, TurntableView.indexAt(390, 6));
        assertEquals(0, TurntableView.indexAt(-30, 6));
    }
}
