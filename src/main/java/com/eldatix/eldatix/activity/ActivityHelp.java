/*
 * Shows a paged help screen for one topic, chosen by the launching Intent. onCreate reads the
 * topic code and page count from the Intent, starts at page 1, and wires the previous and next
 * buttons. Each click moves the currentPage field one step and calls showHelpPage, which sets the
 * title, image, text and page indicator for that topic and page, and enables or disables the
 * buttons. The listeners and the renderer share currentPage, pageCount and helpType. The counter
 * is never clamped, so the buttons' enabled state is what keeps navigation inside a topic's pages.
 */
package com.eldatix.eldatix.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatix.eldatix.R;

/**
 * Holds only view references and three ints of paging state; all content comes from string and
 * drawable resources chosen in showHelpPage.
 */
public class ActivityHelp extends ActionBarActivity {

	/**
	 * Page now shown, 1-based, changed only by the two button listeners and passed to showHelpPage
	 * on every redraw.
	 */
	private int currentPage;
	/**
	 * Total taken from the "numPages" extra; it is used only in the "page/total" indicator and
	 * does not bound the page counter.
	 */
	private int pageCount;
	/**
	 * Topic code from the "typeHelp" extra; single-digit codes and two-digit codes such as 21, 22
	 * and 31 each pick their own branch in showHelpPage.
	 */
	private int helpType;
	private TextView titleText;
	private ImageView helpImage;
	private TextView pageIndicatorText;
	private TextView descriptionText;
	private Button previousButton;
	private Button nextButton;
	private ScrollView helpScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		// Styles the support action bar with a background drawable, a title and the app icon
		// before any help content is drawn.
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.button_pressed_blue));
		getSupportActionBar().setTitle(" Eldatix");
		getSupportActionBar().setIcon(R.drawable.eldatix);
		// Turns on the home part of the action bar so the icon set just above is shown.
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Both button listeners use this scroll view to jump back to the top when the page
		// changes.
		helpScrollView = (ScrollView) findViewById(R.id.scrollview_help);

		helpImage = (ImageView) findViewById(R.id.image_help);
		descriptionText = (TextView) findViewById(R.id.text_help);
		pageIndicatorText = (TextView) findViewById(R.id.text_help_page);

		previousButton = (Button) findViewById(R.id.button_previous_help);
		nextButton = (Button) findViewById(R.id.button_next_help);

		titleText = (TextView) findViewById(R.id.text_help_title);

		// This sets the activated state, which is separate from enabled; the previous button is
		// actually disabled by showHelpPage when page 1 is drawn.
		previousButton.setActivated(false);

		// Both extras default to 0 when absent; a topic of 0 matches no case, so nothing is drawn
		// and the layout's own contents stay on screen.
		pageCount = getIntent().getIntExtra("numPages", 0);
		helpType = getIntent().getIntExtra("typeHelp", 0);
		// Pages are numbered from 1, matching the first branch of every topic in showHelpPage.
		currentPage = 1;

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls to the top first so the new page's image and text are seen from their
				// start rather than at the old scroll position.
				helpScrollView.fullScroll(ScrollView.FOCUS_UP);
				// No lower bound here; the button is disabled on page 1 of every handled topic,
				// and that alone keeps the counter from reaching 0.
				currentPage--;
				showHelpPage(currentPage, pageCount, helpType);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpScrollView.fullScroll(ScrollView.FOCUS_UP);
				// No upper bound here either; each topic's last branch disables the next button,
				// which stops the counter going past that branch.
				currentPage++;
				showHelpPage(currentPage, pageCount, helpType);
			}
		});

		// Draws the first page once the listeners are set; this also sets the first-page button
		// states, since nothing else does before a click.
		showHelpPage(currentPage, pageCount, helpType);

	}

	// Shows the title, image and text of the given page of the selected help topic
	private void showHelpPage(int page, int pageCount, int helpType) {
		// Each case sets the title and the "page/pageCount" indicator, then an if-chain picks the
		// image, text and button states for the page. For topic 2 with numPages 7 and page 3 the
		// indicator reads "3/7", both buttons are enabled and analizador_3 is shown. A topic's
		// last page is fixed by its branches, not by pageCount, so numPages should equal that
		// topic's branch count for the indicator and the buttons to agree. If page matches no
		// branch, the indicator still changes but the image, text and buttons keep their old
		// values.
		switch (helpType) {
		// Topic 1 has three pages; page 3 is the last one and turns off the next button.
		case 1:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_1));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				// First-page pattern used by every topic: previous off, next on.
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.componentes_instalados_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_install_components_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.componentes_instalados_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_install_components_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				// Last-page pattern used by every topic: previous on, next off.
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.componentes_instalados_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_install_components_3));
			}
			break;
		// Topic 2 has seven pages, each with its own analizador image and help_analyzer string.
		case 2:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_2));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_1);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_2);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_3);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_4);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_4));
			} else if (page == 5) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_5);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_5));
			} else if (page == 6) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_6);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_6));
			} else if (page == 7) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.analizador_7);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_analyzer_7));
			}
			break;
		// Topic 21 has five pages and its own title string.
		case 21:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_2_1));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_menu_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_menu_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_menu_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_menu_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_menu_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_menu_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_menu_4);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_menu_4));
			} else if (page == 5) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.analizador_menu_5);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_menu_5));
			}
			break;
		// Topic 22 has only two pages, so page 1 enables next and page 2 is already the last.
		case 22:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_2_2));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_opciones_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_options_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.analizador_opciones_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_analyzer_options_2));
			}
			break;
		// Topic 3 has four pages.
		case 3:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_3));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.favourites_1);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_favourites_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.favourites_2);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_favourites_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.favourites_3);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_favourites_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.favourites_4);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_favourites_4));
			}
			break;
		// Topic 31 has three pages and sets the same help_index_3 title as topic 3, so only the
		// image and text tell the two topics apart.
		case 31:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_3));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.favourites_manipular_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_favourites_manipulation_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.favourites_manipular_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_favourites_manipulation_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.favourites_manipular_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_favourites_manipulation_3));
			}
			break;
		// Topic 4 has five pages; pages 4 and 5 show the drawables analizador_7 and
		// analizador_menu_5, which topics 2 and 21 also use.
		case 4:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_4));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.diccionario_jap_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_jap_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.diccionario_jap_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_jap_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.diccionario_jap_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_jap_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_7);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_jap_4));
			} else if (page == 5) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.analizador_menu_5);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_jap_5));
			}
			break;
		// Topic 5 has three pages.
		case 5:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_5));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.diccionario_eng_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_eng_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.diccionario_eng_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_eng_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.diccionario_eng_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_dictionary_eng_3));
			}
			break;
		// Topic 6 has six pages, the second longest after topic 2.
		case 6:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_6));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ventana_emergente_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ventana_emergente_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ventana_emergente_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ventana_emergente_4);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_4));
			} else if (page == 5) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ventana_emergente_5);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_5));
			} else if (page == 6) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.ventana_emergente_6);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_emerging_window_6));
			}
			break;
		// Topic 7 has five pages; page 1 shows analizador_7, and page n from 2 to 5 shows
		// kanji_ejemplos_conjugaciones_(n-1), so for page 4 the image is number 3.
		case 7:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_7));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.analizador_7);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(
										R.string.help_kanjis_examples_conjugations_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage
						.setImageResource(R.drawable.kanji_ejemplos_conjugaciones_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(
										R.string.help_kanjis_examples_conjugations_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage
						.setImageResource(R.drawable.kanji_ejemplos_conjugaciones_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(
										R.string.help_kanjis_examples_conjugations_3));
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage
						.setImageResource(R.drawable.kanji_ejemplos_conjugaciones_3);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(
										R.string.help_kanjis_examples_conjugations_4));
			} else if (page == 5) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage
						.setImageResource(R.drawable.kanji_ejemplos_conjugaciones_4);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(
										R.string.help_kanjis_examples_conjugations_5));
			}
			break;
		// Topic 8 has four pages; page 3 has no text of its own, and page 4 shows the
		// help_kanji_searcher_3 string.
		case 8:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_8));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.buscador_kanjis_1);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_kanji_searcher_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.buscador_kanjis_2);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_kanji_searcher_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.buscador_kanjis_3);
				// Sets empty text rather than leaving the field alone, so the text from page 2 or
				// 4 does not stay under the page 3 image.
				descriptionText.setText("");
			} else if (page == 4) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.buscador_kanjis_4);
				descriptionText
						.setText(getApplicationContext()
								.getResources()
								.getString(R.string.help_kanji_searcher_3));
			}
			break;
		// Topic 9 has three pages.
		case 9:
			titleText.setText(getApplicationContext().getResources().getString(
					R.string.help_index_9));
			pageIndicatorText.setText(Integer.toString(page) + "/"
					+ Integer.toString(pageCount));
			if (page == 1) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ocr_1);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_ocr_1));
			} else if (page == 2) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				helpImage.setImageResource(R.drawable.ocr_2);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_ocr_2));
			} else if (page == 3) {
				previousButton.setEnabled(true);
				nextButton.setEnabled(false);
				helpImage.setImageResource(R.drawable.ocr_3);
				descriptionText.setText(getApplicationContext().getResources()
						.getString(R.string.help_ocr_3));
			}
			break;
		// An unknown topic code updates nothing, not even the title or indicator, and both buttons
		// keep whatever state they had before.
		default:
			break;
		}
	}

	/**
	 * Fills the action bar menu from the activity_help menu resource; returning true lets the menu
	 * be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here; every selection goes to the base class, so this activity adds
		// no behaviour of its own for menu items.
		return super.onOptionsItemSelected(item);
	}
}
