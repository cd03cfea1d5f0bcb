package com.eldatix.eldatix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class ConjugationTest extends TestApp {

    // kana forms whose ending also occurs earlier in the word keep the whole stem (as SearchQueries/WordSearch use index 4)
    @Test
    public void kanaAdjectiveKeepsItsStem() throws Exception {
        File dir = install("4");
        ConjugationIndex.open(new File(dir, "4"));
        ArrayList<String[]> forms = ConjugationIndex.getAdjectiveForms("おいしい", "adj-i");
        ConjugationIndex.close();
        assertEquals("おいしくない", forms.get(1)[1]);
    }
}
