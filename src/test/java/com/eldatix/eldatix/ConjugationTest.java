package com.eldatix.eldatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityConjugationVerbs;

import componentshost.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConjugationTest {

    // kana forms whose ending also occurs earlier in the word keep the whole stem
    @Test
    public void kanaVerbKeepsItsStem() throws Exception {
        SampleData.write("3", RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityConjugationVerbs.class)
                .putExtra("Word", "歌う").putExtra("Kana", "うたう").putExtra("Type", "v5u,vt");
        ActivityConjugationVerbs activity = Robolectric.buildActivity(ActivityConjugationVerbs.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = find(activity.getWindow().getDecorView(), Spinner.class);
        spinner.setSelection(1);  // カナ
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.activity_conjugation_verbs_list_view);
        list.measure(800, 4000);
        list.layout(0, 0, 800, 4000);
        View negative = list.getChildAt(1);
        assertEquals("うたわない", ((TextView) negative.findViewById(R.id.adapter_conjugation_verbs_casual)).getText().toString());
        assertEquals("うたいません", ((TextView) negative.findViewById(R.id.adapter_conjugation_verbs_formal)).getText().toString());
    }

    // as SearchQueries/WordSearch use it, on index 4
    @Test
    public void kanaAdjectiveKeepsItsStem() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        SampleData.write("4", dir);
        ConjugationIndex.open(new File(dir, "4"));
        ArrayList<String[]> forms = ConjugationIndex.getAdjectiveForms("おいしい", "adj-i");
        ConjugationIndex.close();
        assertEquals("おいしくない", forms.get(1)[1]);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
