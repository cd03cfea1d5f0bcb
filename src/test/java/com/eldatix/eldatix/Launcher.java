/*
 * Starts the app once against a local ComponentsHost and saves a picture of the first screen. The
 * host's URL is committed to the "Download server" preferences before any activity exists. The
 * launcher activity is then found through the package manager and built by Robolectric. The test
 * polls until no progress dialog is showing, for at most 600 rounds, then draws the decor view
 * into a bitmap and writes it as a PNG, stopping the host in every case.
 */
package com.eldatix.eldatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import componentshost.ComponentsHost;

/**
 * Starts the program (README "Start"): the components-host stand-in as download server, then the
 * manifest's launcher activity as the system starts it; writes a PNG of the screen. No assertions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ComponentsHost host = ComponentsHost.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the server URL is stored before the launcher
            // activity reads its preferences.
            app.getSharedPreferences("Download server", Context.MODE_PRIVATE).edit().putString("Server", host.url()).commit();

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // resolveActivity gives null when the manifest has no launcher activity for the
            // package, and the field access then throws.
            ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The class is loaded by name from the resolved activity info, so the test follows
            // whichever activity the manifest marks as the launcher.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup().get();

            // The component check runs in the background behind a progress dialog.
            for (int i = 0; i < 600 && checking(); i++) {
                // Each round sleeps 100 ms so the background work can advance, then runs what it
                // has posted to the main looper; 600 rounds caps the wait at about a minute.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View screen = activity.getWindow().getDecorView();
            // Under NATIVE graphics mode, drawing the decor view into this bitmap produces real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so a target directory must exist
            // there.
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Start screen: " + png);
        } finally {
            // The host is stopped even when starting, waiting or writing fails.
            host.stop();
        }
    }

    private static boolean checking() {
        // getShownDialogs also keeps dialogs already dismissed, so isShowing decides whether a
        // progress dialog is still up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
