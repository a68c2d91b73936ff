package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tour, opened from the hub's menu: arrows move the selected dot within pages 1 to 5. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    private static final int[] DOTS = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5};

    /** The page whose dot is selected, checking that exactly one is. */
    private static int page(TourActivity tour) {
        int page = 0;
        for (int i = 0; i < DOTS.length; i++) {
            int drawable = shadowOf(((ImageView) tour.findViewById(DOTS[i])).getDrawable()).getCreatedFromResId();
            if (drawable == R.drawable.bread_select) {
                assertEquals(0, page);
                page = i + 1;
            } else {
                assertEquals(R.drawable.bread_unselect, drawable);
            }
        }
        return page;
    }

    @Test
    public void previousStaysOnFirstPageAndNextMoves() {
        TourActivity tour = PagesTest.open(TourActivity.class, null, R.id.menu_tour);
        assertEquals(1, page(tour));
        tour.findViewById(R.id.l_arrow).performClick();
        assertEquals(1, page(tour));
        tour.findViewById(R.id.r_arrow).performClick();
        assertEquals(2, page(tour));
    }

    @Test
    public void nextStaysOnLastPageAndPreviousMoves() {
        TourActivity tour = PagesTest.open(TourActivity.class, null, R.id.menu_tour);
        for (int i = 0; i < 5; i++) {
            tour.findViewById(R.id.r_arrow).performClick();
        }
        assertEquals(5, page(tour));
        tour.findViewById(R.id.l_arrow).performClick();
        assertEquals(4, page(tour));
    }
}
