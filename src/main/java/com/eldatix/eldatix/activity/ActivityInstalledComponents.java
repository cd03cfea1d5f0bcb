/*
 * Shows which downloadable data components are on the device, lets the user pick a preferred
 * dictionary, and removes or fetches components on request. Installed flags are copied from the
 * Global application object into fields. refreshStatus turns them into enabled radios, tick or
 * cancel icons and megabyte sizes read from the app's external files directory. Each label click
 * stores a file name and URL in shared fields and opens one shared dialog. A download runs
 * DownloadTask, whose success starts UnzipTask, which extracts into the same directory and reruns
 * DataFileChecker before refreshing; the dictionary choice is saved when the user presses back.
 */
package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.DataFileChecker;
import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.lucene.index.CorruptIndexException;

import unnamed.InstalledComponentsDialog;

/**
 * Activity holding all component state in fields; the two AsyncTask inner classes read and write
 * those fields through the outer instance that created them.
 */
public class ActivityInstalledComponents extends ActionBarActivity {

	/**
	 * Installed flags mirror the Global getters; onCreate, deleteComponent and afterUnzip each
	 * reload the full set, and refreshStatus reads only these fields, never Global.
	 */
	private boolean dicJapEngInstalled;
	private boolean dicJapEspInstalled;
	private boolean dicEngJapInstalled;
	private boolean examplesInstalled;
	private boolean essentialPart1Installed;
	private boolean essentialPart2Installed;
	private boolean essentialPart3Installed;
	private boolean kanjiInstalled;
	private boolean kanjiFontInstalled;
	private boolean ocrInstalled;
	/**
	 * Mode string from Global, read once in onCreate; refreshStatus calls equals on it, so it must
	 * be non-null before the first refresh, and any value other than "JapEng" or "JapEsp" leaves
	 * both radios unchecked.
	 */
	private String preferredDictionary;
	/**
	 * Both download fields start null and are set together by a label click for a missing
	 * component; DownloadTask and UnzipTask read them when they run, so a later click changes the
	 * target of any task started afterwards.
	 */
	private String downloadUrl;
	private String downloadFileName;
	
	private ImageView essentialIcon, dicJapIcon, dicJapEspIcon, dicEngIcon,
		kanjiIcon,	examplesIcon, kanjiFontIcon, ocrIcon;
	private TextView essentialLabel, dicJapLabel, dicJapEspLabel, dicEngLabel,
					kanjiLabel, examplesLabel, kanjiFontLabel, ocrLabel,
					essentialSizeText, dicJapSizeText,
					dicJapEspSizeText, dicEngSizeText, kanjiSizeText,
					examplesSizeText, kanjiFontSizeText, ocrSizeText;
	private RadioButton dicJapEspRadio, dicJapEngRadio;
	
	/**
	 * Sums the lengths of a directory's direct children, or returns the length of a single file; a
	 * missing path gives 0. Subdirectories are not walked, so only their own File.length counts.
	 * For a directory holding files of 3,145,728 and 2,097,152 bytes the result is 5,242,880,
	 * shown as 5 MB.
	 */
	private Long directorySize(File desiredFile)
	{
		Long size = 0L;
		if(desiredFile.exists())
			if (desiredFile.isDirectory())
			{
				for(File file : desiredFile.listFiles())
					size += file.length();
			}
			else
				size += desiredFile.length();
		else
			return 0L;
		return size;
	}
	
	/**
	 * Starts the transfer named by downloadUrl and downloadFileName only when isOnline reports an
	 * active or connecting network; otherwise it shows a long toast and leaves the fields as they
	 * are.
	 */
	public void startDownload() { 

		if(isOnline())
		{
		    DownloadTask download = new DownloadTask();
		    download.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet),
					Toast.LENGTH_LONG).show();
		}
	}
    
	/**
	 * Removes a component, then reloads every flag from the checker so the screen matches storage.
	 * A directory loses its direct children first because File.delete fails on a non-empty
	 * directory; nested subdirectories are not descended into.
	 */
	public void deleteComponent(File desiredDirectory)
	{
		if(desiredDirectory.isDirectory())
		{
			File[] deleteDic = desiredDirectory.listFiles();
			for(File dictionary : deleteDic)
				dictionary.delete();
			desiredDirectory.delete();
		}
		else
			desiredDirectory.delete();
		// The checker is given the application context before checkDataFiles; if it throws, the
		// flags keep their old values and refreshStatus is skipped.
		DataFileChecker.setContext(getApplicationContext());
		try {
			DataFileChecker.checkDataFiles();
			dicJapEngInstalled = ((Global) getApplicationContext()).
					isJapEngInstalled();
			dicJapEspInstalled = ((Global) getApplicationContext()).
					isJapEspInstalled();
			dicEngJapInstalled = ((Global) getApplicationContext()).
					isEngJapInstalled();
			examplesInstalled = ((Global) getApplicationContext()).
					isExamplesInstalled();
			essentialPart1Installed = ((Global) getApplicationContext()).
					isVerbConjugationsInstalled();
			essentialPart2Installed = ((Global) getApplicationContext()).
					isAdjectiveConjugationsInstalled();
			essentialPart3Installed = ((Global) getApplicationContext()).
					isMorphemesInstalled();
			kanjiInstalled = ((Global) getApplicationContext()).
					isKanjiInstalled();
			kanjiFontInstalled = ((Global) getApplicationContext()).
					isKanjiFontInstalled();
			ocrInstalled = ((Global) getApplicationContext()).
					isOcrInstalled();
			refreshStatus();
		} catch (CorruptIndexException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Rebuilds the whole screen from the flags, touching storage only to measure sizes, so it must
	 * run after every view is found in onCreate. Sizes are whole megabytes by integer division:
	 * 1,572,864 bytes gives 1,572,864/1024/1024 = 1 MB.
	 */
	public void refreshStatus()
	{
		Drawable tick = getResources().getDrawable(R.drawable.
				ic_action_tick);
		Drawable cancel = getResources().getDrawable(R.drawable.
				ic_action_cancel);
		
		// A radio is enabled only when its dictionary is present, so the user cannot select a
		// missing dictionary.
		if(dicJapEngInstalled)
		{
			dicJapEngRadio.setEnabled(true);
		}
		else if(!dicJapEngInstalled)
		{
			dicJapEngRadio.setEnabled(false);
		}
		
		if(dicJapEspInstalled)
		{
			dicJapEspRadio.setEnabled(true);
		}
		else if(!dicJapEspInstalled)
		{
			dicJapEspRadio.setEnabled(false);
		}
		
		// A preferred dictionary that is no longer installed is shown unchecked; with mode
		// "JapEng" but that dictionary removed, neither radio is checked and onBackPressed would
		// then save "none".
		if(preferredDictionary.equals("JapEng") && dicJapEngInstalled)
		{
			dicJapEngRadio.setChecked(true);
		}
		else
		{
			dicJapEngRadio.setChecked(false);
		}
		
		if(preferredDictionary.equals("JapEsp") && dicJapEspInstalled)
		{
			dicJapEspRadio.setChecked(true);
		}
		else
		{
			dicJapEspRadio.setChecked(false);
		}
		
		if (dicJapEngRadio.isChecked() || !dicJapEspRadio.isChecked())
		{
		}
		
		// The essential entry covers three parts together. All three present gives a tick and the
		// summed size of directories 3, 4 and 1. None present gives a cancel icon and empty text.
		// A mix of present and missing parts leaves the icon and text as they were.
		if(!essentialPart1Installed || !essentialPart2Installed || !essentialPart3Installed)
		{
			if(!essentialPart1Installed && !essentialPart2Installed && !essentialPart3Installed)
			{
				essentialSizeText.setText("");
				essentialIcon.setBackgroundDrawable(cancel);
			}
		}
		else
		{
			Long essentialSize = directorySize(
					new File (getExternalFilesDir(null)
							+ File.separator + "3")) + 
							directorySize(
							new File (getExternalFilesDir(null)
							+ File.separator + "4")) + 
							directorySize(
							new File (getExternalFilesDir(null)
							+ File.separator + "1"));
			essentialIcon.setBackgroundDrawable(tick);
			essentialSizeText.setText(essentialSize/1024/1024 + " MB");
		}
		if(!dicJapEspInstalled)
		{
			dicJapEspSizeText.setText("");
			dicJapEspIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			Long dicJapEspSize = directorySize(
					new File (getExternalFilesDir(null) 
							+ File.separator + "8"));
			dicJapEspSizeText.setText(dicJapEspSize/1024/1024 + "MB");
			dicJapEspIcon.setBackgroundDrawable(tick);
		}
		if(!dicJapEngInstalled)
		{
			dicJapSizeText.setText("");
			dicJapIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			Long dicJapEngSize = directorySize(
					new File (getExternalFilesDir(null)
							+ File.separator + "5"));
			dicJapSizeText.setText(dicJapEngSize/1024/1024 + "MB");
			dicJapIcon.setBackgroundDrawable(tick);
		}
		if(!dicEngJapInstalled)
		{
			dicEngSizeText.setText("");
			dicEngIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			Long dicEngJapSize = directorySize(
					new File (getExternalFilesDir(null)
							+ File.separator + "6"));
			dicEngSizeText.setText(dicEngJapSize/1024/1024 + "MB");
			dicEngIcon.setBackgroundDrawable(tick);
		}
		if(!kanjiInstalled)
		{
			kanjiSizeText.setText("");
			kanjiIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			Long kanjiSize = directorySize(
					new File (getExternalFilesDir(null) 
							+ File.separator + "7-1"));
			kanjiSizeText.setText(kanjiSize/1024/1024 + "MB");
			kanjiIcon.setBackgroundDrawable(tick);
		}
		if(!examplesInstalled)
		{
			examplesSizeText.setText("");
			examplesIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			Long examplesSize = directorySize(
					new File (getExternalFilesDir(null) 
							+ File.separator + "2"));
			examplesSizeText.setText(examplesSize/1024/1024 + "MB");
			examplesIcon.setBackgroundDrawable(tick);
		}
		if(!kanjiFontInstalled)
		{
			kanjiFontSizeText.setText("");
			kanjiFontIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			// The font entry is a single file, so directorySize returns that file's own length.
			Long kanjiFontSize = directorySize(
					new File (getExternalFilesDir(null)
							+ File.separator + "kanjiStroke.ttf"));
			kanjiFontSizeText.setText(kanjiFontSize/1024/1024 + "MB");
			kanjiFontIcon.setBackgroundDrawable(tick);
		}
		if(!ocrInstalled)
		{
			ocrSizeText.setText("");
			ocrIcon.setBackgroundDrawable(cancel);
		}
		else
		{
			// The OCR size is that of the single jpn.traineddata file inside the tessdata
			// directory.
			Long ocrSize = directorySize(
					new File (getExternalFilesDir(null) + 
							File.separator + "tessdata" + 
							File.separator + "jpn.traineddata"));
			ocrSizeText.setText(ocrSize/1024/1024 + "MB");
			ocrIcon.setBackgroundDrawable(tick);
		}
	}
	
	/**
	 * True when the connectivity service reports an active network that is connected or
	 * connecting; with no active network getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean isOnline() { 
		
		ConnectivityManager cm = (ConnectivityManager) 
				getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		if (netInfo != null && netInfo.isConnectedOrConnecting()) 
		{ 
			return true; 
		} 
		return false; 
	}
	
	/**
	 * Saves the checked radio as "JapEng", "JapEsp" or "none", both in the preferences file and in
	 * Global, before leaving, so the rest of the app sees the choice at once.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences prefsDictionary = getSharedPreferences(
				"Prefered dictionary", Context.MODE_PRIVATE);
		Editor editorDic = prefsDictionary.edit();
		
		if(dicJapEngRadio.isChecked())
		{
			editorDic.putString("Dictionary", "JapEng");
			((Global) getApplicationContext()).setMode("JapEng");
		}
		else if(dicJapEspRadio.isChecked())
		{
			editorDic.putString("Dictionary", "JapEsp");
			((Global) getApplicationContext()).setMode("JapEsp");
		}
		else
		{
			editorDic.putString("Dictionary", "none");
			((Global) getApplicationContext()).setMode("none");
		}
		// commit writes synchronously, so the value is stored before super.onBackPressed finishes
		// the activity.
		editorDic.commit();
		super.onBackPressed();
	}
	
	/**
	 * Order matters: flags and mode are loaded and every view is found before refreshStatus,
	 * because refreshStatus dereferences all of them. Directory 7, if present, is then removed,
	 * which reruns the checker and refreshes again. Only after that are the click listeners
	 * attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_installed_components);
		
		Drawable background = getResources().getDrawable(
				R.drawable.button_pressed_blue);
		getSupportActionBar().setBackgroundDrawable(background);
		
		// The flag mapping here must match the mapping in deleteComponent and
		// afterUnzip.
		dicJapEngInstalled = ((Global) getApplicationContext()).
				isJapEngInstalled();
		dicJapEspInstalled = ((Global) getApplicationContext()).
				isJapEspInstalled();
		dicEngJapInstalled = ((Global) getApplicationContext()).
				isEngJapInstalled();
		examplesInstalled = ((Global) getApplicationContext()).
				isExamplesInstalled();
		essentialPart1Installed= ((Global) getApplicationContext()).
				isVerbConjugationsInstalled();
		essentialPart2Installed= ((Global) getApplicationContext()).
				isAdjectiveConjugationsInstalled();
		essentialPart3Installed = ((Global) getApplicationContext()).
				isMorphemesInstalled();
		kanjiInstalled = ((Global) getApplicationContext()).
				isKanjiInstalled();
		kanjiFontInstalled = ((Global) getApplicationContext()).
				isKanjiFontInstalled();
		ocrInstalled = ((Global) getApplicationContext()).
				isOcrInstalled();
		preferredDictionary = ((Global) getApplicationContext()).
				getMode();
		essentialIcon = (ImageView) findViewById(R.id.
				activity_installed_components_essential_icon);
		dicJapIcon = (ImageView) findViewById(R.id.
				activity_installed_components_dic_jap_icon);
		dicJapEspIcon = (ImageView) findViewById(R.id.
				activity_installed_components_dic_jap_esp_icon);
		dicEngIcon = (ImageView) findViewById(R.id.
				activity_installed_components_dic_eng_icon);
		kanjiIcon = (ImageView) findViewById(R.id.
				activity_installed_components_kanji_icon);
		examplesIcon = (ImageView) findViewById(R.id.
				activity_installed_components_examples_icon);
		kanjiFontIcon = (ImageView) findViewById(R.id.
				activity_installed_components_kanji_font_icon);
		ocrIcon = (ImageView) findViewById(R.id.
				activity_installed_components_ocr_icon);
		// Cleared so that no download target exists until a label for a missing component is
		// clicked.
		downloadUrl = null;
		downloadFileName = null;
		
		essentialLabel = (TextView) findViewById(R.id.
				activity_installed_components_essential);
		dicJapLabel = (TextView) findViewById(R.id.
				activity_installed_components_dic_jap);
		dicJapEspLabel = (TextView) findViewById(R.id.
				activity_installed_components_dic_jap_esp);
		dicEngLabel = (TextView) findViewById(R.id.
				activity_installed_components_dic_eng);
		kanjiLabel = (TextView) findViewById(R.id.
				activity_installed_components_kanji);
		examplesLabel = (TextView) findViewById(R.id.
				activity_installed_components_examples);
		kanjiFontLabel = (TextView) findViewById(R.id.
				activity_installed_components_kanji_font);
		ocrLabel = (TextView) findViewById(R.id.
				activity_installed_components_ocr);
		
		essentialSizeText = (TextView) findViewById(R.id.
				activity_installed_components_essential_text);
		dicJapSizeText = (TextView) findViewById(R.id.
				activity_installed_components_dic_jap_text);
		dicJapEspSizeText = (TextView) findViewById(R.id.
				activity_installed_components_dic_jap_esp_text);
		dicEngSizeText = (TextView) findViewById(R.id.
				activity_installed_components_dic_eng_text);
		kanjiSizeText = (TextView) findViewById(R.id.
				activity_installed_components_kanji_text);
		examplesSizeText = (TextView) findViewById(R.id.
				activity_installed_components_examples_text);
		kanjiFontSizeText = (TextView) findViewById(R.id.
				activity_installed_components_kanji_font_text);
		ocrSizeText = (TextView) findViewById(R.id.
				activity_installed_components_ocr_text);
		
		dicJapEngRadio = (RadioButton) findViewById(R.id.
				activity_installed_components_radiobutton_1);
		dicJapEspRadio = (RadioButton) findViewById(R.id.
				activity_installed_components_radiobutton_2);
		
		refreshStatus();
		
		final FragmentManager fragmentManager = getSupportFragmentManager();
		
		// One dialog instance serves every label; each click replaces its arguments with a new
		// bundle before showing it under the same tag.
		final InstalledComponentsDialog dialog = new InstalledComponentsDialog();
		
		File patch = new File (getApplicationContext().getExternalFilesDir(
				null) + File.separator + "7");
		
		if(patch.exists())
			deleteComponent(patch);
		
		// Each label listener follows one pattern. If the component is present, the bundle asks
		// the dialog for deletion with a "from..." key naming the entry. If it is absent, the
		// download file name and URL are set first, and the bundle asks for a download with a text
		// that includes the size.
		dicJapEspLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(dicJapEspInstalled)
				{
					bundle.putBoolean("fromDicJapEsp", true);
					bundle.putBoolean("delete", true);
					dialog.setArguments(bundle);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_jap_esp));
				}
				else if (!dicJapEspInstalled)
				{
					// The local archive name is what DownloadTask writes and UnzipTask reads, and
					// UnzipTask chooses its progress divider by this exact name.
					downloadFileName = "8.zip";
					downloadUrl = "https://www.dropbox.com/s/vttjhw1ymcym5ei/8.zip?dl=1";
					bundle.putBoolean("fromDicJapEsp", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_jap_esp_withsize));
				}
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		essentialLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Deletion is offered only when all three parts are present, and download only
				// when none are; for a mix the bundle stays empty but the dialog is still shown.
				if(essentialPart1Installed && essentialPart2Installed
						&& essentialPart3Installed)
				{
					bundle.putBoolean("fromEssential", true);
					bundle.putBoolean("delete", true);
					dialog.setArguments(bundle);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_essential));
				}
				else if (!essentialPart1Installed && !essentialPart2Installed
						&& !essentialPart3Installed)
				{
					downloadFileName = "134.zip";

					downloadUrl = "https://www.dropbox.com/s/mpbsun2lc2u76lc/134.zip?dl=1";
					bundle.putBoolean("fromEssential", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_essential_withsize));
				}
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		dicJapLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(dicJapEngInstalled)
				{
					bundle.putBoolean("fromDicJap", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_jap_eng));
				}
				else if (!dicJapEngInstalled)
				{
					downloadFileName = "5.zip";
					downloadUrl = "https://www.dropbox.com/s/uf1wn4hp42c5kv0/5.zip?dl=1";
					
					bundle.putBoolean("fromDicJap", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_jap_eng_withsize));
				}
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		dicEngLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(dicEngJapInstalled)
				{
					bundle.putBoolean("fromDicEng", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_eng_jap));
				}
				else if (!dicEngJapInstalled)
				{
					downloadFileName = "6.zip";
					downloadUrl = "https://www.dropbox.com/s/qw2kl0hpiz9foz8/6.zip?dl=1";
					
					bundle.putBoolean("fromDicEng", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_dic_eng_jap_withsize));
				}
				
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		examplesLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(examplesInstalled)
				{
					bundle.putBoolean("fromExamples", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_examples));
				}
				else if (!examplesInstalled)
				{
					downloadFileName = "2.zip";

					downloadUrl = "https://www.dropbox.com/s/gxpwpsu0cn4bvm2/2.zip?dl=1";
					bundle.putBoolean("fromExamples", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_examples_withsize));
				}
				
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		kanjiLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(kanjiInstalled)
				{
					bundle.putBoolean("fromKanji", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_kanji));
				}
				else if (!kanjiInstalled)
				{
					downloadFileName = "7-1.zip";

					downloadUrl = "https://www.dropbox.com/s/9yg13nxjgeijr91/7-1.zip?dl=1";
					
					bundle.putBoolean("fromKanji", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_kanji_withsize));
				}
				
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		kanjiFontLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(kanjiFontInstalled)
				{
					bundle.putBoolean("fromStroke", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_kanji_font));
				}
				else if (!kanjiFontInstalled)
				{
					// "stroke.zip" matches no divider branch, so the divider stays 1 and the
					// reported value is the entry count times 100.
					downloadFileName = "stroke.zip";

					downloadUrl = "https://www.dropbox.com/s/g2nea7yly9pr1zu/stroke.zip?dl=1";
					
					bundle.putBoolean("fromStroke", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_kanji_font_withsize));
				}
				
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
		
		ocrLabel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(ocrInstalled)
				{
					bundle.putBoolean("fromOCR", true);
					bundle.putBoolean("delete", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_ocr));
				}
				else if (!ocrInstalled)
				{
					// The download is saved under "ocr.zip" whatever the URL's file is called;
					// this name also matches no divider branch, so progress uses a divider of 1.
					downloadFileName = "ocr.zip";

					downloadUrl = "https://www.dropbox.com/s/axyjp2c3p8oo0p2/tessdata.zip?dl=1";
					
					bundle.putBoolean("fromOCR", true);
					bundle.putBoolean("download", true);
					bundle.putString("text", getResources().getString(
							R.string.activity_installed_components_ocr_withsize));
				}
				
				dialog.setArguments(bundle);
				dialog.show(fragmentManager, "fragment components");
			}
        });
	}

	/**
	 * Inflates the screen's menu into the action bar; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actiity_installed_components, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Extracts downloadFileName from the external files directory into that same directory and
	 * publishes a percent per written file. On the UI thread it then deletes the archive and
	 * reloads all flags. It must start only after the download has written the whole archive.
	 */
	public class UnzipTask extends AsyncTask<Void, String, Void>
	{
		/**
		 * Created in the constructor against the outer activity, shown in onPreExecute and
		 * dismissed in afterUnzip.
		 */
		private ProgressDialog progressDialog;
		/** Set once every entry is written, so afterUnzip can report a failed extraction. */
		private boolean unzipped;

		public UnzipTask ()
		{
			progressDialog = new ProgressDialog(
				ActivityInstalledComponents.this);
		}
		
		/**
		 * The divider is the expected entry count of each archive, so progress is entries seen
		 * over that count; for "134.zip" the 9th entry gives (9/36)*100 = 25.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String filePath;
			// Expected number of entries in the archive, used for the progress
			double divider = 1;
			if(downloadFileName.equals("134.zip"))
			{
				divider = 36.0;
			}
			else if(downloadFileName.equals("2.zip"))
			{
				divider = 10.0;
			}
			else if(downloadFileName.equals("5.zip"))
			{
				divider = 10.0;
			}
			else if(downloadFileName.equals("6.zip"))
			{
				divider = 10.0;
			}
			else if(downloadFileName.equals("7-1.zip"))
			{
				divider = 10.0;
			}
			else if(downloadFileName.equals("8.zip"))
			{
				divider = 10.0;
			}
			
         try  {
        	 	int count = 0;
                int size;
                byte[] buffer = new byte[1024];

               
               //use the zip file path
               filePath = new File(
            		   getExternalFilesDir(null) + File.separator + downloadFileName).
            		   toString();
                          
                FileInputStream fileInputStream = new FileInputStream(filePath);
                ZipInputStream zipInputStream = new ZipInputStream(
                		fileInputStream);
                // Canonical form of the target directory with a trailing separator; each entry's
                // canonical path must begin with it, so names whose ".." segments resolve outside
                // the directory are skipped.
                String targetDir = getExternalFilesDir(null).getCanonicalPath() + File.separator;
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                	// The count rises before the skip and directory checks, so skipped entries and
                	// directory entries still advance the percent.
                	count++;
                	// Skip entries that would be extracted outside the files directory
                	if(!new File(getExternalFilesDir(null) + File.separator + 
                			zipEntry.getName()).getCanonicalPath().startsWith(targetDir))
                		continue;
                	// A directory entry creates only that single directory. A file is written to
                	// the path its entry names, so its parent directory has to appear earlier in
                	// the archive or already exist, or FileOutputStream throws and the catch ends
                	// extraction.
                	if(zipEntry.isDirectory())
                	{
                		new File(getExternalFilesDir(null) + File.separator + 
                				zipEntry.getName()).mkdir();
                		continue;
                	}
                	else
                	{
                		int percent = 0;
                		
                		File file = new File(getExternalFilesDir(null) + File.separator + 
                				zipEntry.getName());
                		
                		FileOutputStream fileOutputStream = new FileOutputStream(file);
                		
			           
		                // Copies the current entry in 1024-byte chunks until read reports no more
		                // bytes for it.
		                while ((size = zipInputStream.read(buffer)) > 0) {
		                	fileOutputStream.write(buffer, 0, size);
		                }
		                // The percent travels as a string because the task's progress type is
		                // String; onProgressUpdate parses it back to an int.
		                percent = (int) ((count/divider)*100);
		                this.publishProgress("" + percent);
		                zipInputStream.closeEntry();
		                fileOutputStream.close();
                	}
                }
                zipInputStream.close();
                unzipped = true;
           }
          catch(Exception e) 
           {
        	   progressDialog.dismiss();
        	   e.printStackTrace();
           }
			return null;
    }
		
		/**
		 * Runs on the UI thread from onPostExecute. The archive is deleted whether or not
		 * extraction finished. A failure toast appears when the unzipped flag was never set. The
		 * checker then decides the new flags from what actually landed on disk.
		 */
		public void afterUnzip(@SuppressWarnings("unused") Void unused)
		{
			File fileToDelete = new File(
					getExternalFilesDir(null) + File.separator + downloadFileName);
			fileToDelete.delete();
			if (progressDialog.isShowing()) 
				progressDialog.dismiss();
			if (!unzipped)
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.activity_installed_components_failed),
						Toast.LENGTH_LONG).show();
			// Same reload as deleteComponent: if checkDataFiles throws, the old flags remain and
			// the screen is not refreshed.
			DataFileChecker.setContext(getApplicationContext());
			try {
				DataFileChecker.checkDataFiles();
				// This flag mapping must stay identical to the copies in deleteComponent and
				// onCreate, or the screen will disagree with the checker.
				dicJapEngInstalled = ((Global) getApplicationContext()).
						isJapEngInstalled();
				dicJapEspInstalled = ((Global) getApplicationContext()).
						isJapEspInstalled();
				dicEngJapInstalled = ((Global) getApplicationContext()).
						isEngJapInstalled();
				examplesInstalled = ((Global) getApplicationContext()).
						isExamplesInstalled();
				essentialPart1Installed = ((Global) getApplicationContext()).
						isVerbConjugationsInstalled();
				essentialPart2Installed = ((Global) getApplicationContext()).
						isAdjectiveConjugationsInstalled();
				essentialPart3Installed = ((Global) getApplicationContext()).
						isMorphemesInstalled();
				kanjiInstalled = ((Global) getApplicationContext()).
						isKanjiInstalled();
				kanjiFontInstalled = ((Global) getApplicationContext()).
						isKanjiFontInstalled();
				ocrInstalled = ((Global) getApplicationContext()).
						isOcrInstalled();
				refreshStatus();
			} catch (CorruptIndexException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Moves the horizontal bar to the integer published by doInBackground.
		 */
		@Override
		protected void onProgressUpdate(String... message)
		{
			progressDialog.setProgress(Integer.parseInt(message[0]));			
		}
		@Override
		public void onPostExecute(Void unused) {
			afterUnzip(unused);
        }
		
		/**
		 * The dialog cannot be cancelled, so the user waits for extraction to end before doing
		 * anything else on this screen.
		 */
		@Override
        public void onPreExecute()
        {	
			progressDialog.setMessage("Uncompressing");
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	/**
	 * Fetches downloadUrl into the external files directory under downloadFileName with a progress
	 * bar, then hands over to UnzipTask on success.
	 */
	public class DownloadTask extends AsyncTask<Void, String, Void>
	{

		/**
		 * Shown in onPreExecute and dismissed in afterDownload; between the two it changes only
		 * through onProgressUpdate on the UI thread.
		 */
		private ProgressDialog progressDialog;
		/** Set once the whole archive is written, so only a complete download is unzipped. */
		private boolean downloaded;

		public DownloadTask()
		{
			progressDialog = new ProgressDialog(
				ActivityInstalledComponents.this);
		}
		
		/**
		 * The content length comes from a first connection and the bytes from url.openStream. The
		 * percent is total bytes written over that length; for example 524,288 of 2,097,152 bytes
		 * gives 25.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The download host is a setting ("Download server"/"Server"), so another host can serve the same paths.
				URL url = new URL(downloadUrl.replace("https://www.dropbox.com", getSharedPreferences("Download server", MODE_PRIVATE).getString("Server", "https://www.dropbox.com")));
				
		        URLConnection connection = url.openConnection();
		        connection.connect();
		        int fileLenght = connection.getContentLength();
		        
		        InputStream input = new BufferedInputStream(url.openStream());
		        OutputStream output = new FileOutputStream(getExternalFilesDir(null) + 
		        		File.separator + downloadFileName);
		        
		        byte data[] = new byte[1024];
		        
		        long total = 0;
		        int count;
			    // read returns -1 only at end of stream; each positive count is added to the total
			    // before the percent is computed and the bytes are written.
			    while ((count = input.read(data)) != -1) {
			    	total += count;
			    	int percent = (int) (total * 100 / fileLenght);
			        this.publishProgress("" + percent);
			        output.write(data, 0, count);
		        }
		    
		    output.flush();
		    output.close();
		    input.close();
		    // Reached only when no exception was thrown during the copy and the closes, so
		    // afterDownload unzips only a complete file.
		    downloaded = true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
	}
		
		/**
		 * This runs on the UI thread after doInBackground returns, including when the download
		 * threw; then the user is told and nothing is unzipped.
		 */
		public void afterDownload(@SuppressWarnings("unused") Void unused)
		{
			// Dismissing first clears the download bar before the unzip task shows its own dialog.
			if (progressDialog.isShowing()) 
				progressDialog.dismiss();
			if (!downloaded)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.activity_installed_components_failed),
						Toast.LENGTH_LONG).show();
			}
			else if(downloadFileName.endsWith("zip"))
			{
				// Every archive name set in onCreate ends in "zip", so a successful download
				// always proceeds to extraction here; the new task reads the same
				// downloadFileName.
				UnzipTask unzipFinish = new UnzipTask();
				unzipFinish.execute();
			}
		}
		/**
		 * Same string-to-int progress path as in UnzipTask.
		 */
		@Override
		protected void onProgressUpdate(String... message)
		{
			progressDialog.setProgress(Integer.parseInt(message[0]));			
		}
		/**
		 * onPostExecute runs on the UI thread, so afterDownload can show toasts and start the next
		 * task.
		 */
		@Override
		public void onPostExecute(Void unused) {
			afterDownload(unused);
        }
		
		/**
		 * Shown before doInBackground starts and not cancellable, like the unzip dialog.
		 */
		@Override
        public void onPreExecute()
        {	
			progressDialog.setMessage("Downloading");
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
