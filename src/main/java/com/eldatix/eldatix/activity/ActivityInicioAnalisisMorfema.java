package com.eldatix.eldatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldatix.eldatix.R;

/**
 * Gets input text from user
 * 
 */
public class ActivityInicioAnalisisMorfema extends ActionBarActivity { 
		
	/** Local variables **/
	private EditText InputText;
	// Button
	private Button AnalizaBtn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_inicio_analisis_morfema);
    	
		/* -- Getting the action bar style */
		getSupportActionBar().setBackgroundDrawable(
				getResources()
						.getDrawable(R.drawable.button_pressed_blue));
    	
        // Find views by Id     

    	this.InputText = (EditText)findViewById(R.id.edit_text_texto_entrada);
    	this.AnalizaBtn = (Button)findViewById(R.id.button_analiza);
    	
    	// Set on click listener

    	this.AnalizaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
		    	// Text size
		    	float text_size = InputText.getTextSize();
		    	
				// Call main analysis activity
				Intent getInitialInput = new Intent(ActivityInicioAnalisisMorfema.this,
						ActivityAnalisisMorfema.class);
				
				// Put text to analyze and furigana size into intent
		    	getInitialInput.putExtra("TextoEntrada", InputText.getText().toString());
		    	// Usable line width is the view width minus its horizontal padding, e.g. 720 - 16
		    	// - 16 = 688 px. The click can only happen after layout, so getWidth is already
		    	// set.
		    	getInitialInput.putExtra("Measure width", InputText.getWidth()
		    			-InputText.getPaddingLeft()-InputText.getPaddingRight());
		    	getInitialInput.putExtra("Text size", text_size);
		    	// 2.0 is the furigana divider, not a size: readings are drawn at half the text size.
		    	getInitialInput.putExtra("Text size furigana", 2.0F);
		    	
				startActivity(getInitialInput);				
			}
		});
    	
    }

  
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_inicio_analisis_morfema, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Switch depending on which item was clicked on (id)
		int id = item.getItemId();
	
		// Saved texts opens ActivitySavedTexts. Both branches then return the result of the
		// default handling.
		if (id == R.id.activity_inicio_analisis_morfema_menu_textos_guardados) {
			// Show textos_guardados activity
			Intent showSavedText = new Intent(ActivityInicioAnalisisMorfema.this,
					ActivitySavedTexts.class);
			startActivity(showSavedText);
		}
		
		// Other pressed resource
		else {
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
   
}
