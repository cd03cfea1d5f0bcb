/*
 * Robolectric tests of the OCR screen, run in NATIVE graphics mode so that bitmaps hold real
 * pixels. Before each test, components are installed and ActivityOCR is opened from the start
 * screen; the test keeps the controller, the activity and its DrawView. Tests draw a page image
 * with CJK text placed inside DrawView's starting selection box, then hand it in as the result of
 * the gallery picker. They then drive box touches, the zoom and rotate menu items, and the scan
 * dialog's image, threshold, recognised text and analyse button. A shadow makes MediaStore's
 * getBitmap really decode the picked file.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;
import com.eldatix.eldatix.activity.ActivityOCR;
import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import unnamed.OcrDialog;

/**
 * The shadow listed in Config applies to every test in the class.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OcrTest.FrameworkGetBitmap.class)
public class OcrTest extends TestApp {

    /**
     * In NATIVE graphics mode Robolectric answers MediaStore.Images.Media.getBitmap with a blank
     * 100x100 bitmap whatever the URI; this runs the framework's own method, which reads the URI.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // A Direct reflector call runs the framework's real method and bypasses this shadow; a
            // plain call would land back in this same method.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        /**
         * This reflector interface declares the static framework method that the Direct call
         * reaches.
         */
        @ForType(MediaStore.Images.Media.class)
        public interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /** Source pixels per view pixel of the test images; the start selection box is 200x50 at (100,100). */
    private static final int S = 4;

    /**
     * The controller is kept so tests can save instance state and recreate the activity.
     */
    private ActivityController<ActivityOCR> controller;
    private ActivityOCR ocr;
    private DrawView drawView;

    @Before
    public void openOcrScreen() throws Exception {
        install("1", "3", "4", "5", "tessdata");
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        start.findViewById(R.id.start_ocr).performClick();
        controller = Robolectric.buildActivity(ActivityOCR.class, shadowOf(start).getNextStartedActivity()).setup();
        ocr = controller.get();
        drawView = (DrawView) ocr.findViewById(R.id.drawView);
    }

    /** An image S view widths wide, 2:1, with lines of text (a CJK font the machine has) inside the start box. */
    private Bitmap page(int background, String... lines) {
        // The page is S times the view width and half as tall, for example 1920x960 for a
        // 480-pixel-wide view, so fitting it to the view divides every coordinate by S.
        Bitmap page = Bitmap.createBitmap(drawView.getWidth() * S, drawView.getWidth() * S / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromFile("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"));
        paint.setTextSize(60);
        for (int i = 0; i < lines.length; i++) {
            // In view pixels each line starts at x 110 and the baselines fall at 120 and about
            // 141, inside the start box, which spans y 100 to 150. For example, (100*4+80)/4 gives
            // 120 for the first line.
            canvas.drawText(lines[i], 110 * S, 100 * S + 80 + 85 * i, paint);
        }
        return page;
    }

    /** Presses "load image" and answers the gallery picker with a PNG file of the image; returns the picker intent. */
    private Intent pick(Bitmap image) throws Exception {
        ocr.findViewById(R.id.button).performClick();
        Intent picker = shadowOf(ocr).getNextStartedActivity();
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes to the activity as the reply to the picker's own request, carrying a
        // file URI that FrameworkGetBitmap decodes.
        shadowOf(ocr).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return picker;
    }

    private OcrDialog scan() {
        shadowOf(ocr).clickMenuItem(R.id.action_escanear);
        idle();
        // Returns null when the scan shows no dialog under that tag.
        return (OcrDialog) ocr.getSupportFragmentManager().findFragmentByTag("texto escaneado");
    }

    private static Bitmap shown(OcrDialog dialog) {
        ImageView image = (ImageView) dialog.getView().findViewById(R.id.fragment_dialog_imageView);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static String text(OcrDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private void touch(int action, int x, int y) {
        // Coordinates are in view pixels, and a down time and event time of 0 are enough for
        // DrawView to follow the gesture.
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void galleryImageIsFittedToTheViewWidth() throws Exception {
        Intent picker = pick(page(Color.WHITE));
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // The picked 2:1 image is shown at the view's full width and half of it in height.
        assertEquals(drawView.getWidth(), (int) drawView.getBitmapWidth());
        assertEquals(drawView.getWidth() / 2, (int) drawView.getBitmapHeigh());
    }

    @Test
    public void selectionBoxMovesAndResizes() {
        // The box starts at 100,100 to 300,150. Pressing at its centre and moving by -50,+20
        // shifts it to 50,120 to 250,170. The next press on the bottom-right corner at 250,170,
        // dragged to 290,230, resizes only that corner.
        touch(MotionEvent.ACTION_DOWN, 200, 125);
        touch(MotionEvent.ACTION_MOVE, 150, 145);
        touch(MotionEvent.ACTION_UP, 150, 145);
        touch(MotionEvent.ACTION_DOWN, 250, 170);
        touch(MotionEvent.ACTION_MOVE, 290, 230);
        touch(MotionEvent.ACTION_UP, 290, 230);
        assertEquals(50f, drawView.getTheLeft(), 0);
        assertEquals(120f, drawView.getTheTop(), 0);
        assertEquals(290f, drawView.getTheRight(), 0);
        assertEquals(230f, drawView.getTheBottom(), 0);

        // dragged past the bottom, the box is pushed back inside at its own size
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // The same move is sent twice. The box should then end 5 pixels above the view's bottom
        // while keeping its height of 110, which is 230 minus 120.
        touch(MotionEvent.ACTION_MOVE, 100, drawView.getHeight() + 100);
        touch(MotionEvent.ACTION_MOVE, 100, drawView.getHeight() + 100);
        touch(MotionEvent.ACTION_UP, 100, drawView.getHeight() + 100);
        assertEquals(drawView.getHeight() - 5, drawView.getTheBottom(), 0);
        assertEquals(110f, drawView.getTheBottom() - drawView.getTheTop(), 0);

        // one built in code starts with the same box and draws
        DrawView inCode = new DrawView(ocr);
        // A DrawView made without a layout is drawn onto a 400x300 canvas and still reports the
        // start box's right edge of 300.
        inCode.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(300f, inCode.getTheRight(), 0);
    }

    @Test
    public void zoomInShowsTheSelectionAndZoomOutTheWholeImage() throws Exception {
        shadowOf(ocr).clickMenuItem(R.id.action_zoom_mas);
        // Zooming with no image only shows the no-image toast.
        assertEquals(ocr.getString(R.string.activity_ocr_toast_noimagen), ShadowToast.getTextOfLatestToast());
        pick(page(Color.WHITE));
        int width = drawView.getWidth();
        shadowOf(ocr).clickMenuItem(R.id.action_zoom_mas);
        // Zoom in fills the view width with the 4:1 selection, so the height is a quarter of the
        // width; zoom out shows the whole 2:1 image again at half.
        assertEquals(width, (int) drawView.getBitmapWidth());
        assertEquals(width / 4, (int) drawView.getBitmapHeigh());
        shadowOf(ocr).clickMenuItem(R.id.action_zoom_menos);
        assertEquals(width / 2, (int) drawView.getBitmapHeigh());

        // a new image picked while zoomed in can be zoomed in on again
        shadowOf(ocr).clickMenuItem(R.id.action_zoom_mas);
        pick(page(Color.WHITE));
        // A newly picked image is shown whole at half height, even though the previous one was
        // zoomed in.
        assertEquals(width / 2, (int) drawView.getBitmapHeigh());
        shadowOf(ocr).clickMenuItem(R.id.action_zoom_mas);
        assertEquals(width / 4, (int) drawView.getBitmapHeigh());
    }

    @Test
    public void rotateTurnsTheScreenAndKeepsTheImage() throws Exception {
        pick(page(Color.WHITE));
        shadowOf(ocr).clickMenuItem(R.id.action_girar);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ocr.getRequestedOrientation());
        // the saved state stays far below the binder's 1 MB transaction limit
        Bundle state = new Bundle();
        // The saved state is written to a Parcel to measure its size, and the failure message
        // carries that byte count.
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 100_000);
        // The qualifiers switch to landscape before recreate, and ocr and drawView are looked up
        // again because recreate builds new instances.
        RuntimeEnvironment.setQualifiers("+land");
        ocr = controller.recreate().get();
        drawView = (DrawView) ocr.findViewById(R.id.drawView);
        // After recreation the image is still there, fitted to the new view width.
        assertEquals(drawView.getWidth(), (int) drawView.getBitmapWidth());
        shadowOf(ocr).clickMenuItem(R.id.action_girar);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ocr.getRequestedOrientation());
    }

    @Test
    public void scanOpensTheDialogWithTheGreyCrop() throws Exception {
        // A red-tinted page checks that the crop is grey. The crop is the selection in source
        // pixels, 200*S by 50*S, or 800x200, and its equal red, green and blue show the
        // conversion.
        pick(page(Color.rgb(200, 40, 40)));
        Bitmap crop = shown(scan());
        assertEquals(200 * S, crop.getWidth());
        assertEquals(50 * S, crop.getHeight());
        int pixel = crop.getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    @Test
    public void thresholdShowsBlackAndWhiteAtTheFieldsNumber() throws Exception {
        pick(page(Color.rgb(150, 150, 150), "猫"));
        OcrDialog dialog = scan();
        Bitmap grey = shown(dialog);
        EditText field = (EditText) dialog.getView().findViewById(R.id.fragment_dialog_imagen_treshold);
        // With the threshold at 100, the grey-150 background turns white and the kanji black, so
        // the picture holds exactly these two colours.
        field.setText("100");
        dialog.getView().findViewById(R.id.fragment_dialog_imagen_checkTreshold).performClick();
        idle();
        assertTrue(field.isEnabled());
        assertEquals(new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE)), colours(shown(dialog)));
        field.setText("200");
        // IME_ACTION_DONE applies the typed value as the keyboard's done key would. At 200 the
        // background of 150 falls to black as well, leaving only black.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(new HashSet<>(Arrays.asList(Color.BLACK)), colours(shown(dialog)));
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // An empty field also leaves the image all black, the same as at 200.
        assertEquals(new HashSet<>(Arrays.asList(Color.BLACK)), colours(shown(dialog)));
        dialog.getView().findViewById(R.id.fragment_dialog_imagen_checkTreshold).performClick();
        assertFalse(field.isEnabled());
        // Unticking disables the field and shows the very same grey bitmap object that the dialog
        // first displayed.
        assertSame(grey, shown(dialog));
    }

    private static Set<Integer> colours(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // All pixels are read into one int array of width times height, and the set keeps each
        // distinct ARGB value once.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Set<Integer> colours = new HashSet<>();
        for (int pixel : pixels) {
            colours.add(pixel);
        }
        return colours;
    }

    @Test
    public void scanShowsThePrintedTextAndAccuracyAndAnalyseHandsItOn() throws Exception {
        pick(page(Color.WHITE, "猫が魚を食べた"));
        OcrDialog dialog = scan();
        dialog.getView().findViewById(R.id.fragment_dialog_imagen_scan).performClick();
        idle();
        String text = text(dialog, R.id.fragment_dialog_imagen_texto_escaneado);
        // Whitespace is removed before comparing, so spaces or line breaks in the recognised text
        // do not matter.
        assertEquals("猫が魚を食べた", text.replaceAll("\\s", ""));
        String accuracy = text(dialog, R.id.fragment_dialog_imagen_titulo_texto);
        String label = ocr.getString(R.string.fragment_dialog_image_accurate_result);
        assertTrue(accuracy, accuracy.startsWith(label) && accuracy.endsWith("%"));
        // The accuracy reads as the label, an integer and a percent sign; for example, label plus
        // "87%" gives 87, which passes the greater-than-50 check.
        assertTrue(accuracy, Integer.parseInt(accuracy.substring(label.length(), accuracy.length() - 1)) > 50);

        dialog.getView().findViewById(R.id.fragment_dialog_imagen_analyze).performClick();
        // The analysis screen's intent is recorded on the application's shadow, not on the
        // activity's.
        Intent analysis = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityAnalisisMorfema.class.getName(), analysis.getComponent().getClassName());
        assertEquals(text, analysis.getStringExtra("TextoEntrada"));
    }

    @Test
    public void scanWithoutTheLanguageDataSaysSoAndCloses() throws Exception {
        // With the Japanese language data deleted, scanning opens no dialog and shows the
        // components-not-installed toast.
        new File(app().getExternalFilesDir(null), "tessdata/jpn.traineddata").delete();
        pick(page(Color.WHITE, "猫"));
        assertNull(scan());
        assertEquals(ocr.getString(R.string.componentes_no_instalados), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalLinesRadioReadsBothLines() throws Exception {
        pick(page(Color.WHITE, "猫が魚を食べた", "水を飲みたい"));
        OcrDialog dialog = scan();
        // The several-horizontal-lines option makes the scan return both drawn lines one after the
        // other.
        dialog.getView().findViewById(R.id.fragment_dialog_imagen_rb_varias_lineas_horizontales).performClick();
        dialog.getView().findViewById(R.id.fragment_dialog_imagen_scan).performClick();
        idle();
        assertEquals("猫が魚を食べた水を飲みたい", text(dialog, R.id.fragment_dialog_imagen_texto_escaneado).replaceAll("\\s", ""));
    }
}
