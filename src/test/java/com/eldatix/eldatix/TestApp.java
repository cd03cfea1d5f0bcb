package com.eldatix.eldatix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import componentshost.SampleData;

/**
 * Base of the app's tests: installs sample components where the app looks for them and runs its
 * background tasks on the test thread, so a task is done once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestApp {

    @Before
    public void runBackgroundTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static Global app() {
        return (Global) RuntimeEnvironment.getApplication();
    }

    /** Writes the given components ("1", "3", "5", "kanjiStroke.ttf"…) into the app's external files dir. */
    protected static File install(String... components) throws Exception {
        File dir = app().getExternalFilesDir(null);
        for (String component : components) {
            SampleData.write(component, dir);
        }
        return dir;
    }

    /** Runs everything posted to the main looper, background tasks included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
