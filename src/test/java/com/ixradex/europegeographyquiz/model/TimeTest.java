/*
 * Checks that Time counts down a second at a time, borrowing from the minutes, and prints both
 * parts as two digits.
 */
package com.ixradex.europegeographyquiz.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class TimeTest {

    @Test
    public void countdownBorrowsAMinuteAndPrintsTwoDigits() {
        Time time = new Time(1, 0);
        time.decrement();
        assertEquals("00:59", time.toString());
        // Fifty-eight more steps take 00:59 to 00:01, and one more gives a Time equal to Time(0,
        // 0).
        for (int i = 0; i < 58; i++) {
            time.decrement();
        }
        assertEquals("00:01", time.toString());
        assertNotEquals(new Time(0, 0), time);
        time.decrement();
        assertEquals(new Time(0, 0), time);
    }
}
