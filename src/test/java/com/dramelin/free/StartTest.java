package com.dramelin.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void guideStarts() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void mainStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(false, activity.isFinishing());
    }
}
