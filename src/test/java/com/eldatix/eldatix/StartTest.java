package com.eldatix.eldatix;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityStart;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends TestApp {

    @Test
    public void launchChecksComponentsAndSettlesMode() throws Exception {
        install("5", "8");
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        assertTrue(app().isOptionOne());
        assertTrue(app().isOptionThree());
        assertFalse(app().isOptionTwo());
        assertEquals("JapEng", app().getMode());
        assertEquals("1.0", ((TextView) start.findViewById(R.id.version_text)).getText().toString());
    }
}
