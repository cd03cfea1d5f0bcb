/*
 * Lists files in the app's external files directory whose names start with "txt_", with their
 * modification dates, sorted by name. Tapping an entry reads the serialized String stored in that
 * file and opens ActivityAnalisisMorfema with it, but only if at least one of three components
 * reported by Global is installed. A multi-choice action mode deletes the checked entries, both
 * from the adapter and from disk, after the user confirms. Each entry is a two-element array: the
 * name without its prefix, and the date text.
 */
package com.eldatix.eldatix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import unnamed.WordFavouritesAdapter;

public class ActivitySavedTexts extends ActionBarActivity {
	
	private ArrayList<String[]> savedTexts;
	private WordFavouritesAdapter adapter;
	private ListView listView;
	private ActionMode actionMode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_texts);
		listView = (ListView)findViewById(R.id.activity_saved_texts_listview);
		registerForContextMenu(listView);	
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Any one of the three installed components is enough to open the analysis screen;
				// otherwise only a toast is shown.
				if(((Global)getApplicationContext()).isAdjectiveConjugationsInstalled() || ((Global)getApplicationContext()).isVerbConjugationsInstalled() || ((Global)getApplicationContext()).isMorphemesInstalled()){
					
					String[] theItem = (String[])parent.getItemAtPosition(position);
					FileInputStream fis = null;
					ObjectInputStream ois = null;
					String txt = null;
					
					try {
						// The file path is rebuilt from the name column by putting the "txt_"
						// prefix back.
						File theFile = new File(getExternalFilesDir(null) + File.separator + "txt_" + theItem[0]);
						fis = new FileInputStream(theFile);
						ois = new ObjectInputStream(fis);

						// Each saved file holds one serialized String object. On any failure txt
						// stays null.
						txt = (String)ois.readObject();
				    } catch(FileNotFoundException fnf) {
				        fnf.printStackTrace();
				    } catch(StreamCorruptedException sc) {
				        sc.printStackTrace();
				    } catch(IOException e) {
				        e.printStackTrace();
				    } catch(ClassNotFoundException c) {
				        c.printStackTrace();
				    } finally {
				        try {
							if (ois != null) {
								ois.close();
							}
							if (fis != null) {
								fis.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
				    }
					
					Intent intent = new Intent(getApplicationContext(), ActivityAnalisisMorfema.class);
		            // Starting an activity from the application context rather than an Activity
		            // needs FLAG_ACTIVITY_NEW_TASK.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.putExtra("TextoEntrada",txt);
		            // Passes the usable text width, which is the list width minus its horizontal
		            // padding.
		            intent.putExtra("Measure width", listView.getWidth()-listView.getPaddingLeft()-listView.getPaddingRight());
		            intent.putExtra("Text size", 27f);
		            getApplicationContext().startActivity(intent);
					
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
				
				
			}
		});
		
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener(){

			@Override
			public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
				boolean processed = false;
				switch(item.getItemId()){
				case R.id.cab_delete:
		            	AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySavedTexts.this);
						builder.setMessage(getResources().getString(R.string.fragment_alert_delete_favorites_text));
						builder.setTitle(getResources().getString(R.string.fragment_alert_delete_favorites_title));
						
						builder.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Walking from the last position down means removing an item never
								// shifts the positions still to be checked.
								for (int i = adapter.getCount() -1 ; i >= 0 ; i--){
									String[] itemDelete = (String[])listView.getItemAtPosition(i);
					            	if(listView.isItemChecked(i)){
					            		adapter.remove(itemDelete);
					            		deleteSavedText(itemDelete[0]);
					            	}
				            	}
								
								adapter.notifyDataSetChanged();
					            mode.finish();
					            
					            String files = getResources().getString(R.string.file_saved);
					            getSupportActionBar().setSubtitle(savedTexts.size() + " " + files);
							}
						});
						
						builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface dialog, int which) {
														
							}
						});
						
						// Create the AlertDialog object and show it
						AlertDialog alert = builder.create();
						alert.show();
		            
						processed = true;
					break;
				}
				
		       return processed;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.cab3, menu);
		        actionMode = mode;
		        // The subtitle set later shows how many items are checked.
		        actionMode.setTitle("Select elements...");
		        return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position,
					long id, boolean checked) {
				
				int checkCount = 0;
				// The checked count is recomputed over all positions on each change rather than
				// kept as a running total.
				for (int i = 0 ; i < adapter.getCount() ; i++){
					if(listView.isItemChecked(i)){
						checkCount++;
					}
				}
				
				String number = Integer.toString(checkCount);
				mode.setSubtitle(number);
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Required, but not used in this implementation
				return false;
			}
			
		});

		loadSavedTexts();
		
	}
	
	private void deleteSavedText(String textFileName) {
		File delFile = new File(getExternalFilesDir(null) + File.separator + "txt_" + textFileName);
		delFile.delete();
	}

	public void loadSavedTexts(){
		savedTexts = new ArrayList<String[]>();
		
		File[] theFiles = getExternalFilesDir(null).listFiles();
		for (File file : theFiles){
			
			// With no matching file the subtitle is left as it was.
			if(file.getName().startsWith("txt_")){
				Date date = new Date(file.lastModified());
				String[] aux = new String[2];
				// substring(4) drops the four-character "txt_" prefix, so "txt_notes" is listed as
				// "notes".
				aux[0] = file.getName().substring(4);
				aux[1] = date.toString();
				savedTexts.add(aux);
				
				String files = getResources().getString(R.string.file_saved);
				getSupportActionBar().setSubtitle(savedTexts.size() + " " + files);
			}
			
		}
		
        // Uses String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha".
        Collections.sort(savedTexts, new Comparator<String[]>(){
        	
			 public int compareByName(String[] o1, String[] o2) {
				 String text1 = o1[0];
				 String text2 = o2[0];
				 return text1.compareTo(text2);
			 }

			@Override
			public int compare(String[] lhs, String[] rhs) {
				return compareByName(lhs, rhs);
			}
			
        });
		
        // The adapter is rebuilt on each load around the new list.
        adapter = new WordFavouritesAdapter(getApplicationContext(), savedTexts);
        listView.setAdapter(adapter);
    	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_saved_texts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; each selection goes to the default handling.
		return super.onOptionsItemSelected(item);
	}

}
