/*
 * Manages favourite words kept as serialized ArrayList<String[]> files in the app's external files
 * directory. The default list is the file "favourites", and each named list is a file prefixed
 * "fav_". An action-bar spinner lists these files. Picking one sets currentFile, and
 * loadFavourites then reads, sorts and displays that file. Multi-select mode lets the user delete
 * the checked rows, which rewrites currentFile, or open a move dialog. The public methods act on
 * shared state: setListName must come before moveSelected or deleteList, and every save or load
 * depends on currentFile having been set by the spinner.
 */
package com.eldatix.eldatix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.CreateFavouriteDialog;
import unnamed.DeleteFavouriteDialog;
import unnamed.FavouritesDictionaryAdapter;
import unnamed.FavouritesSettingsDialog;
import unnamed.MoveFavouritesDialog;

public class ActivityFavourites extends ActionBarActivity {

    private ListView listView;

    /**
     * Rows last read from currentFile. Index 0 is the word, 1 the bracketed kana, 2 the value used
     * for date ordering and 3 the type.
     */
    private ArrayList<String[]> favourites;

    /**
     * Rebuilt on every loadFavourites, so it always wraps the current favourites list.
     */
    private FavouritesDictionaryAdapter adapter;

    /**
     * Set through setListName. It names the file that moveSelected moves rows into and that
     * deleteList deletes.
     */
    private String listName;

    /**
     * At most one sort flag is used, with priority date, then kana, then type. The initial values
     * come from the "Favourites options" preferences.
     */
    private boolean sortByDate;
    private boolean sortByKana;
    private boolean sortByType;
    private boolean showType;
    private boolean showDefinitions;

    /**
     * A bare file name inside the external files directory, either "favourites" or "fav_" plus a
     * list name. Every save and load goes through it.
     */
    private String currentFile;

    private ArrayList<String> listNames;

    private Spinner listSpinner;

    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Taken from Global. Only "JapEng" and "JapEsp" open a dictionary screen; any other value
     * shows a toast.
     */
    private String mode;

    /**
     * Stored by onCreateActionMode so that finishActionMode can close the selection bar from
     * outside the listener.
     */
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        mode = ((Global)getApplicationContext()).getMode();
        listView = (ListView) findViewById(R.id.activity_favourites_listview);
        registerForContextMenu(listView);
        getSupportActionBar().setBackgroundDrawable(getResources().
                getDrawable(R.drawable.button_pressed_blue));

        spinnerAdapter = null;

        SharedPreferences sp = getApplicationContext().getSharedPreferences("Favourites options", Context.MODE_PRIVATE);
        sortByDate = sp.getBoolean("date", true);
        sortByKana = sp.getBoolean("kana", false);
        sortByType = sp.getBoolean("type", false);
        showType = sp.getBoolean("Show type", true);
        showDefinitions = sp.getBoolean("Show definitions", true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick (AdapterView<?> parent, View v, int position, long id) {
                String[] item = (String[]) parent.getItemAtPosition(position);
                String word = item[0];
                // Removes the first and last characters of the kana field, so a five-character
                // value yields its middle three.
                String kana=item[1].substring(1, item[1].length() - 1);

                if (mode.equals("JapEng")) {
                    Intent i = new Intent(getApplicationContext(), ActivityDictionaryJapEng.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("From eng",new String[]{word,kana});
                    getApplicationContext().startActivity(i);
                }
                else if(mode.equals("JapEsp")){
                    Intent i = new Intent(getApplicationContext(), ActivityDictionaryJapEsp.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("From eng",new String[]{word,kana});
                    getApplicationContext().startActivity(i);
                }
                else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.componentes_no_seleccionados), Toast.LENGTH_LONG).show();
                }
            }
        });

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
                // Counts the checked rows by scanning every adapter position, then shows that
                // count as the action-mode subtitle.
                int count = 0;

                for (int k = 0; k < adapter.getCount(); ++k) {
                    if (listView.isItemChecked(k)) {
                        ++count;
                    }
                }

                actionMode.setSubtitle(Integer.toString(count));
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.cab, menu);
                ActivityFavourites.this.actionMode = actionMode;
                ActivityFavourites.this.actionMode.setTitle(getResources().
                        getString(R.string.activity_favourites_cab_title));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returns false because the contextual menu never changes after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.cab_move:
                        FragmentManager fm = getSupportFragmentManager();
                        MoveFavouritesDialog moveFavourite = new MoveFavouritesDialog();

                        Bundle b = new Bundle();
                        // Tells the move dialog which file is currently open, under the key "Item
                        // selected".
                        b.putString("Item selected", currentFile);
                        moveFavourite.setArguments(b);
                        moveFavourite.show(fm, "move fav");

                        return true;

                    case R.id.cab_delete:
                        AlertDialog.Builder alertDelete = new AlertDialog.Builder(ActivityFavourites.this);
                        alertDelete.setMessage(getResources().getString(R.string.fragment_alert_delete_favorites_text));
                        alertDelete.setTitle(getResources().getString(R.string.fragment_alert_delete_favorites_title));

                        //Event for delete
                        alertDelete.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walks the list from the end so that removing a row does not
                                // shift the positions still to be visited.
                                for (int i = adapter.getCount() - 1; i >= 0; --i) {
                                    String[] currentItem = (String[]) listView.getItemAtPosition(i);

                                    if (listView.isItemChecked(i)) {
                                        adapter.remove(currentItem);
                                    }
                                }

                                // Rewrites currentFile with the list left after the removals. This
                                // only happens when that file already exists.
                                saveFavourites(favourites);

                                adapter.notifyDataSetChanged();
                                actionMode.finish();
                                getSupportActionBar().setSubtitle(Integer.toString(favourites.size()));
                            }
                        });

                        //Event for not delete
                        alertDelete.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog deleteDialog = alertDelete.create();

                        //Show Alert Dialog
                        deleteDialog.show();

                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_favorites, menu);

        // The spinner is the action view of a menu item, so it exists only from here on.
        // populateSpinner needs it, which is why that call comes after this line.
        listSpinner = (Spinner) menu.findItem(R.id.activity_favourites_list_spinner).getActionView();
        populateSpinner();

        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                // "favourites" maps to a file of the same name, while any other entry gets the
                // prefix. For example, "verbs" maps to "fav_verbs".
                if (item.equals("favourites")) {
                    currentFile = item;
                } else {
                    currentFile = "fav_" + item;
                }

                // Every spinner selection reloads the list, including the one triggered by
                // setSelection in populateSpinner.
                loadFavourites();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Gather which item is clicked
        if (id == R.id.activity_favourites_new_lists) {
            FragmentManager fm = getSupportFragmentManager();
            CreateFavouriteDialog addNewFavorite = new CreateFavouriteDialog();
            addNewFavorite.show(fm, "new fav");
        }

        if (id == R.id.activity_favourites_settings) {
            FragmentManager fm = getSupportFragmentManager();
            FavouritesSettingsDialog favouritesSettings = new FavouritesSettingsDialog();

            Bundle args = new Bundle();
            args.putBoolean("Date", sortByDate);
            args.putBoolean("Kana", sortByKana);
            args.putBoolean("Type", sortByType);
            args.putBoolean("Show type", showType);
            args.putBoolean("Show definitions", showDefinitions);
            favouritesSettings.setArguments(args);

            favouritesSettings.show(fm, "new fav");
        }

        if (id == R.id.activity_favourites_delete_lists) {
            FragmentManager fm = getSupportFragmentManager();
            DeleteFavouriteDialog deleteFavourite = new DeleteFavouriteDialog();
            deleteFavourite.show(fm, "new fav");
        }

        // Each branch above only opens a dialog, and control still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    public void populateSpinner() {
        String filename;
        // Rebuilt from scratch on each call, so a list deleted through deleteList disappears from
        // the spinner.
        listNames = new ArrayList<>();
        final String favPrepend = "fav_";

        File[] files = new File(getApplicationContext().getExternalFilesDir(null).toString()).listFiles();

        // Added unconditionally, so the default list is offered even when its file is absent.
        // After sorting, its position depends on alphabetical order.
        listNames.add("favourites");

        for (File file : files) {
            filename = file.getName();
            // Only prefixed files count as lists, and they are shown without the prefix. For
            // example, "fav_verbs" is listed as "verbs".
            if (file.getName().startsWith(favPrepend)) {
                listNames.add(filename.substring(favPrepend.length()));
            }
        }

        Collections.sort(listNames);

        spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_favs, listNames);
        listSpinner.setAdapter(spinnerAdapter);

        Intent intent = getIntent();
        // The "Selection" extra picks the initial spinner entry. If it is missing or matches no
        // name, the spinner keeps its default position.
        final String selection = intent.getStringExtra("Selection");

        for (int i = 0; i < listNames.size(); ++i) {
            if (listNames.get(i).equals(selection)) {
                listSpinner.setSelection(i);
            }
        }
    }

    /**
     * Reads the list stored in the file named listName and appends the checked rows to it. It then
     * removes those rows from the visible adapter and saves both the current list and the target
     * list.
     */
    public void moveSelected() {
        ArrayList<String[]> target = null;
        try {
            FileInputStream file = new FileInputStream(getExternalFilesDir(null) + File.separator + listName);
            ObjectInputStream in = openListStream(file);
            // The cast is unchecked. openListStream only lets ArrayList and String[] through, so
            // other content fails with an IOException before this point.
            target = (ArrayList<String[]>) in.readObject();

            for (int k = 0; k < target.size(); ++k) {
            }

            file.close();
            in.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // An unreadable target list gets nothing, and the rows stay where they are.
        if (target == null) {
            return;
        }

        // Iterates from the last position down, for the same reason as in the delete handler:
        // removals must not shift rows not yet visited.
        for (int i = adapter.getCount() - 1; i >= 0; --i) {
            if (listView.isItemChecked(i)) {
                String[] currentItem = (String[]) listView.getItemAtPosition(i);
                target.add(currentItem);
                adapter.remove(currentItem);
            }
        }

        saveFavourites(favourites);

        // saveFavourites always writes to currentFile, so currentFile is pointed at the target
        // only for the duration of that save and then restored. The target file must already
        // exist, or nothing is written.
        String previousFile = currentFile;
        currentFile = listName;
        saveFavourites(target);
        currentFile = previousFile;
    }

    private void saveFavourites(ArrayList<String[]> list) {
        // Only overwrites a file that already exists; this method never creates a list file.
        if (new File(getExternalFilesDir(null) + File.separator + currentFile).exists()) {
            try {
                FileOutputStream file = new FileOutputStream(getExternalFilesDir(null) + File.separator + currentFile);
                ObjectOutputStream out = new ObjectOutputStream(file);
                out.writeObject(list);
                out.close();
                file.close();

                // The subtitle always shows the size of favourites, even when list is a different
                // list.
                getSupportActionBar().setSubtitle(Integer.toString(favourites.size()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteList() {
        // The path uses listName as the file name exactly as it was passed to setListName.
        File list = new File(getExternalFilesDir(null).toString() + File.separator + listName);
        list.delete();

        populateSpinner();
    }

    public void loadFavourites() {
        // A missing file leaves favourites, the adapter and the subtitle unchanged.
        if (new File(getExternalFilesDir(null) + File.separator + currentFile).exists()) {
            try {
                FileInputStream file = new FileInputStream(getExternalFilesDir(null) + File.separator + currentFile);
                ObjectInputStream in = openListStream(file);
                favourites = (ArrayList<String[]>) in.readObject();
                in.close();
                file.close();

                // The three flags are checked in order and only the first true one sorts. When all
                // three are false, the rows keep their stored order.
                if (sortByDate) {
                    // most recent first
                    Collections.sort(favourites, new Comparator<String[]>() {
                        @Override
                        public int compare(String[] lhs, String[] rhs) {
                            // Compares lhs and rhs in reverse, so rows with a larger index-2
                            // string come first.
                            return rhs[2].compareTo(lhs[2]);
                        }
                    });

                } else if (sortByKana) {
                    Collections.sort(favourites, new Comparator<String[]>() {
                        @Override
                        public int compare(String[] lhs, String[] rhs) {
                            // Plain String ordering on the bracketed kana field, so the bracket
                            // characters take part in the comparison.
                            return lhs[1].compareTo(rhs[1]);
                        }
                    });

                } else if (sortByType) {
                    Collections.sort(favourites, new Comparator<String[]>() {
                        @Override
                        public int compare(String[] lhs, String[] rhs) {
                            return lhs[3].compareTo(rhs[3]);
                        }
                    });
                }

                adapter = new FavouritesDictionaryAdapter(getApplicationContext(), favourites);
                listView.setAdapter(adapter);

                // Applied after every load, so display options changed through setShowOptions take
                // effect on the next load.
                adapter.setDisplayOptions(showType, showDefinitions);

                getSupportActionBar().setSubtitle(Integer.toString(favourites.size()));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deserializes only ArrayList and String[]. Any other class name raises InvalidClassException,
     * which is an IOException, so the callers' IOException handlers catch it.
     */
    private static ObjectInputStream openListStream(InputStream input) throws IOException {
        return new ObjectInputStream(input) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(ArrayList.class.getName()) && !name.equals(String[].class.getName())) {
                    throw new InvalidClassException(name, "Unexpected class in favourites list");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    /**
     * Reloads at once, so the list is re-sorted immediately. The new flags are not persisted until
     * saveOptions runs.
     */
    public void setSortOptions(boolean sortByDate, boolean sortByKana, boolean sortByType) {
        this.sortByDate = sortByDate;
        this.sortByKana = sortByKana;
        this.sortByType = sortByType;
        loadFavourites();
    }

    /**
     * Does not reload the list, so the new display flags are applied by the next loadFavourites.
     */
    public void setShowOptions(boolean showType, boolean showDefinitions) {
        this.showType = showType;
        this.showDefinitions = showDefinitions;
    }

    /**
     * Writes the same keys that onCreate reads. commit writes synchronously before returning.
     */
    public void saveOptions() {
        SharedPreferences sp = getSharedPreferences("Favourites options", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();

        e.putBoolean("date", sortByDate);
        e.putBoolean("kana", sortByKana);
        e.putBoolean("type", sortByType);
        e.putBoolean("Show type", showType);
        e.putBoolean("Show definitions", showDefinitions);
        e.commit();
    }

    /**
     * Relies on actionMode having been set in onCreateActionMode, so it belongs only after
     * selection mode has started.
     */
    public void finishActionMode() {
        actionMode.finish();
    }
}
