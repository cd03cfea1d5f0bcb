/*
 * Checks that a dictionary row's tag list shows only its first four tag codes, in both the English
 * and the Spanish adapter. A bare activity hosts a ListView fed one row whose third field holds
 * six comma-separated codes. After layout, the test compares the row's tag text with bullet lines
 * built from DictionaryTables for the first four codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDefinitionAdaptersTest {

    // six tag codes: the first four are shown, one bullet line each
    @Test
    public void rowWithSixTagsShowsTheFirstFour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] codes = {"v1", "vt", "uk", "col"};
        // The same row goes through both adapters: true picks the Alt adapter and compares against
        // Spanish tag names.
        for (boolean spanish : new boolean[]{false, true}) {
            ArrayList<String[]> rows = new ArrayList<String[]>();
            rows.add(new String[]{"食べる", "たべる", "v1,vt,uk,col,pol,hum", "(1) to eat", "1", "N5"});
            ArrayAdapter<String[]> adapter = spanish
                    ? new DictionaryDefinitionAltAdapter(activity.getApplicationContext(), rows)
                    : new DictionaryDefinitionAdapter(activity.getApplicationContext(), rows);
            ListView list = new ListView(activity);
            activity.setContentView(list);
            list.setAdapter(adapter);
            // The list creates its row views only when measured and laid out, so getChildAt(0)
            // needs these two calls.
            list.measure(800, 2000);
            list.layout(0, 0, 800, 2000);

            StringBuilder expected = new StringBuilder();
            for (String code : codes) {
                // Lines are joined by "\n" with no leading break, giving "• v1-tag\n• vt-tag\n•
                // uk-tag\n• col-tag"; pol and hum must not appear.
                expected.append(expected.length() == 0 ? "" : "\n").append("\u2022 ")
                        .append(spanish ? DictionaryTables.getSpanishTag(code) : DictionaryTables.getEnglishTag(code));
            }
            TextView tags = (TextView) list.getChildAt(0).findViewById(R.id.adapter_definitions2_typelexico_dictionary_text_view);
            assertEquals(expected.toString(), tags.getText().toString());
        }
    }
}
