/*
 * Tests the installed-components screen against a local ComponentsHost. open() installs the given
 * components, starts the app, and opens the screen through the start menu, building it from the
 * intent the menu item started. useHost points the app's download-server preference at the host.
 * tapAndPressOk taps a component label, reads the question in the "fragment components" dialog and
 * presses OK, and tapAndConfirm then idles so the download, extraction or deletion finishes. The
 * tests check installed flags, files on external storage, icons, toasts and the saved dictionary
 * choice.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityInstalledComponents;
import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import componentshost.ComponentsHost;

public class InstalledComponentsTest extends TestApp {

    /**
     * Kept so the rotation test can change the configuration and reach the recreated activity
     * through controller.get().
     */
    private ActivityController<ActivityInstalledComponents> controller;

    /** Starts the app with the given components and opens Installed components from the start menu. */
    private ActivityInstalledComponents open(String... components) throws Exception {
        install(components);
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        shadowOf(start).clickMenuItem(R.id.abrir_opciones_componentes_instalados);
        Intent intent = shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityInstalledComponents.class, intent).setup();
        return controller.get();
    }

    /** Taps a component's label, answers the dialog with OK and returns the dialog's question. */
    private static String tapAndConfirm(ActivityInstalledComponents screen, int label) {
        String question = tapAndPressOk(screen, label);
        idle();
        return question;
    }

    /** Taps a component's label and presses OK; the download's result is still to come. */
    private static String tapAndPressOk(ActivityInstalledComponents screen, int label) {
        screen.findViewById(label).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("fragment components");
        String question = ((TextView) dialog.getView().findViewById(R.id.fragment_dialog_installed_components_text))
                .getText().toString();
        dialog.getView().findViewById(R.id.fragment_dialog_installed_components_button_ok).performClick();
        return question;
    }

    private static void useHost(ComponentsHost host) {
        // commit() writes synchronously, so the URL is stored before the screen starts any
        // download.
        app().getSharedPreferences("Download server", Context.MODE_PRIVATE).edit()
                .putString("Server", host.url()).commit();
    }

    private static int icon(ActivityInstalledComponents screen, int id) {
        // Reports which drawable resource the icon's background came from, telling the tick from
        // the cancel icon.
        return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private static String text(ActivityInstalledComponents screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void installingTheEssentialPackFromTheHostSetsItsOptionsAndTick() throws Exception {
        ComponentsHost host = ComponentsHost.start();
        try {
            useHost(host);
            ActivityInstalledComponents screen = open();
            // The pack shows the cancel icon before install, and the question for an absent pack
            // is the variant that includes its size.
            assertEquals(R.drawable.ic_action_cancel, icon(screen, R.id.activity_installed_components_essential_icon));
            assertEquals(screen.getString(R.string.activity_installed_components_essential_withsize),
                    tapAndConfirm(screen, R.id.activity_installed_components_essential));
            assertTrue(app().isMorphemesInstalled() && app().isVerbConjugationsInstalled() && app().isAdjectiveConjugationsInstalled());
            assertFalse(app().isJapEngInstalled());
            assertEquals(R.drawable.ic_action_tick, icon(screen, R.id.activity_installed_components_essential_icon));
            assertEquals("0 MB", text(screen, R.id.activity_installed_components_essential_text));
            File dir = app().getExternalFilesDir(null);
            // The pack's files land under the external files directory as 1/matrix.bin and
            // directory 4, and no 134.zip is left there.
            assertTrue(new File(dir, "1/matrix.bin").isFile() && new File(dir, "4").isDirectory());
            assertFalse(new File(dir, "134.zip").exists());
            // Stays -1 if no "Downloading" progress dialog was shown, so the final check fails; a
            // dialog that was shown must have reached 100 and be dismissed.
            int downloaded = -1;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && "Downloading".equals(shadowOf((ProgressDialog) d).getMessage())) {
                    downloaded = ((ProgressDialog) d).getProgress();
                    assertFalse(d.isShowing());
                }
            }
            assertEquals(100, downloaded);
        } finally {
            // Stopped in finally so the host does not stay up after a failed assertion.
            host.stop();
        }
    }

    @Test
    public void failedDownloadOrExtractionSaysSo() throws Exception {
        String failed = app().getString(R.string.activity_installed_components_failed);
        // the host is gone: the download fails and nothing is installed
        ComponentsHost gone = ComponentsHost.start();
        gone.stop();
        useHost(gone);
        ActivityInstalledComponents screen = open();
        tapAndConfirm(screen, R.id.activity_installed_components_dic_jap);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(app().isJapEngInstalled());

        // Cleared so the next assertion sees only the toast from the second attempt.
        ShadowToast.reset();
        ComponentsHost host = ComponentsHost.start();
        try {
            useHost(host);
            // a directory where the pack's first file goes: the extraction cannot write it
            new File(app().getExternalFilesDir(null), "1/matrix.bin").mkdirs();
            // The host serves the pack here, yet the failed extraction gives the same toast as a
            // failed download.
            tapAndConfirm(screen, R.id.activity_installed_components_essential);
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            host.stop();
        }
    }

    @Test
    public void turningTheScreenDuringADownloadKeepsTheScreen() throws Exception {
        ComponentsHost host = ComponentsHost.start();
        try {
            useHost(host);
            ActivityInstalledComponents screen = open();
            // OK is pressed without idling, so the download is pending while the activity is
            // recreated; after idling, the new activity must show the tick.
            tapAndPressOk(screen, R.id.activity_installed_components_dic_jap);
            Configuration turned = new Configuration(screen.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(turned);
            idle();
            assertTrue(app().isJapEngInstalled());
            assertEquals(R.drawable.ic_action_tick, icon(controller.get(), R.id.activity_installed_components_dic_jap_icon));
        } finally {
            host.stop();
        }
    }

    @Test
    public void deletingTheEssentialPackClearsItsOptionsAndTick() throws Exception {
        ActivityInstalledComponents screen = open("1", "3", "4", "5");
        assertEquals(R.drawable.ic_action_tick, icon(screen, R.id.activity_installed_components_essential_icon));
        // Deleting an installed pack asks the question without a size. Afterwards the three pack
        // flags are off, JapEng stays installed, and directories 1, 3 and 4 are gone.
        assertEquals(screen.getString(R.string.activity_installed_components_essential),
                tapAndConfirm(screen, R.id.activity_installed_components_essential));
        assertFalse(app().isMorphemesInstalled() || app().isVerbConjugationsInstalled() || app().isAdjectiveConjugationsInstalled());
        assertTrue(app().isJapEngInstalled());
        assertEquals(R.drawable.ic_action_cancel, icon(screen, R.id.activity_installed_components_essential_icon));
        // Emptied, whereas after an install this text showed the size.
        assertEquals("", text(screen, R.id.activity_installed_components_essential_text));
        File dir = app().getExternalFilesDir(null);
        assertFalse(new File(dir, "1").exists() || new File(dir, "3").exists() || new File(dir, "4").exists());
    }

    @Test
    public void preferredDictionaryIsSavedOnBack() throws Exception {
        ActivityInstalledComponents screen = open("5", "8");
        RadioButton japEng = (RadioButton) screen.findViewById(R.id.activity_installed_components_radiobutton_1);
        RadioButton japEsp = (RadioButton) screen.findViewById(R.id.activity_installed_components_radiobutton_2);
        // With 5 and 8 installed, radio 1 (JapEng) starts checked and radio 2 (JapEsp) can be
        // chosen.
        assertTrue(japEng.isChecked() && japEsp.isEnabled());
        japEsp.performClick();
        // The choice is saved on back, both in the "Prefered dictionary" preferences and as the
        // app's mode, and the screen then finishes.
        screen.onBackPressed();
        assertEquals("JapEsp", app().getSharedPreferences("Prefered dictionary", Context.MODE_PRIVATE)
                .getString("Dictionary", null));
        assertEquals("JapEsp", app().getMode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineDownloadShowsNoInternet() throws Exception {
        // The host is up, so only the offline check keeps the dictionary from being installed.
        ComponentsHost host = ComponentsHost.start();
        try {
            useHost(host);
            ActivityInstalledComponents screen = open();
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network reported, the app's connectivity check finds the device
            // offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            tapAndConfirm(screen, R.id.activity_installed_components_dic_jap);
            assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            // Tapping the JapEng entry must leave no directory 5 behind.
            assertFalse(new File(app().getExternalFilesDir(null), "5").exists());
            assertFalse(app().isJapEngInstalled());
        } finally {
            host.stop();
        }
    }
}
