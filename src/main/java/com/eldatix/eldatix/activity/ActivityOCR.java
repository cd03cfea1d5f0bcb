/*
 * Shows a picked gallery image scaled into a DrawView, lets the user zoom one level into the drawn
 * selection, and on scan crops that selection, grays it and opens an OcrDialog with the gray
 * bitmap. The fields sourceBitmap, originalBitmap and scale are shared across these steps:
 * fitImageToView sets scale, and cropSelection depends on it to turn view coordinates back into
 * source pixels. viewWidth and viewHeight must be refreshed from the DrawView before each fit,
 * which is why every caller reads them first. binarize and its accessors work on the gray bitmap
 * that the last scan left behind.
 */
package com.eldatix.eldatix.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eldatix.eldatix.DrawView;
import com.eldatix.eldatix.R;

import java.io.IOException;

import unnamed.OcrDialog;

public class ActivityOCR extends ActionBarActivity {

	private Uri imageUri;
	private Bitmap sourceBitmap;
	/**
	 * Ties the gallery request started by the button to the result handled in onActivityResult.
	 */
	private final int pickRequestCode = 3;
	
	private Button button;
	private DrawView drawView;
	private int viewWidth;
	private int viewHeight;
	/**
	 * True while sourceBitmap is a crop and originalBitmap holds the image to return to; this
	 * allows only one zoom level.
	 */
	private boolean zoomed;
	private Bitmap originalBitmap;
	/**
	 * Source pixels per view pixel, set by fitImageToView; 0 until an image has been fitted.
	 */
	private float scale;
	private Bitmap croppedBitmap;
	private Bitmap grayBitmap;
	private OcrDialog textDialog;
	private Bitmap binaryBitmap;

	private int threshold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ocr);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));

		button = (Button)findViewById(R.id.button);
		drawView = (DrawView)findViewById(R.id.drawView);
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The view size is captured here because the image that comes back is fitted to it
				// before any layout change.
				viewWidth = drawView.getWidth();
				viewHeight = drawView.getHeight();
				drawView.reset(getApplicationContext());
				Intent openPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(openPictureIntent, pickRequestCode);
			}
		});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ocr, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		switch(item.getItemId()){
		case R.id.action_zoom_menos:
			viewWidth = drawView.getWidth();
			viewHeight = drawView.getHeight();
			// Zoom-out restores the pre-zoom image and refits it to the current view size, which
			// may have changed since zooming.
			if (zoomed){
				sourceBitmap = originalBitmap;
				fitImageToView();
				zoomed = false;
			}
			break;
		case R.id.action_zoom_mas:
			if (!zoomed){
				if (sourceBitmap == null) {
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.activity_ocr_toast_noimagen), Toast.LENGTH_LONG).show();
				}else if (drawView.getTheRight() > drawView.getBitmapWidth()){
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.activity_ocr_toast_fueradeimagen), Toast.LENGTH_LONG).show();
				}else if (drawView.getTheBottom() > drawView.getBitmapHeigh()){
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.activity_ocr_toast_fueradeimagen), Toast.LENGTH_LONG).show();
				}else{
					viewWidth = drawView.getWidth();
					viewHeight = drawView.getHeight();
					zoomIn();
					zoomed = true;
				}
			}
			break;
		case R.id.action_escanear:
			if (sourceBitmap != null) {
				if (drawView.getTheRight() > drawView.getBitmapWidth()){
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.activity_ocr_toast_fueradeimagen), Toast.LENGTH_LONG).show();
				}else if (drawView.getTheBottom() > drawView.getBitmapHeigh()){
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.activity_ocr_toast_fueradeimagen), Toast.LENGTH_LONG).show();
				}else{
					// Crop and gray must run in this order, since toGrayscale reads croppedBitmap.
					cropSelection();
					toGrayscale();
					FragmentManager fm = getSupportFragmentManager();
					Bundle args = new Bundle();
					textDialog = new OcrDialog();
					// The dialog receives the gray crop through its arguments under the key
					// "bitmap".
					args.putParcelable("bitmap", grayBitmap);
					textDialog.setArguments(args);
					textDialog.show(fm, "texto escaneado");
				}
			}
			break;
		case R.id.action_girar:
			// Flips the requested orientation. Bitmaps survive a recreation through the retain and
			// save methods below.
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)  {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				if (sourceBitmap != null){
					drawView.requestFocus();
				}
			}else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (sourceBitmap != null){
					drawView.requestFocus();
				}
			}
			break;
		default:
			processed = super.onOptionsItemSelected(item);
		}

		return processed;
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        viewWidth = drawView.getWidth();
        viewHeight = drawView.getHeight();
		// Refits on every focus change, so the image follows the view's current size, for example
		// after a rotation.
		if (sourceBitmap != null){
			fitImageToView();
		}
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Both bitmaps and the zoom flag are kept across recreation. The bitmaps go through
    	// onRetainCustomNonConfigurationInstance, because a photo in this bundle passes the
    	// binder's size limit. The DrawView selection and scale are not kept.
    	outState.putBoolean("zoom", zoomed);
    	super.onSaveInstanceState(outState);
    }
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
    	// Order matters: onRestoreInstanceState reads index 0 as sourceBitmap and index 1 as
    	// originalBitmap.
    	return new Bitmap[] {sourceBitmap, originalBitmap};
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Keys must match those written in onSaveInstanceState. Without the retained bitmaps (a
    	// new process) nothing is restored.
    	Bitmap[] bitmaps = (Bitmap[]) getLastCustomNonConfigurationInstance();
    	if (bitmaps != null) {
    		sourceBitmap = bitmaps[0];
    		originalBitmap = bitmaps[1];
    		zoomed = savedInstanceState.getBoolean("zoom");
    	}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK){
			if (requestCode== pickRequestCode){
				imageUri = data.getData();
				try {
					sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
					// A new image starts unzoomed, so zoom-out has no earlier image to go back to.
					zoomed = false;
					if (sourceBitmap != null){
						fitImageToView();
					}
				} catch (IOException e) {
					// the image could not be loaded; nothing is shown
				}
			}
		}
    }
    
    /**
     * Scales sourceBitmap so that its longer side matches the view's width (landscape or square)
     * or height (portrait), and keeps the aspect ratio. Example: 2000x1000 into a view 1000 wide
     * gives scale 2 and a 1000x500 bitmap; 1000x3000 into a view 1500 high gives scale 2 and
     * 500x1500.
     */
    private void fitImageToView(){
    	int fromImageWidth = sourceBitmap.getWidth();
    	int fromImageHeight = sourceBitmap.getHeight();
    	
    	int toImageWidth = sourceBitmap.getWidth();
    	int toImageHeight = sourceBitmap.getHeight();

    	scale = 0;
    	
		int imageWidthAfterScaleToImageViewWidth;
		int imageHeightAfterScaleToImageViewWidth;
		
		if (fromImageWidth > fromImageHeight){
			scale = (float)fromImageWidth / viewWidth;
			imageWidthAfterScaleToImageViewWidth = viewWidth;
			imageHeightAfterScaleToImageViewWidth = (int)(fromImageHeight / scale);
		}else if (fromImageHeight > fromImageWidth ){
			scale = (float)fromImageHeight / viewHeight;
			imageHeightAfterScaleToImageViewWidth = viewHeight;
			imageWidthAfterScaleToImageViewWidth = (int)(fromImageWidth / scale);
		}else {
			scale = (float)fromImageWidth / viewWidth;
			imageWidthAfterScaleToImageViewWidth = viewWidth;
			imageHeightAfterScaleToImageViewWidth = (int)(fromImageHeight / scale);
		}
		
		// Both factors come to about 1/scale; they are computed separately because the target
		// sizes are truncated to ints.
		float xscale = (float)imageWidthAfterScaleToImageViewWidth / (float)toImageWidth;
		float yscale = (float)imageHeightAfterScaleToImageViewWidth / (float)toImageHeight;
		
		Matrix matrix = new Matrix();
		matrix.postScale(xscale, yscale);

		Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, toImageWidth, toImageHeight, matrix, true);
		drawView.setBitmap(newBitmap);

    }
    
    /**
     * Keeps the uncropped image in originalBitmap so zoom-out can restore it, then shows the crop
     * as the new source.
     */
    private void zoomIn(){
		cropSelection();
		originalBitmap = sourceBitmap;
		sourceBitmap = croppedBitmap;
		fitImageToView();
    }
    
    private void cropSelection() {
		// selection is in view coordinates; scale back to the source bitmap
		int left = (int)(drawView.getTheLeft()*scale);
		int top = (int)(drawView.getTheTop()*scale);
		int right = (int)(drawView.getTheRight()*scale);
		int bottom = (int)(drawView.getTheBottom()*scale);
		croppedBitmap = Bitmap.createBitmap(sourceBitmap, left, top, right-left, bottom-top);
    }
    
    private void toGrayscale(){
		// A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
		grayBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(grayBitmap);
		ColorMatrix colorMatrix = new ColorMatrix();
		float red = 0.5f;
		float green = 0.5f;
		float blue = 0.5f;
		colorMatrix.set(new float[] { red, red, red, 0, 0,
									  green, green, green, 0, 0,
									  blue, blue, blue, 0, 0,
									  0, 0, 0, 1, 0 } );
		// Saturation 0 makes red, green and blue equal for each pixel, which lets binarize test
		// only the red channel.
		colorMatrix.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(croppedBitmap, 0 , 0, paint);
    	
    }
    
	/**
	 * Sets each pixel of a copy of grayBitmap to black if its red channel is below threshold,
	 * otherwise white. This needs a scan to have produced grayBitmap first. threshold is 0 until
	 * setThreshold is called, and then every pixel comes out white.
	 */
	public void binarize() {
		// The copy fixes the output size and config. Every pixel is then overwritten.
		binaryBitmap = grayBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int height = grayBitmap.getHeight();
		int width = grayBitmap.getWidth();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int pixel = grayBitmap.getPixel(x, y);
				if (Color.red(pixel) < threshold) {
					binaryBitmap.setPixel(x, y, Color.BLACK);
				} else {
					binaryBitmap.setPixel(x, y, Color.WHITE);
				}
			}
		}
	}
	
	public Bitmap getBinaryBitmap(){
		return binaryBitmap;
	}
	
	public Bitmap getGrayBitmap(){
		return grayBitmap;
	}
	
	public void setThreshold(int _threshold){
		this.threshold = _threshold;
	}

}
