package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.WordSearch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.DictionaryDefinitionAdapter;
import unnamed.DictionaryInfoDialog;
import unnamed.LastSearchedDictionaryAdapter;
import unnamed.LexicoDictionaryDialog;
import unnamed.DictionarySettingsDialog;

/**
 * Japanese-English dictionary screen. It shows either the saved search history or the results of a
 * search, and hands each search to EngWordSearchTask.
 */
public class ActivityDictionaryJapEng extends ActionBarActivity
        implements SearchView.OnQueryTextListener {

    // Vista principal
    private ListView listView;
    private SearchView searchView;

    // Información sobre la búsqueda
    private int searchOption;
    private int showOption;
    private String[] fromEngWords;
    private String query;
    private boolean searchSubmitted;

    // Objetos útiles
    private File externalDir;

    // Método para guardar la última búsqueda
    private void saveLastSearch(int results) {
        try {
            // The date is formatted in the device locale when the search is saved, and is kept
            // only as display text.
            String currentDate = DateFormat.getDateTimeInstance().format(new Date());
            // Si hay búsquedas anteriores guardadas
            if (new File(ActivityDictionaryJapEng.this.getFilesDir().toString() + File.separator + "last_searched_jap").exists()) {
                // Cargar objeto serializado con búsquedas anteriores
                FileInputStream fileInputStream = getApplicationContext().openFileInput("last_searched_jap");
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                // The file holds an ArrayList of String[] rows, each {query, date, result count as
                // text}, oldest first.
                ArrayList<String[]> lastQueries = (ArrayList<String[]>) objectInputStream.readObject();
                objectInputStream.close();
                fileInputStream.close();
                // Añadir nueva búsqueda al objeto
                // Si llegamos a capacidad máxima, eliminar la más antigua
                if (lastQueries.size() == 20) {
                    // The history is capped at 20 rows. Rotating by -1 moves the oldest row to
                    // index 19, where it is overwritten: [q1..q20] becomes [q2..q20, q1], then
                    // [q2..q20, new].
                    Collections.rotate(lastQueries, -1);
                    lastQueries.set(19, new String[]{query, currentDate, Integer.toString(results)});
                } else
                    lastQueries.add(new String[]{query, currentDate, Integer.toString(results)});
                // Guardar objeto con búsquedas anteriores
                // MODE_PRIVATE truncates the file, so the whole list is rewritten each time rather
                // than appended.
                FileOutputStream fileOutputStream = getApplicationContext().openFileOutput("last_searched_jap", MODE_PRIVATE);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(lastQueries);
                objectOutputStream.close();
                fileOutputStream.close();
            } else {
                // Crear y almacenar nuevo objeto serializado con la búsqueda actual
                ArrayList<String[]> lastQueries = new ArrayList<String[]>();
                // With no history file yet, the list starts with this single search.
                lastQueries.add(new String[]{query, currentDate, Integer.toString(results)});
                FileOutputStream fileOutputStream = getApplicationContext().openFileOutput("last_searched_jap", MODE_PRIVATE);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(lastQueries);
                objectOutputStream.close();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            // Failures are only logged; the results stay on screen and the history keeps its
            // previous contents.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    // Métodos para cambiar el valor de las opciones
    public void setSearchOption(int option) { this.searchOption = option; }
    public void setShowOption(int option) { this.showOption = option; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_jap_eng);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));
        // Obtener path del almacenamiento externo
        this.externalDir = new File(this.getExternalFilesDir(null).toString());
        // Defaults are reset on every create, so options chosen earlier do not survive recreation.
        this.searchOption = 1;
        this.showOption = 0;
        // Recoger datos que se quieran buscar
        fromEngWords = this.getIntent().getStringArrayExtra("From eng");
        query = this.getIntent().getStringExtra("Single from eng");
        // Ejecutar búsqueda asíncrona
        searchSubmitted = false;
        if (fromEngWords != null)
            new EngWordSearchTask().execute();
        else if (query != null)
            new EngWordSearchTask().execute();
        // Vista de la lista
        listView = (ListView) this.findViewById(R.id.list_view_dictionary_jap_eng);
        listView.setFastScrollEnabled(true);
        // History rows keep the saved query at index 0, so tapping one runs that search again.
        // showResults later replaces this listener, and onPostExecute cannot run before onCreate
        // returns.
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Ejecutar búsqueda asíncrona
                        query = ((String[]) adapterView.getItemAtPosition(i))[0];
                        new EngWordSearchTask().execute();
                    }
                }
        );
        // Si hay búsquedas anteriores y no se recibió nada que buscar, mostrarlas
        if (new File(getFilesDir().toString() + File.separator + "last_searched_jap").exists()) {
            // History is listed only when there is nothing to search, so it never competes with a
            // running search.
            if (query == null && fromEngWords == null) {
                try {
                    // Recuperar objeto serializado y establecer adaptador de la lista
                    FileInputStream fileInputStream = this.getApplicationContext().openFileInput("last_searched_jap");
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                    ArrayList<String[]> lastQueries = (ArrayList<String[]>) objectInputStream.readObject();
                    objectInputStream.close();
                    fileInputStream.close();
                    // The list is reversed so the newest search appears first. It is not written
                    // back, so the file stays oldest first.
                    Collections.reverse(lastQueries);
                    LastSearchedDictionaryAdapter adapter = new LastSearchedDictionaryAdapter(getApplicationContext(), lastQueries);
                    listView.setAdapter(adapter);
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.activity_dictionary_jap_en_title_last_searched));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dictionary_jap_eng, menu);
        // searchView exists only after this runs; onQueryTextSubmit relies on it.
        searchView = (SearchView) menu.findItem(R.id.dictionary_jap_search_bar).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();
        // Si la opción seleccionada fue tratada por este método se devuelve true
        if (id == R.id.dictionary_jap_see_lexico) {
            // Mostrar diálogo del léxico
            FragmentManager manager = this.getSupportFragmentManager();
            // false tells the lexicon dialog it was opened from the English dictionary.
            LexicoDictionaryDialog dialog = new LexicoDictionaryDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromEsp",false);
            dialog.setArguments(bundle);
            dialog.show(manager, "lexico");
        } else if (id == R.id.dictionary_jap_search_bar) {

        } else if (id == R.id. dictionary_jap_options) {
            // Mostrar diálogo con las opciones de búsqueda
            FragmentManager manager = this.getSupportFragmentManager();
            DictionarySettingsDialog dialog = new DictionarySettingsDialog();
            Bundle bundle = new Bundle();
            // The dialog receives the current options so it can show them as selected.
            bundle.putInt("Option search",searchOption);
            bundle.putInt("Option show", showOption);
            dialog.setArguments(bundle);
            dialog.show(manager, "settings");
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false means nothing is searched while the user types.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Recoger palabras a buscar
        query = s;
        // Si el usuario inicia una nueva búsqueda limpiar el campo de búsqueda
        // y ocultar el teclado
        searchView.setQuery("",false);
        // The listener is re-registered on every submit; it restores the last query into the field
        // when the view closes.
        searchView.setSubmitButtonEnabled(true);
        // Si la vista se cierra, volver a mostrar lo que se buscó anteriormente
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setQuery(query, false);
                return false;
            }
        });
        // Collapsing the view and clearing focus hides the keyboard after submitting.
        searchView.setIconified(true);
        searchView.clearFocus();
        // Ejecutar tarea asíncrona
        searchSubmitted = true;
        // Typed searches are recorded. The flag is never reset, so later tapped searches are
        // recorded too.
        new EngWordSearchTask().execute();
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }


    /**
     * An AsyncTask runs only once, so every search creates a new instance.
     */
    public class EngWordSearchTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<String[]> results;
        private ProgressDialog progressDialog;

        public EngWordSearchTask() {
            results = new ArrayList<String[]>();
            // The task is always constructed on the main thread, which the ProgressDialog needs.
            progressDialog = new ProgressDialog(ActivityDictionaryJapEng.this);
        }

        private void loadEntries() {
            try {
                // Inicio de la búsqueda
                WordSearch.open(new File(ActivityDictionaryJapEng.this.externalDir + File.separator + "5"));
                // Si se recibe un array es porque se quiere buscar una lista de palabara
                if (fromEngWords != null) {
                    // Word-list mode ignores searchOption and showOption.
                    results = WordSearch.searchWordAndKana(fromEngWords);
                } else {
                    // Resultado de la búsqueda
                    results = WordSearch.searchWords(query, searchOption, showOption);
                }
                // Cerrar recursos usados para la búsqueda
                WordSearch.close();
            } catch (IOException e) {
                // On IOException, results keeps the empty list from the constructor, so the
                // subtitle shows 0.
                e.printStackTrace();
            }
        }

        /**
         * Runs on the main thread through onPostExecute. It also clears fromEngWords, so later
         * searches use query.
         */
        public void showResults(Void x) {
            // Crear gestor de fragmentos para mostrar al usuario
            // información acerca de la palabra que seleccionó
            final FragmentManager manager = ActivityDictionaryJapEng.this.getSupportFragmentManager();
            // Al hacer click en una palabra se genera una ventana con su definición
            ActivityDictionaryJapEng.this.listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Recoger información relativa a la palabra
                            String[] wordInfo = (String[]) adapterView.getItemAtPosition(i);
                            // Result rows are {word, kana, type, ...}.
                            DictionaryInfoDialog dialog = new DictionaryInfoDialog();
                            Bundle bundle = new Bundle();
                            // The definition is read from the row view, so every row the adapter
                            // builds must contain that TextView id.
                            bundle.putString("Word", wordInfo[0]);
                            bundle.putString("Kana", wordInfo[1]);
                            bundle.putString("Type", wordInfo[2]);
                            // Recoger información de las distintas definiciones
                            bundle.putString("Definition",((TextView) view.findViewById(R.id.adapter_definitions2_definition_dictionary_text_view)).getText().toString());
                            dialog.setArguments(bundle);
                            // Mostrar definición al usuario
                            dialog.show(manager, "settings");
                        }
                    }
            );
            // Actualizar palabras a buscar
            if (fromEngWords != null)
                fromEngWords = null;
            // Actualizar número de resultados
            getSupportActionBar().setSubtitle(results.size() + " " + getResources().getString(R.string.activity_dictionary_jap_en_title));
            // Cargar resultado de la búsqueda
            DictionaryDefinitionAdapter adapter = new DictionaryDefinitionAdapter(getApplicationContext(), results);
            // This replaces whatever list was showing, including the history.
            listView.setAdapter(adapter);
            // The count saved is the number of results of this search.
            if (searchSubmitted)
                saveLastSearch(results.size());
            // Dismissing only when showing avoids acting on a dialog that is already gone.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * publishProgress is never called, so this never runs.
         */
        protected void updateProgress(Void... progress) {
        }

        protected Void loadInBackground(Void... params) {
            // Ejecutar la búsqueda de los resultados
            loadEntries();
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Cargando");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            updateProgress(progress);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The search itself runs off the main thread.
            return loadInBackground(params);
        }

        @Override
        public void onPostExecute(Void result) {
            showResults(result);
        }
    }

}
