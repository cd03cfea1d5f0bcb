package com.eldatix.eldatix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarmupTest {
    @Test
    public void app() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
    }
}
