/*
 * Runs Japanese ("jpn") Tesseract recognition on the bitmap passed as the "bitmap" argument. The
 * image can be binarized first with a threshold, and the recognized text can be sent on to
 * morpheme analysis. onResume starts TessInitTask, which builds the engine in the background.
 * Scanning picks a page-segmentation mode from the radio buttons, gives the current bitmap to the
 * engine and runs RecognizeTask, which shows the hOCR text and mean confidence. BinarizeTask has
 * the hosting ActivityOCR binarize with the threshold and replaces bitmap with its result. The
 * three tasks share progressDialog, each creating it before it runs and dismissing it after.
 * tessApi is released by the analyze button or onDestroy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;
import com.eldatix.eldatix.activity.ActivityOCR;
import com.googlecode.tesseract.android.TessBaseAPI;

public class OcrDialog extends DialogFragment
{

	private ProgressDialog progressDialog;
	private TextView scannedText, titleText;
	private RadioButton verticalTextRadio, singleLineRadio, multiLinesRadio, autoRadio;
	private ImageView imageView;
	private Bitmap bitmap;
	private TessBaseAPI tessApi;
	private CheckBox thresholdCheckBox;
	private EditText thresholdInput;
	/**
	 * threshold is written on the UI thread by the listeners and read by BinarizeTask on its
	 * worker thread; pageSegMode holds the last mode chosen.
	 */
	private int threshold, pageSegMode;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_dialog_imagen, container, false);
		getDialog().setTitle(getResources().getString(R.string.fragment_dialog_imagen_titulo));

		Button scanButton, analyzeButton;
		
		imageView = (ImageView) view.findViewById(R.id.fragment_dialog_imageView);
		thresholdInput = (EditText) view.findViewById(R.id.fragment_dialog_imagen_treshold);
		thresholdCheckBox = (CheckBox) view.findViewById(R.id.fragment_dialog_imagen_checkTreshold);
		verticalTextRadio = (RadioButton) view.findViewById(R.id.fragment_dialog_imagen_rb_texto_vertical);
		singleLineRadio = (RadioButton) view.findViewById(R.id.fragment_dialog_imagen_rb_una_linea_horizontal);
		multiLinesRadio = (RadioButton) view.findViewById(R.id.fragment_dialog_imagen_rb_varias_lineas_horizontales);
		autoRadio = (RadioButton) view.findViewById(R.id.fragment_dialog_imagen_rb_auto);
		scanButton = (Button) view.findViewById(R.id.fragment_dialog_imagen_scan);
		analyzeButton = (Button) view.findViewById(R.id.fragment_dialog_imagen_analyze);
		scannedText = (TextView) view.findViewById(R.id.fragment_dialog_imagen_texto_escaneado);
		titleText = (TextView) view.findViewById(R.id.fragment_dialog_imagen_titulo_texto);
		
		thresholdCheckBox.setChecked(false);
		thresholdInput.setEnabled(false);
		
		// The default mode matches the radio button checked next.
		pageSegMode = TessBaseAPI.PageSegMode.PSM_SINGLE_LINE;
		singleLineRadio.setChecked(true);		
		
		bitmap = getArguments().getParcelable("bitmap");
		
		imageView.setImageBitmap(bitmap);
		
		thresholdCheckBox.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				
				// Zeroed, then parsed from the field; "128" starts BinarizeTask with 128, and
				// input that doesn't parse starts nothing.
				threshold = 0;
				
				if(thresholdCheckBox.isChecked())
				{					
					thresholdInput.setEnabled(true);
					try
					{
						threshold = Integer.parseInt(thresholdInput.getText().toString());
						new BinarizeTask().execute(new Integer[0]);
					}
					catch (NumberFormatException e)
					{
						// An empty field binarizes nothing until a number is entered.
					}
					
				}
				else
				{					
					thresholdInput.setEnabled(false);
					// Unchecking drops any binarized image and goes back to the activity's gray
					// bitmap, which later scans then use.
					bitmap =  ((ActivityOCR)(getActivity())).getGrayBitmap();
					imageView.setImageBitmap(bitmap);
				}
				
			}
		});
				
		thresholdInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the Done action parses and binarizes; returning false leaves the event
				// unconsumed, so default handling still runs.
				threshold = 0;
				
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					try
					{
						threshold = Integer.parseInt(thresholdInput.getText().toString());
						new BinarizeTask().execute(new Integer[0]);
					}
					catch (NumberFormatException e)
					{
						// An empty field binarizes nothing.
					}
				}
				
				return false;
			}
		});
		
			
		scanButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				
				// If no radio is checked, the previous pageSegMode is kept.
				if(verticalTextRadio.isChecked())
				{
					pageSegMode = TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK_VERT_TEXT;
				}
				else if(singleLineRadio.isChecked())
				{
					pageSegMode = TessBaseAPI.PageSegMode.PSM_SINGLE_LINE;
				}
				else if(multiLinesRadio.isChecked())
				{
					pageSegMode = TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK;
				}
				else if(autoRadio.isChecked())
				{
					pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD;
				}
				
				// Mode and image must be set before RecognizeTask reads hOCR from the engine.
				// While TessInitTask runs, its dialog can't be cancelled, so a scan waits for the
				// engine.
				tessApi.setPageSegMode(pageSegMode);
				tessApi.setImage(bitmap);
				
				new RecognizeTask().execute(new Integer[0]);
			}
		});
		
		analyzeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Analysis starts only when either conjugation set or the morphemes are installed.
				if(((Global)(getActivity().getApplicationContext())).isAdjectiveConjugationsInstalled()
				|| ((Global)(getActivity().getApplicationContext())).isVerbConjugationsInstalled()
				|| ((Global)(getActivity().getApplicationContext())).isMorphemesInstalled())
				{
					Intent intent = new Intent(getActivity().getApplicationContext(), ActivityAnalisisMorfema.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("TextoEntrada", scannedText.getText().toString());
					// The title's width minus its horizontal padding, which is the room its text
					// has.
					intent.putExtra("Measure width", titleText.getWidth() - titleText.getPaddingLeft() - titleText.getPaddingRight());
					getActivity().getApplicationContext().startActivity(intent);
					
					 // The engine is released once analysis starts; on return, onResume finds
					 // tessApi null and builds a new one.
					 tessApi.end();
					 tessApi = null;
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// the analyze button may already have released the engine
		if (tessApi != null)
		{
			tessApi.end();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Builds the engine only if none exists, so returning after analysis initializes it again.
		if (tessApi == null)
		{
			new TessInitTask().execute(new Integer[0]);
		}
	}

	/**
	 * Forwards the engine's percent to whichever progressDialog is current; only RecognizeTask's
	 * dialog is a 0-100 horizontal bar.
	 */
	private class ProgressListener implements TessBaseAPI.ProgressNotifier
	{
		@Override
		public void onProgressValues(TessBaseAPI.ProgressValues progressValues)
		{
			progressDialog.setProgress(progressValues.getPercent());
		}
	}

	class TessInitTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			// The callers pass new Integer[0], so the varargs array really is an Integer[] and the
			// cast holds.
			return initTess((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			dismissProgress((String) result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object[] values)
		{
			reportProgress((Integer[]) values);
		}

		protected void reportProgress(Integer... params)
		{
		}

		/**
		 * Runs on the worker thread; tessApi is assigned here and checked on the UI thread in
		 * dismissProgress. The returned text is not used apart from the cast.
		 */
		protected String initTess(Integer... params)
		{
			ProgressListener progressListener = new ProgressListener();

			tessApi = new TessBaseAPI(progressListener);

			// The "jpn" language data is looked up in a tessdata folder under the external files
			// directory. Without it the engine cannot scan, so it is released.
			if (!tessApi.init(getActivity().getExternalFilesDir(null).toString(), "jpn"))
			{
				tessApi.end();
				tessApi = null;
			}

			return "Task Completed.";
		}

		protected void dismissProgress(String result)
		{
			progressDialog.dismiss();
			// With no engine there is nothing to scan with, so the dialog closes and says why.
			if (tessApi == null)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				dismiss();
			}
		}

	}

	class RecognizeTask extends AsyncTask
	{

		private String hocrText, confidence;
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			return recognize((Integer[])params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			showResult((String)result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object[] values)
		{
			reportProgress((Integer[])values);
		}		

		protected void reportProgress(Integer... params)
		{
		}

		protected String recognize(Integer... params)
		{

			
			// Produces hOCR markup for page index 0 of the image set by the scan listener; it runs
			// on the worker thread while the progress bar is shown.
			hocrText = tessApi.getHOCRText(0);

			return "Task Completed.";
		}

		/**
		 * Runs on the UI thread after recognition, so meanConfidence covers this scan; a value of
		 * 87 is shown as the result string followed by "87%".
		 */
		protected void showResult(String result)
		{
			progressDialog.dismiss();

			confidence = Integer.toString(tessApi.meanConfidence());
			
			scannedText.setTypeface(null, Typeface.NORMAL);
			// The hOCR is HTML, so it is rendered as styled text rather than shown as raw tags.
			scannedText.setText(Html.fromHtml(hocrText));			
			
			titleText.setText(getResources().getString(R.string.fragment_dialog_image_accurate_result) + confidence + "%");
		}
	}

	
	class BinarizeTask extends AsyncTask
	{
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			return binarizeImage((Integer[])params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			showBinaryImage((String)result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object[] values)
		{
			reportProgress((Integer[])values);
		}
		
		
		protected void reportProgress(Integer... params)
		{}
		
		/**
		 * The order matters: the threshold must reach the activity before binarize, and
		 * getBinaryBitmap is read only after it. Replacing bitmap means later scans use the binary
		 * image.
		 */
		protected String binarizeImage(Integer... params)
		{
			ActivityOCR activityOCR;
			activityOCR = ((ActivityOCR)getActivity());
			activityOCR.setThreshold(threshold);
			activityOCR.binarize();
			bitmap =  ((ActivityOCR)(getActivity())).getBinaryBitmap();
			
			return "Task Completed.";
		}

		protected void showBinaryImage(String result)
		{
			progressDialog.dismiss();
			// Runs on the UI thread, so the view shows the bitmap that the background step left.
			imageView.setImageBitmap(bitmap);
		}
	}	

}
