/*
 * Pairs a candidate country with whether it is the right answer; the no-argument constructor
 * leaves country null and isCorrect false.
 */
package com.ixradex.europegeographyquiz.model;

public class QuizOption {
    private Country country;
    private boolean isCorrect;

    public QuizOption(Country country, boolean isCorrect) {
        this.country = country;
        this.isCorrect = isCorrect;
    }

    public QuizOption() {
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }
}
