package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.SearchQueries;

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

import unnamed.DictionaryDefinitionAltAdapter;
import unnamed.DictionaryInfoDialog;
import unnamed.LastSearchedDictionaryAdapter;
import unnamed.LexicoDictionaryDialog;
import unnamed.DictionarySettingsDialog;

/**
 * Japanese-Spanish dictionary screen. It mirrors the English one but uses SearchQueries and the
 * index at "8".
 */
public class ActivityDictionaryJapEsp extends ActionBarActivity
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
            // The date is display text in the device locale and is never parsed back.
            String currentDate = DateFormat.getDateTimeInstance().format(new Date());
            // Si hay búsquedas anteriores guardadas
            if (new File(ActivityDictionaryJapEsp.this.getFilesDir().toString() + File.separator + "last_searched_jap").exists()) {
                // Cargar objeto serializado con búsquedas anteriores
                FileInputStream fileInputStream = getApplicationContext().openFileInput("last_searched_jap");
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                // The file holds rows of {query, date, result count as text}, oldest first.
                ArrayList<String[]> lastQueries = (ArrayList<String[]>) objectInputStream.readObject();
                objectInputStream.close();
                fileInputStream.close();
                // Añadir nueva búsqueda al objeto
                // Si llegamos a capacidad máxima, eliminar la más antigua
                if (lastQueries.size() == 20) {
                    // The history is capped at 20 rows: [q1..q20] rotates to [q2..q20, q1], and
                    // index 19 then takes the new row.
                    Collections.rotate(lastQueries, -1);
                    lastQueries.set(19, new String[]{query, currentDate, Integer.toString(results)});
                } else
                    lastQueries.add(new String[]{query, currentDate, Integer.toString(results)});
                // Guardar objeto con búsquedas anteriores
                // This is the same "last_searched_jap" file the Japanese-English screen writes, so
                // both screens share one history.
                FileOutputStream fileOutputStream = getApplicationContext().openFileOutput("last_searched_jap", MODE_PRIVATE);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(lastQueries);
                objectOutputStream.close();
                fileOutputStream.close();
            } else {
                // Crear y almacenar nuevo objeto serializado con la búsqueda actual
                ArrayList<String[]> lastQueries = new ArrayList<String[]>();
                lastQueries.add(new String[]{query, currentDate, Integer.toString(results)});
                FileOutputStream fileOutputStream = getApplicationContext().openFileOutput("last_searched_jap", MODE_PRIVATE);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(lastQueries);
                objectOutputStream.close();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            // Errors are logged and ignored; the results stay visible and the history is left as
            // it was.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Métodos para cambiar el valor de las opciones
    public void setSearchOption(int option) { this.searchOption = option; }
    /**
     * No validation is done; the value reaches SearchQueries on the next search.
     */
    public void setShowOption(int option) { this.showOption = option; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_jap_esp);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));
        // Obtener path del almacenamiento externo
        this.externalDir = new File(this.getExternalFilesDir(null).toString());
        // Defaults are reapplied on each create, so earlier option choices are lost on recreation.
        this.searchOption = 1;
        this.showOption = 0;
        // Recoger datos que se quieran buscar
        fromEngWords = this.getIntent().getStringArrayExtra("From eng");
        query = this.getIntent().getStringExtra("Single from eng");
        // Ejecutar búsqueda asíncrona
        searchSubmitted = false;
        if (fromEngWords != null)
            new EspWordSearchTask().execute();
        else if (query != null)
            new EspWordSearchTask().execute();
        // Vista de la lista
        listView = (ListView) this.findViewById(R.id.list_view_dictionary_jap_esp);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Ejecutar búsqueda asíncrona
                        query = ((String[]) adapterView.getItemAtPosition(i))[0];
                        new EspWordSearchTask().execute();
                    }
                }
        );
        // Si hay búsquedas anteriores y no se recibió nada que buscar, mostrarlas
        if (new File(getFilesDir().toString() + File.separator + "last_searched_jap").exists()) {
            // The history is listed only when no search was requested.
            if (query == null && fromEngWords == null) {
                try {
                    // Recuperar objeto serializado y establecer adaptador de la lista
                    FileInputStream fileInputStream = this.getApplicationContext().openFileInput("last_searched_jap");
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                    ArrayList<String[]> lastQueries = (ArrayList<String[]>) objectInputStream.readObject();
                    objectInputStream.close();
                    fileInputStream.close();
                    // Reversed so the newest search shows first. The reversal is never saved, so
                    // the file remains oldest first.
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
        // The same menu resource and item ids as the English screen are used.
        getMenuInflater().inflate(R.menu.activity_dictionary_jap_eng, menu);
        // searchView is set only here, and onQueryTextSubmit depends on it.
        searchView = (SearchView) menu.findItem(R.id.dictionary_jap_search_bar).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setIconifiedByDefault(true);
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
            LexicoDictionaryDialog dialog = new LexicoDictionaryDialog();
            Bundle bundle = new Bundle();
            // true tells the lexicon dialog it was opened from the Spanish dictionary.
            bundle.putBoolean("fromEsp",true);
            dialog.setArguments(bundle);
            dialog.show(manager, "lexico");
        } else if (id == R.id.dictionary_jap_search_bar) {

        } else if (id == R.id. dictionary_jap_options) {
            Log.d("PRUEBAS","El otro botón --> " + query);
            // Mostrar diálogo con las opciones de búsqueda
            FragmentManager manager = this.getSupportFragmentManager();
            DictionarySettingsDialog dialog = new DictionarySettingsDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("Option search",searchOption);
            // The settings dialog receives the current options, plus a flag marking this as the
            // Spanish dictionary.
            bundle.putBoolean("Is esp dictionary",true);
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
        // No search runs while the user types.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Recoger palabras a buscar
        query = s;
        // Si el usuario inicia una nueva búsqueda limpiar el campo de búsqueda
        // y ocultar el teclado
        searchView.setQuery("",false);
        // The close listener is replaced on each submit and puts the last query back into the
        // field.
        searchView.setSubmitButtonEnabled(true);
        // Si la vista se cierra, volver a mostrar lo que se buscó anteriormente
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setQuery(query, false);
                return false;
            }
        });
        // Collapsing the view and clearing focus hides the keyboard.
        searchView.setIconified(true);
        searchView.clearFocus();
        // Ejecutar tarea asíncrona
        searchSubmitted = true;
        // Typed searches are recorded, and searchSubmitted stays true for every later search on
        // this screen.
        new EspWordSearchTask().execute();
        // Returning false keeps the SearchView's default submit handling.
        return false;
    }

    // Clase interna que provee de la lógica asíncrona necesaria para la búsqueda de palabras en español
    public class EspWordSearchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts empty, so showResults still has a list if the search throws.
         */
        private ArrayList<String[]> results;
        private ProgressDialog progressDialog;

        /**
         * A new task per search, since an AsyncTask cannot be executed twice.
         */
        public EspWordSearchTask() {
            results = new ArrayList<String[]>();
            progressDialog = new ProgressDialog(ActivityDictionaryJapEsp.this);
        }

        private void loadEntries() {
            try {
                // Inicio de la búsqueda
                SearchQueries.openIndex(new File(ActivityDictionaryJapEsp.this.externalDir + File.separator + "8"));
                // Si se recibe un array es porque se quiere buscar una lista de palabara
                if (fromEngWords != null) {
                    // Word-list mode does not use searchOption or showOption.
                    results = SearchQueries.searchByWordAndKana(fromEngWords);
                } else {
                    // Resultado de la búsqueda
                    results = SearchQueries.searchWithSort(query, searchOption, showOption);
                }
                // Cerrar recursos usados para la búsqueda
                SearchQueries.closeIndex();
            } catch (IOException e) {
                // On IOException, the empty results list leads to a subtitle of 0.
                e.printStackTrace();
            }
        }

        /**
         * Called on the main thread. It resets fromEngWords so the next searches go through query.
         */
        public void showResults(Void x) {
            // Crear gestor de fragmentos para mostrar al usuario
            // información acerca de la palabra que seleccionó
            final FragmentManager manager = ActivityDictionaryJapEsp.this.getSupportFragmentManager();
            // Al hacer click en una palabra se genera una ventana con su definición
            ActivityDictionaryJapEsp.this.listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Recoger información relativa a la palabra
                            String[] wordInfo = (String[]) adapterView.getItemAtPosition(i);
                            // Rows hold {word, kana, type, ...}.
                            DictionaryInfoDialog dialog = new DictionaryInfoDialog();
                            Bundle bundle = new Bundle();
                            // The definition text comes from the row view, so
                            // DictionaryDefinitionAltAdapter rows must contain that TextView id.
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
            DictionaryDefinitionAltAdapter adapter = new DictionaryDefinitionAltAdapter(getApplicationContext(), results);
            // Replaces the current list, including the history view.
            listView.setAdapter(adapter);
            // Saves the number of results found by this search.
            if (searchSubmitted)
                saveLastSearch(results.size());
            // Dismissing only a dialog that is still showing avoids touching one already gone.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Never triggered, because publishProgress is not called.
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
            // The search runs on a background thread.
            return loadInBackground(params);
        }

        @Override
        public void onPostExecute(Void result) {
            showResults(result);
        }
    }

}
