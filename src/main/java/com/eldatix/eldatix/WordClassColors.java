/*
 * Maps a Spanish word-category label to a text colour span, so that each kind of word can be
 * coloured when its toggle is on. The tests run in a fixed order, each gated by its boolean, and
 * the first match wins. Colours come from app resources, with black as the fallback.
 */
package com.eldatix.eldatix;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

public class WordClassColors {

    public static ForegroundColorSpan spanForWordType(Context context, String category, boolean rootVerbs, boolean particles, boolean auxVerbs, boolean suffixVerbs, boolean adjectives, boolean pronouns, boolean nouns, boolean adverbs) {
        if(category.startsWith("verbo-raíz") && rootVerbs) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.azul));
        }
        else if(category.startsWith("partícula") && particles) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.magenta));
        }
        else if((category.startsWith("verbo-aux") || category.startsWith("auxiliar-verbo")) && auxVerbs) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.azul_claro));
        }
        else if(category.startsWith("verbo-sufijo") && suffixVerbs) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.azul_claro));
        }
        else if(category.startsWith("adjetivo") && adjectives) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.verde));
        }
        else if(category.contains("pronombre") && pronouns) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.naranja));
        }
        else if(category.startsWith("nombre") && !category.contains("pronombre") && nouns) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.granate));
        }
        else if((category.contains("adverbio")) && adverbs) {
            return new ForegroundColorSpan(context.getResources().getColor(R.color.morado));
        }
        else {
            // This is also reached when the category matches but its toggle is false.
            return new ForegroundColorSpan(Color.BLACK);
        }
    }
}
