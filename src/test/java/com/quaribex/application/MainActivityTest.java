package com.quaribex.application;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opens() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(MainActivity.tabHost);
        assertNotNull(MainActivity.loginPreferences);
    }
}
