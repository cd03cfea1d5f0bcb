/*
 * Looks up the example sentences for one word and lists them, and a tap on a sentence opens the
 * morpheme analysis screen. onCreate wires the views, reads the word from the "Word" extra and
 * then starts SentenceLoader. The loader shows a progress dialog on the UI thread and queries
 * SentenceIndex in the background. Back on the UI thread it binds the result rows to the list and
 * shows their count. The word field is shared between the activity and the loader, so it must be
 * set before the loader executes.
 */
package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.SentenceIndex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AssetIO;
import unnamed.ExampleSentencesAdapter;

public class ActivityExampleSentences extends ActionBarActivity {

    /**
     * Read from the launching intent in onCreate. It is then read by the background query and
     * again by showResults for the title.
     */
    private String word;

    public class SentenceLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty list, so showResults still works when the lookup throws. Each row is
         * a String[] whose index 1 is the sentence text sent to the analysis screen.
         */
        private ArrayList<String[]> results;

        private ProgressDialog progressDialog;

        public SentenceLoader() {
            results = new ArrayList<String[]>();
            progressDialog = new ProgressDialog(ActivityExampleSentences.this);
        }

        @Override
        protected void onProgressUpdate(Void... params) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The index is the file named "2" directly inside the app's external files directory.
            File search = new File(getExternalFilesDir(null).toString() + File.separator + "2");
            try {
                // The index is opened, queried and closed for each lookup. Any IOException leaves
                // results as the empty list.
                SentenceIndex.open(search);
                results = SentenceIndex.findSentences(word);
                SentenceIndex.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute, after the background query has finished.
         * With three rows the subtitle reads "3 resultado(s)", and a failed lookup shows 0.
         */
        public void showResults(Void result) {
            // Show results
            getSupportActionBar().setSubtitle(results.size() + " resultado(s)");
            titleView.setText(word);
            ExampleSentencesAdapter adapter = new ExampleSentencesAdapter(getApplicationContext(), results);
            listView.setAdapter(adapter);

            // Dismisses the progress dialog opened in onPreExecute, but only when it is still
            // showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Cargando");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            showResults(result);
        }
    }

    private ListView listView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_sentences);
        getSupportActionBar().setBackgroundDrawable(getResources().
                getDrawable(R.drawable.button_pressed_blue));

        listView = (ListView) findViewById(R.id.activity_example_sentences_list);
        titleView = (TextView) findViewById(R.id.activity_example_sentences_title);
        listView.setFastScrollEnabled(true);
        // Points AssetIO at the same external files directory that holds the sentence index.
        AssetIO.setBasePath(getExternalFilesDir(null).toString());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick (AdapterView<?> parent, View v, int position, long id) {
                // Analysis needs at least one of the three installed components: adjective
                // conjugations, verb conjugations or morphemes. When none is installed, the user
                // only gets a toast.
                if(((Global)(getApplicationContext())).isAdjectiveConjugationsInstalled() ||((Global)(getApplicationContext())).isVerbConjugationsInstalled() ||((Global)(getApplicationContext())).isMorphemesInstalled()) {
                    float textSize = titleView.getTextSize();
                    String[] example = (String[])parent.getItemAtPosition(position);
                    // The new-task flag is set because the activity is started from the
                    // application context rather than from this activity.
                    Intent i = new Intent(getApplicationContext(), ActivityAnalisisMorfema.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("TextoEntrada",example[1]);
                    // Passes the usable text width, which is the title width minus its left and
                    // right padding. For example, 720 - 16 - 16 = 688 px. The title's text size is
                    // passed on as well.
                    i.putExtra("Measure width", titleView.getWidth()-titleView.getPaddingLeft()- titleView.getPaddingRight());
                    i.putExtra("Text size", textSize);
                    i.putExtra("Text size furigana", 2.0f);
                    getApplicationContext().startActivity(i);
                }
                else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
                }
            }
        });

        Intent intent = getIntent();
        word = intent.getStringExtra("Word");

        // Must come after word is assigned, because both doInBackground and showResults read it.
        new SentenceLoader().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_example_sentences, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
