/*
 * Holds app-wide state as plain in-memory fields of an Application subclass. There is one
 * installed flag per component, each starting false, and a mode string starting as "none". When
 * this is the app's Application class, Android creates one instance per process, so code reaching
 * it through the application context shares these values. Nothing here saves them, so a new
 * process sees the defaults until the setters are called again.
 */
package com.eldatix.eldatix;

import android.app.Application;

public class Global extends Application {

    // Installed components
    private boolean japEngInstalled = false;
    private boolean engJapInstalled = false;
    private boolean japEspInstalled = false;
    private boolean examplesInstalled = false;
    private boolean morphemesInstalled = false;
    private boolean kanjiFontInstalled = false;
    private boolean verbConjugationsInstalled = false;
    private boolean adjectiveConjugationsInstalled = false;
    private boolean kanjiInstalled = false;
    private boolean ocrInstalled = false;


    // Mode
    private String mode = "none";


    /**
     * Returns "none" until setMode is called. After that it returns whatever string was stored,
     * which can be null.
     */
    public String getMode() {
        return mode;
    }


    /**
     * Stores the value as given, with no check on its content.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }


    /**
     * Like every setter here, it changes only its own field and leaves the other flags as they
     * were.
     */
    public void setJapEngInstalled(boolean japEngInstalled) {
        this.japEngInstalled = japEngInstalled;
    }


    public void setJapEspInstalled(boolean japEspInstalled) {
        this.japEspInstalled = japEspInstalled;
    }


    public boolean isJapEngInstalled() {
        return japEngInstalled;
    }


    public void setEngJapInstalled(boolean engJapInstalled) {
        this.engJapInstalled = engJapInstalled;
    }


    public boolean isJapEspInstalled() {
        return japEspInstalled;
    }


    public void setExamplesInstalled(boolean examplesInstalled) {
        this.examplesInstalled = examplesInstalled;
    }


    public boolean isEngJapInstalled() {
        return engJapInstalled;
    }


    public void setMorphemesInstalled(boolean morphemesInstalled) {
        this.morphemesInstalled = morphemesInstalled;
    }


    public boolean isExamplesInstalled() {
        return examplesInstalled;
    }


    public void setKanjiFontInstalled(boolean kanjiFontInstalled) {
        this.kanjiFontInstalled = kanjiFontInstalled;
    }


    public boolean isMorphemesInstalled() {
        return morphemesInstalled;
    }


    public void setVerbConjugationsInstalled(boolean verbConjugationsInstalled) {
        this.verbConjugationsInstalled = verbConjugationsInstalled;
    }


    public boolean isKanjiFontInstalled() {
        return kanjiFontInstalled;
    }


    public void setAdjectiveConjugationsInstalled(boolean adjectiveConjugationsInstalled) {
        this.adjectiveConjugationsInstalled = adjectiveConjugationsInstalled;
    }


    public boolean isVerbConjugationsInstalled() {
        return verbConjugationsInstalled;
    }


    public void setKanjiInstalled(boolean kanjiInstalled) {
        this.kanjiInstalled = kanjiInstalled;
    }


    public boolean isAdjectiveConjugationsInstalled() {
        return adjectiveConjugationsInstalled;
    }


    public void setOcrInstalled(boolean ocrInstalled) {
        this.ocrInstalled = ocrInstalled;
    }


    public boolean isKanjiInstalled() {
        return kanjiInstalled;
    }


    public boolean isOcrInstalled() {
        return ocrInstalled;
    }

}
