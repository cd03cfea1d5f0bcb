/*
 * Runs the app's start screen and wires each button to a screen, a dialog fragment or a floating
 * window. The OCR, analyzer, kanji search and floating window buttons first check the install
 * flags and dictionary mode held by the Global application object. onCreate reads the
 * release-alert preference, shows the app version and stores the external files path in a static
 * field. It then starts CheckComponentsTask, which shows a non-cancelable progress dialog, runs
 * DataFileChecker on a worker thread and sets the dictionary mode in Global. The click handlers
 * query Global when tapped rather than this activity's cached flags, so they see whatever the
 * check left behind.
 */
package com.eldatix.eldatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.DataFileChecker;
import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.widgets.WidgetsWindow;

import java.io.IOException;
import java.util.Locale;

import unnamed.ConjugationSelectDialog;
import unnamed.DictionarySelectDialog;
import unnamed.FavouriteSelectDialog;
import unnamed.WidgetUpdater;

public class ActivityStart extends ActionBarActivity {

	/**
	 * Set in onCreate from getExternalFilesDir(null); because it is static and public, other code
	 * can read it, but it stays null until an ActivityStart has been created.
	 */
	public static String externalFilesPath;
	
	/**
	 * Copies of Global's install flags, filled on the UI thread in onPreExecute and again on the
	 * worker thread after checkDataFiles; japEngInstalled and japEspInstalled feed the
	 * default-mode choice in initializeComponents.
	 */
	private boolean japEngInstalled;
	private boolean japEspInstalled;
	private boolean engJapInstalled;
	private boolean examplesInstalled;
	private boolean verbConjugationsInstalled;
	private boolean adjectiveConjugationsInstalled;
	private boolean morphemesInstalled;
	private boolean kanjiInstalled;
	private boolean kanjiFontInstalled;
	private boolean ocrInstalled;
	/**
	 * Loaded from the "Show alert" preferences under "alert release" with a default of true, so
	 * the alert appears until the user chooses not to see it again.
	 */
	private boolean showReleaseAlert;
	
	/**
	 * Copy of Global's mode; the background copy is taken before setMode runs, so it holds the
	 * mode from before the default below is applied.
	 */
	private String preferredDictionary;
	
	private TextView versionText;
	

	private ImageView randomImage;
	
	private ImageButton infoButton;
	private ImageButton helpButton;
	
	private Button ocrButton;
	private Button analyzerButton;
	private Button dictionariesButton;
	private Button searchKanjiButton;
	private Button conjugationChartsButton;
	private Button emergingWindowButton;
	private Button favouritesButton;
	
	
	private Activity activity;
	
    @SuppressWarnings("deprecation")
	private void setBackgroundImage(){
    	randomImage.setImageResource(R.drawable.fondo);
   }
    
	/**
	 * Writes the current showReleaseAlert to the same file and key that onCreate reads; commit
	 * writes synchronously on the calling thread, here the UI thread of the dialog buttons, and
	 * its success result is not checked.
	 */
	public void saveAlertPreference()
	{
		SharedPreferences settings = this.getSharedPreferences("Show alert", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("alert release", showReleaseAlert);
		editor.commit();
	}
 
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout must be set before the action bar is styled and before any findViewById call
		// below, which would otherwise return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));
		getSupportActionBar().setTitle(" Eldatix");
		getSupportActionBar().setIcon(R.drawable.eldatix);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		
		// Kept so the floating-window handler can call moveTaskToBack on this activity.
		activity = this;
		
		infoButton = (ImageButton)findViewById(R.id.start_info);
		helpButton = (ImageButton)findViewById(R.id.start_help);
		
		ocrButton = (Button)findViewById(R.id.start_ocr);
		analyzerButton = (Button)findViewById(R.id.start_analyzer);
		dictionariesButton = (Button)findViewById(R.id.start_dictionaries);
		searchKanjiButton = (Button)findViewById(R.id.start_search_kanji);
		conjugationChartsButton = (Button)findViewById(R.id.start_conjugation_charts);
		emergingWindowButton = (Button)findViewById(R.id.start_emerging_window);
		favouritesButton = (Button)findViewById(R.id.start_favourites);
		
		
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The message is set after create() rather than on the builder, choosing the
				// Spanish text when the default locale's language is "es" and the English text for
				// every other language.
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityStart.this);
				
				builder.setTitle("About...");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				AlertDialog alert = builder.create();
				
				if(Locale.getDefault().getLanguage().equals("es"))
				{
					alert.setMessage
					(
						Html.fromHtml
						(
							"<b>Autor</b>: Alex Example<br>" +
							"<b>Contacto</b>: <a href=mailto:contact@mail.example>contact@mail.example</a><br>" +
							"<b>App info</b>: <a href=https://app-info.example/>https://app-info.example/</a><br><br>" +
							"Esta aplicación usa la base de datos <b>EDICT</b> y <b>KANJIDICT</b>, con diversos añadidos implementados por el autor de Eldatix.<br><br>" +
							"Las bases de datos originales pertenecen a Electronic Dictionary Research and Development Group: <a href=http://www.edrdg.org/>http://www.edrdg.org/</a>"
						)
					);
				
				} else {
				
					alert.setMessage
					(
						Html.fromHtml
						(
							"<b>Author</b>: Alex Example<br>" +
							"<b>Contact</b>: <a href=mailto:contact@mail.example>contact@mail.example</a><br>" +
							"<b>App info</b>: <a href=https://app-info.example/>https://app-info.example/</a><br><br>" +
							"This application uses the databases <b>EDICT</b> and <b>KANJIDICT</b>, with some aditions implemented by the author of Eldatix.<br><br>" +
							"The original databases belong to Electronic Dictionary Research and Development Group: <a href=http://www.edrdg.org/>http://www.edrdg.org/</a>"
						)
					);
				}
				// The message TextView exists only once the dialog is shown, so show() must
				// precede the findViewById calls below, which would otherwise return null and
				// throw on the cast call.
				alert.show();				
				
				
			    ((TextView)alert.findViewById(android.R.id.message)).setTextSize(15);
			    
			    TextView linkView = (TextView)alert.findViewById(android.R.id.message);
			    
			    // LinkMovementMethod makes the anchor spans produced by Html.fromHtml respond to
			    // taps; without it the links are drawn but do nothing.
			    linkView.setMovementMethod(LinkMovementMethod.getInstance());
			    
			    linkView.setClickable(true);
			    linkView.setMovementMethod(LinkMovementMethod.getInstance()); 
			}
		});
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent myIntent = new Intent(ActivityStart.this, ActivityHelpIndex.class);
			    ActivityStart.this.startActivity(myIntent);
			}
		});
		
		
		
		ocrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// OCR needs the morphemes, both conjugation sets and the OCR data, then the JapEng
				// or JapEsp dictionary, then a mode other than "none". If neither dictionary is
				// installed, nothing happens and no message is shown.
				if(((Global)ActivityStart.this.getApplicationContext()).isMorphemesInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isAdjectiveConjugationsInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isVerbConjugationsInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isOcrInstalled())
				{
					if(((Global)ActivityStart.this.getApplicationContext()).isJapEngInstalled() || ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled())
					{
						// getMode() must not return null here or equals throws; "none" means no
						// dictionary is selected, a value initializeComponents can leave in place.
						if(!((Global)ActivityStart.this.getApplicationContext()).getMode().equals("none"))
						{
							Intent myIntent = new Intent(ActivityStart.this, ActivityOCR.class);
						    ActivityStart.this.startActivity(myIntent);
						}
						else
						{
							Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_seleccionados), Toast.LENGTH_LONG).show();
						}
					}
					
				}
				else
				{
					Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		analyzerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Same gate as OCR but without the OCR data.
				if(((Global)ActivityStart.this.getApplicationContext()).isMorphemesInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isAdjectiveConjugationsInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isVerbConjugationsInstalled())
				{
					if(((Global)ActivityStart.this.getApplicationContext()).isJapEngInstalled() || ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled())
					{
						if(!((Global)ActivityStart.this.getApplicationContext()).getMode().equals("none"))
						{
							// Opens the morpheme analysis screen once the same three data sets, a
							// Japanese-source dictionary and a mode are present.
							Intent myIntent = new Intent(ActivityStart.this, ActivityInicioAnalisisMorfema.class);
						    ActivityStart.this.startActivity(myIntent);
						}
						else
						{
							Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_seleccionados), Toast.LENGTH_LONG).show();
						}
					}
				}
				else
				{
					Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		dictionariesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Dictionary choice has no install check; it opens a dialog fragment through the
				// support FragmentManager, since this is a support-library activity.
				FragmentManager fm = getSupportFragmentManager();
				DictionarySelectDialog dictionarySelectDialog = new DictionarySelectDialog();
				dictionarySelectDialog.show(fm, "Favs");
			}
		});
				
		searchKanjiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Kanji search depends only on the kanji data flag, not on any dictionary or mode.
				if(((Global)ActivityStart.this.getApplicationContext()).isKanjiInstalled())
				{
					Intent myIntent = new Intent(ActivityStart.this, ActivitySearchKanji.class);
				    ActivityStart.this.startActivity(myIntent);
				}
				else
				{
					Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		conjugationChartsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentManager fm = getSupportFragmentManager();
				ConjugationSelectDialog chartsDialog = new ConjugationSelectDialog();
				chartsDialog.show(fm, "charts");
			}
		});
		
		emergingWindowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same gate as the analyzer. Unlike OCR and the analyzer, a missing JapEng/JapEsp
				// dictionary gives its own message.
				if(((Global)ActivityStart.this.getApplicationContext()).isAdjectiveConjugationsInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isVerbConjugationsInstalled() && ((Global)ActivityStart.this.getApplicationContext()).isMorphemesInstalled())
				{
					if(((Global)ActivityStart.this.getApplicationContext()).isJapEngInstalled() || ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled())
					{
						if(!((Global)ActivityStart.this.getApplicationContext()).getMode().equals("none"))
						{
							// The activity is only moved to the back, not finished, so it keeps
							// living until onDestroy closes the window.
							WidgetUpdater.show(ActivityStart.this.getApplicationContext(), WidgetsWindow.class, 0);
				            activity.moveTaskToBack(true);
						}
						else
						{
							Toast.makeText(ActivityStart.this.getApplicationContext(), "Select preferred dicctionary", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_seleccionados), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(ActivityStart.this.getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		favouritesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentManager fm = getSupportFragmentManager();
				FavouriteSelectDialog favouritesDialog = new FavouriteSelectDialog();
				favouritesDialog.show(fm, "favs");
			}
		});
		
		
		
		
		// Application-context and activity-context preferences with the same name resolve to the
		// same file, so this read matches what saveAlertPreference writes.
		SharedPreferences settings = getApplicationContext().getSharedPreferences("Show alert", MODE_PRIVATE);
		
		showReleaseAlert = settings.getBoolean("alert release", true);
		
		String version = null;
		
		try
		{
			// Looks up this package's own version name; if the lookup fails, version stays null
			// and the version label shows empty text.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		
		// Published before CheckComponentsTask starts, so the path is set by the time the
		// background check runs.
		ActivityStart.externalFilesPath = getExternalFilesDir(null).toString();
		
		// These two views are bound here rather than with the buttons, but still before
		// setBackgroundImage and setText use them.
		randomImage = (ImageView)findViewById(R.id.image_random);
		versionText = (TextView)findViewById(R.id.version_text);
		
		versionText.setText(version);		
		
		setBackgroundImage();
		
		// onPreExecute runs synchronously inside execute(), so the progress dialog and the first
		// Global snapshot happen before the release alert below is built, while the file check
		// continues in the background.
		new CheckComponentsTask().execute();

		
		
		// Si showReleaseAlert muestrame el alert con el texto de devs.
		if(showReleaseAlert)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			
			builder.setTitle("!");
		

			// The negative button stores false so the alert stays hidden on later launches. The
			// positive button stores true, keeping it on.
			builder.setNegativeButton(getResources().getString(R.string.alert_dialog_release_not_shown_again), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is changed first because saveAlertPreference writes the field, not
					// a parameter.
					showReleaseAlert = false;
					saveAlertPreference();
				}
			});
			

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showReleaseAlert = true;
					saveAlertPreference();					
				}
			});
			
			
			// Cancelling the dialog, for example with the back key, calls neither button, so the
			// stored preference is left as it was and the alert shows again on the next launch.
			AlertDialog alert = builder.create();
			
			alert.setMessage(getResources().getString(R.string.alert_dialog_release));

			
			// As with the info dialog, the message view can be looked up and resized only after
			// show().
			alert.show();
			
		    ((TextView)alert.findViewById(android.R.id.message)).setTextSize(15);
			
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_start, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {

		// Closes the window opened by the emerging window button. Runs before super.onDestroy.
		WidgetUpdater.closeAll(getApplicationContext(), WidgetsWindow.class);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Opens the installed components screen, then still returns the superclass result instead
		// of consuming the event.
		if (item.getItemId() == R.id.abrir_opciones_componentes_instalados)
		{
			startActivity(new Intent(this, ActivityInstalledComponents.class));
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Non-static inner task that writes the outer activity's fields and talks to Global; its
	 * progress dialog is built when the task is constructed, which happens in onCreate on the UI
	 * thread with the activity as context.
	 */
	public class CheckComponentsTask extends AsyncTask<Void, Void, Void>
	{		
		private ProgressDialog progressDialog = new ProgressDialog(ActivityStart.this);
		
		@Override
		public void onPreExecute()
		{
			progressDialog.setMessage("Checking...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// Snapshot taken on the UI thread before any file check, so these flags reflect
			// Global's state from before checkDataFiles runs.
			ActivityStart.this.japEngInstalled = ((Global)ActivityStart.this.getApplicationContext()).isJapEngInstalled();
			ActivityStart.this.japEspInstalled = ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled();
			ActivityStart.this.engJapInstalled = ((Global)ActivityStart.this.getApplicationContext()).isEngJapInstalled();
			ActivityStart.this.examplesInstalled = ((Global)ActivityStart.this.getApplicationContext()).isExamplesInstalled();
			
			ActivityStart.this.verbConjugationsInstalled = ((Global)ActivityStart.this.getApplicationContext()).isVerbConjugationsInstalled();
			ActivityStart.this.adjectiveConjugationsInstalled = ((Global)ActivityStart.this.getApplicationContext()).isAdjectiveConjugationsInstalled();
			ActivityStart.this.morphemesInstalled = ((Global)ActivityStart.this.getApplicationContext()).isMorphemesInstalled();
			ActivityStart.this.kanjiInstalled = ((Global)ActivityStart.this.getApplicationContext()).isKanjiInstalled();
			ActivityStart.this.kanjiFontInstalled = ((Global)ActivityStart.this.getApplicationContext()).isKanjiFontInstalled();
			ActivityStart.this.ocrInstalled = ((Global)ActivityStart.this.getApplicationContext()).isOcrInstalled();
			
			ActivityStart.this.preferredDictionary = ((Global)ActivityStart.this.getApplicationContext()).getMode();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			handleProgress(values);
		}
		
		@Override
		public void onPostExecute(Void result)
		{
			// Runs on the UI thread even when checkDataFiles threw, since the IOException is
			// caught and null is still returned, so the progress dialog is always closed.
			dismissProgress(result);
		}
		
		protected void handleProgress(Void... values)
		{
		}

		public void dismissProgress(Void result)
		{
			// The isShowing check avoids calling dismiss on a dialog that is no longer showing.
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	
		 @Override
	     protected Void doInBackground(Void... params)
	     {	
			// Runs on a worker thread, so everything in initializeComponents, including the Global
			// setters, happens off the UI thread.
			return initializeComponents(params);
	     }
		 
		 protected Void initializeComponents(Void... params)
		 {
				// The context is handed to DataFileChecker before checkDataFiles is called; the
				// application context is passed, so the static reference does not hold the
				// activity.
				DataFileChecker.setContext(getApplicationContext());
				
				try
				{
					// If this throws IOException, the flag refresh and mode choice below are
					// skipped, leaving the onPreExecute flags and Global's existing mode
					// unchanged.
					DataFileChecker.checkDataFiles();
					
					ActivityStart.this.japEngInstalled = ((Global)ActivityStart.this.getApplicationContext()).isJapEngInstalled();
					ActivityStart.this.japEspInstalled = ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled();
					ActivityStart.this.engJapInstalled = ((Global)ActivityStart.this.getApplicationContext()).isEngJapInstalled();
					ActivityStart.this.examplesInstalled = ((Global)ActivityStart.this.getApplicationContext()).isExamplesInstalled();
					
					ActivityStart.this.verbConjugationsInstalled = ((Global)ActivityStart.this.getApplicationContext()).isVerbConjugationsInstalled();
					ActivityStart.this.adjectiveConjugationsInstalled = ((Global)ActivityStart.this.getApplicationContext()).isAdjectiveConjugationsInstalled();
					ActivityStart.this.morphemesInstalled = ((Global)ActivityStart.this.getApplicationContext()).isMorphemesInstalled();
					ActivityStart.this.kanjiInstalled = ((Global)ActivityStart.this.getApplicationContext()).isKanjiInstalled();
					ActivityStart.this.kanjiFontInstalled = ((Global)ActivityStart.this.getApplicationContext()).isKanjiFontInstalled();
					ActivityStart.this.japEspInstalled = ((Global)ActivityStart.this.getApplicationContext()).isJapEspInstalled();
					ActivityStart.this.ocrInstalled = ((Global)ActivityStart.this.getApplicationContext()).isOcrInstalled();
					
					ActivityStart.this.preferredDictionary = ((Global)ActivityStart.this.getApplicationContext()).getMode();
					
					// Read from the "Prefered dictionary" preferences under "Dictionary",
					// defaulting to "none". For example, with both dictionaries installed and
					// nothing stored the mode becomes "JapEng", while a stored "JapEsp" is kept
					// even when JapEng is installed, because the first branch needs "none".
					String preferedDictionary = ActivityStart.this.getApplicationContext().getSharedPreferences("Prefered dictionary", MODE_PRIVATE).getString("Dictionary", "none");
					
					// With no stored preference ("none"), the mode defaults to "JapEng" if that
					// dictionary is installed, else to "JapEsp" if that one is. Otherwise the
					// stored value is used as is, which may itself be "none".
					if(japEngInstalled && preferedDictionary.equals("none"))
					{
						((Global)ActivityStart.this.getApplicationContext()).setMode("JapEng");
					}
					else
					{
						if(japEspInstalled && preferedDictionary.equals("none"))
						{
							((Global)ActivityStart.this.getApplicationContext()).setMode("JapEsp");
						}
						else
						{
							((Global)ActivityStart.this.getApplicationContext()).setMode(preferedDictionary);
						}
					}
				}
				catch (IOException e)
				{
					// The stack trace is printed and the exception goes no further, so the caller
					// sees a normal completion.
					e.printStackTrace();
				}
				
				// Void result required by AsyncTask; onPostExecute ignores it apart from passing
				// it on.
				return null;
		 }
	}
}
