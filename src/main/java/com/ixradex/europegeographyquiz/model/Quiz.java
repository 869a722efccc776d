/*
 * One question: the country asked about, its answer options and an isInverse flag. The list is
 * stored by reference, so later changes the caller makes to it show up here. Nothing checks that
 * any option is marked correct.
 */
package com.ixradex.europegeographyquiz.model;

import java.util.List;

public class Quiz {
    private Country question;
    private List<QuizOption> options;
    private boolean isInverse;

    public Quiz(Country question, List<QuizOption> options, boolean isInverse) {
        this.question = question;
        this.options = options;
        this.isInverse = isInverse;
    }

    public Quiz() {
    }

    public Country getQuestion() {
        return question;
    }

    public void setQuestion(Country question) {
        this.question = question;
    }

    public List<QuizOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuizOption> options) {
        this.options = options;
    }

    public boolean isInverse() {
        return isInverse;
    }

    public void setInverse(boolean isInverse) {
        this.isInverse = isInverse;
    }
}
