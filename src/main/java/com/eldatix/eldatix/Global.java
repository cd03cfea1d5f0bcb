package com.eldatix.eldatix;

import android.app.Application;

/**
 * Holds app-wide flags and a mode string for the whole process. All flags start false and mode
 * starts as "none".
 */
public class Global extends Application {

    // Various Options
    private boolean optionOne = false;
    /**
     * These values exist only in this object's fields, so they go back to the defaults whenever
     * the process is recreated.
     */
    private boolean optionTwo = false;
    private boolean optionThree = false;
    private boolean optionFour = false;
    private boolean optionFive = false;
    private boolean optionSix = false;
    private boolean optionSeven = false;
    private boolean optionEight = false;
    private boolean optionNine = false;
    private boolean optionTen = false;


    // Mode
    private String mode = "none";


    public String getMode() {
        return mode;
    }


    /**
     * Stores the given value exactly as passed, including null, with no check against a set of
     * known modes.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }


    public void setOptionOne(boolean optionOne) {
        this.optionOne = optionOne;
    }


    public void setOptionThree(boolean optionThree) {
        this.optionThree = optionThree;
    }


    public boolean isOptionOne() {
        return optionOne;
    }


    public void setOptionTwo(boolean optionTwo) {
        this.optionTwo = optionTwo;
    }


    public boolean isOptionThree() {
        return optionThree;
    }


    public void setOptionFour(boolean optionFour) {
        this.optionFour = optionFour;
    }


    public boolean isOptionTwo() {
        return optionTwo;
    }


    public void setOptionFive(boolean optionFive) {
        this.optionFive = optionFive;
    }


    public boolean isOptionFour() {
        return optionFour;
    }


    public void setOptionSix(boolean optionSix) {
        this.optionSix = optionSix;
    }


    public boolean isOptionFive() {
        return optionFive;
    }


    public void setOptionSeven(boolean optionSeven) {
        this.optionSeven = optionSeven;
    }


    public boolean isOptionSix() {
        return optionSix;
    }


    public void setOptionEight(boolean optionEight) {
        this.optionEight = optionEight;
    }


    public boolean isOptionSeven() {
        return optionSeven;
    }


    public void setOptionNine(boolean optionNine) {
        this.optionNine = optionNine;
    }


    public boolean isOptionEight() {
        return optionEight;
    }


    public void setOptionTen(boolean optionTen) {
        this.optionTen = optionTen;
    }


    public boolean isOptionNine() {
        return optionNine;
    }


    public boolean isOptionTen() {
        return optionTen;
    }

}
