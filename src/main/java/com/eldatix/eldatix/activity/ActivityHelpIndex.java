/*
 * Shows a list of help topics and opens ActivityHelp for whichever one is tapped. onCreate styles
 * the action bar, binds the twelve header TextViews from activity_help_index and gives each its
 * own click listener. Each listener writes a fixed page count and topic code into the numPages and
 * typeHelp fields. It then copies them into a new Intent as extras under those same key names, so
 * the receiving activity gets the pair for that header. The options menu is inflated, but item
 * clicks get only the superclass handling.
 */
package com.eldatix.eldatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.eldatix.eldatix.R;

public class ActivityHelpIndex extends ActionBarActivity {

	/** Global variables **/
	private int numPages;
	/**
	 * Topic code sent with each Intent. Top-level headers send their own number, 1 to 9.
	 * Sub-headers join the parent and child digits, so help_index_2_1 sends 21, help_index_2_2
	 * sends 22 and help_index_3_1 sends 31.
	 */
	private int typeHelp;
	// headers
	private TextView helpIndex1View;
	private TextView helpIndex2View;
	private TextView helpIndex2_1View;
	private TextView helpIndex2_2View;
	private TextView helpIndex3View;
	private TextView helpIndex3_1View;
	private TextView helpIndex4View;
	private TextView helpIndex5View;
	private TextView helpIndex6View;
	private TextView helpIndex7View;
	private TextView helpIndex8View;
	private TextView helpIndex9View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById lookups below, since they search
		// this content view and would find nothing without it.
		setContentView(R.layout.activity_help_index);

		/* -- Getting the action bar style */
		getSupportActionBar().setBackgroundDrawable(
				getResources()
						.getDrawable(R.drawable.button_pressed_blue));
		
        /* -- Setting the action bar title style style */
        getSupportActionBar().setTitle(" Eldatix");
        getSupportActionBar().setIcon(R.drawable.eldatix);
        // The icon set above is drawn only when the home area is shown, which this line turns on.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
		// Both fields start at 0 and keep the values of the last tapped header afterwards. Every
		// listener sets both before building its Intent, so a value left over from an earlier tap
		// is never sent.
		numPages = 0;
		typeHelp = 0;
		
		/* -- Getting view elements */
		helpIndex1View= (TextView) this.findViewById(R.id.help_index_1);
		helpIndex2View= (TextView) this.findViewById(R.id.help_index_2);
		helpIndex2_1View= (TextView) this.findViewById(R.id.help_index_2_1);
		helpIndex2_2View= (TextView) this.findViewById(R.id.help_index_2_2);
		helpIndex3View= (TextView) this.findViewById(R.id.help_index_3);
		helpIndex3_1View= (TextView) this.findViewById(R.id.help_index_3_1);
		helpIndex4View= (TextView) this.findViewById(R.id.help_index_4);
		helpIndex5View= (TextView) this.findViewById(R.id.help_index_5);
		helpIndex6View= (TextView) this.findViewById(R.id.help_index_6);
		helpIndex7View= (TextView) this.findViewById(R.id.help_index_7);
		helpIndex8View= (TextView) this.findViewById(R.id.help_index_8);
		helpIndex9View= (TextView) this.findViewById(R.id.help_index_9);
		
		// Listeners
		helpIndex1View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page counts exist only as these literals, one per listener. Changing how
				// many pages a topic has means changing its number here; for example, topic 1
				// sends 3.
				numPages = 3;
				typeHelp = 1;
	    		// ActivityHelpIndex.this is needed as the Context because a plain this here would
	    		// be the anonymous listener.
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		// The key strings must match the names the receiving activity reads; each listener
	    		// repeats the same two keys.
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex2View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 7;
				typeHelp = 2;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		// This sub-topic is independent of its parent header: it sends 5 pages with code 21, while
		// header 2 sends 7 pages with code 2.
		helpIndex2_1View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 5;
				typeHelp = 21;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex2_2View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 2;
				typeHelp = 22;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex3View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 4;
				typeHelp = 3;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex3_1View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 3;
				typeHelp = 31;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex4View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 5;
				typeHelp = 4;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex5View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 3;
				typeHelp = 5;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex6View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 6;
				typeHelp = 6;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex7View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 5;
				typeHelp = 7;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		helpIndex8View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 4;
				typeHelp = 8;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
		
		// Last header: topic 9 with 3 pages, following the same set-fields-then-copy pattern as
		// every listener above.
		helpIndex9View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numPages = 3;
				typeHelp = 9;
	    		Intent showHelp = new Intent(ActivityHelpIndex.this,
						ActivityHelp.class);
	    		showHelp.putExtra("numPages", numPages);
	    		showHelp.putExtra("typeHelp", typeHelp);
	    		startActivity(showHelp);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_help, menu);
		// Returning true lets the inflated activity_help menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is matched here, so any entry in the activity_help menu gets only the superclass
		// handling.
		return super.onOptionsItemSelected(item);
	}

}
