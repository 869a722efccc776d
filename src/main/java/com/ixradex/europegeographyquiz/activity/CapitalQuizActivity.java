/*
 * Holds the capital quiz: 57 four-option entries built in initializeLevels, plus the overrides
 * that give the parent QuizActivity its question text, map image, option adapter, level name, tags
 * and count. Every entry has exactly one option marked true, and that option is always the entry's
 * own country. isInverse negates each entry's third Quiz argument. getQuestion, given true,
 * formats guess_the_capital_of with the country's name, and given false formats is_the_capital_of
 * with the country's capital. Each call to finish opens CapitalLevelListActivity before this
 * screen closes.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.CapitalQuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.QuizOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixradex.europegeographyquiz.model.Country.*;

public class CapitalQuizActivity extends QuizActivity {

    /**
     * These are public so other classes can read the same tag text without an instance;
     * getLevelTag and getLastLevelTag hand these exact values to the parent, so editing one
     * changes what the parent receives.
     */
    public static final String LEVEL_TAG = "CapitalLevel";
    public static final String LAST_LEVEL_TAG = "CapitalLevelLast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the parent's onCreate; the overrides below are what tailor the screen to
        // capitals.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean shouldHighlightOptions() {
        return true;
    }

    /**
     * Negates the flag stored in the Quiz: entry 0, GERMANY, built with false, reports true here,
     * while entry 3, AUSTRIA, built with true, reports false. Of the 57 entries, 44 report true
     * and 13 report false.
     */
    @Override
    public boolean isInverse(Quiz quiz) {
        return !quiz.isInverse();
    }

    /**
     * The activity is itself a Context, so it returns itself rather than the application context.
     */
    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Level.CAPITAL matches the name CapitalLevelListActivity reports, so both screens name the
     * same level set.
     */
    @Override
    public String getLevelName() {
        return Level.CAPITAL;
    }

    @Override
    public String getLevelTag() {
        return LEVEL_TAG;
    }

    @Override
    public String getLastLevelTag() {
        return LAST_LEVEL_TAG;
    }

    /**
     * Keep CapitalLevelListActivity.LEVELS_NUMBER equal to the number of entries added in
     * initializeLevels, currently 57.
     */
    @Override
    protected int getLevelsNumber() {
        // The count comes from the list screen's constant and is not measured from quizzes, so a
        // list of another length would not change it.
        return CapitalLevelListActivity.LEVELS_NUMBER;
    }

    @Override
    public void finish() {
        // A fresh CapitalLevelListActivity is started on every finish, so the level list appears
        // even if it is not below this screen in the back stack. Starting it before super.finish()
        // issues the launch while this activity is still running.
        startActivity(new Intent(this, CapitalLevelListActivity.class));
        super.finish();
    }

    /**
     * Builds all entries in list order, counted from 0 below; each Quiz takes the subject country,
     * its four options and a flag that isInverse negates. The country of each of the 13 true-flag
     * entries recurs at a later false-flag entry, so it is asked both ways, for example AUSTRIA at
     * entries 3 and 16.
     */
    @Override
    public void initializeLevels() {
        // Assigning a new list instead of appending means a second call leaves 57 entries, not
        // 114, and drops any list held before.
        quizzes = new ArrayList<>();
        // Entry 0 is GERMANY, with the correct option at position 2. Arrays.asList returns a
        // fixed-size list backed by its arguments, so adding or removing options later throws
        // UnsupportedOperationException; replacing an element is allowed.
        quizzes.add(new Quiz(GERMANY, Arrays.asList(
                new QuizOption(SPAIN, false),
                new QuizOption(PORTUGAL, false),
                new QuizOption(GERMANY, true),
                new QuizOption(UKRAINE, false)
        ), false));
        // The correct option's position varies from entry to entry, here position 1; nothing in
        // this method reorders options.
        quizzes.add(new Quiz(FRANCE, Arrays.asList(
                new QuizOption(POLAND, false),
                new QuizOption(FRANCE, true),
                new QuizOption(DENMARK, false),
                new QuizOption(GREECE, false)
        ), false));
        quizzes.add(new Quiz(UK, Arrays.asList(
                new QuizOption(ITALY, false),
                new QuizOption(NORWAY, false),
                new QuizOption(FINLAND, false),
                new QuizOption(UK, true)
        ), false));
        // Entry 3 is the first with flag true. The flag is true on every fourth entry, at indexes
        // 3, 7, 11 and so on up to 51, 13 in all; entries 52 to 56 are all false.
        quizzes.add(new Quiz(AUSTRIA, Arrays.asList(
                new QuizOption(AUSTRIA, true),
                new QuizOption(SLOVAKIA, false),
                new QuizOption(SLOVENIA, false),
                new QuizOption(CZECH_REPUBLIC, false)
        ), true));
        // ROMANIA is the subject of three entries, at indexes 4, 31 and 36; only entry 31 carries
        // flag true.
        quizzes.add(new Quiz(ROMANIA, Arrays.asList(
                new QuizOption(BULGARIA, false),
                new QuizOption(ROMANIA, true),
                new QuizOption(MOLDOVA, false),
                new QuizOption(HUNGARY, false)
        ), false));
        quizzes.add(new Quiz(CZECH_REPUBLIC, Arrays.asList(
                new QuizOption(ESTONIA, false),
                new QuizOption(NETHERLANDS, false),
                new QuizOption(CZECH_REPUBLIC, true),
                new QuizOption(ALBANIA, false)
        ), false));
        quizzes.add(new Quiz(TURKEY, Arrays.asList(
                new QuizOption(BELGIUM, false),
                new QuizOption(TURKEY, true),
                new QuizOption(UKRAINE, false),
                new QuizOption(ICELAND, false)
        ), false));
        // UKRAINE, entry 7, has flag true; it returns at entry 22 with flag false.
        quizzes.add(new Quiz(UKRAINE, Arrays.asList(
                new QuizOption(UKRAINE, true),
                new QuizOption(POLAND, false),
                new QuizOption(PORTUGAL, false),
                new QuizOption(IRELAND, false)
        ), true));
        quizzes.add(new Quiz(NORWAY, Arrays.asList(
                new QuizOption(SWEDEN, false),
                new QuizOption(NORWAY, true),
                new QuizOption(FINLAND, false),
                new QuizOption(NORTH_MACEDONIA, false)
        ), false));
        quizzes.add(new Quiz(BELGIUM, Arrays.asList(
                new QuizOption(BULGARIA, false),
                new QuizOption(DENMARK, false),
                new QuizOption(SLOVENIA, false),
                new QuizOption(BELGIUM, true)
        ), false));
        quizzes.add(new Quiz(LATVIA, Arrays.asList(
                new QuizOption(LATVIA, true),
                new QuizOption(LITHUANIA, false),
                new QuizOption(NETHERLANDS, false),
                new QuizOption(PORTUGAL, false)
        ), false));
        // ITALY, entry 11, has flag true; it is repeated at entry 24 with flag false.
        quizzes.add(new Quiz(ITALY, Arrays.asList(
                new QuizOption(DENMARK, false),
                new QuizOption(FINLAND, false),
                new QuizOption(ITALY, true),
                new QuizOption(FRANCE, false)
        ), true));
        quizzes.add(new Quiz(GREECE, Arrays.asList(
                new QuizOption(DENMARK, false),
                new QuizOption(GREECE, true),
                new QuizOption(IRELAND, false),
                new QuizOption(CROATIA, false)
        ), false));
        quizzes.add(new Quiz(BOSNIA_AND_HERZEGOVINA, Arrays.asList(
                new QuizOption(BOSNIA_AND_HERZEGOVINA, true),
                new QuizOption(CYPRUS, false),
                new QuizOption(SWITZERLAND, false),
                new QuizOption(SLOVAKIA, false)
        ), false));
        quizzes.add(new Quiz(ICELAND, Arrays.asList(
                new QuizOption(IRELAND, false),
                new QuizOption(SWEDEN, false),
                new QuizOption(DENMARK, false),
                new QuizOption(ICELAND, true)
        ), false));
        // SPAIN, entry 15, has flag true; it is repeated at entry 28 with flag false and the
        // correct option first.
        quizzes.add(new Quiz(SPAIN, Arrays.asList(
                new QuizOption(UK, false),
                new QuizOption(SPAIN, true),
                new QuizOption(CROATIA, false),
                new QuizOption(GERMANY, false)
        ), true));
        // This is the second AUSTRIA entry, index 16, with flag false, so isInverse reports true
        // for it, the opposite of entry 3. The correct option moves from position 0 to position 2,
        // and two of the three distractors change.
        quizzes.add(new Quiz(AUSTRIA, Arrays.asList(
                new QuizOption(ROMANIA, false),
                new QuizOption(SLOVAKIA, false),
                new QuizOption(AUSTRIA, true),
                new QuizOption(CYPRUS, false)
        ), false));
        // CYPRUS is the subject here, entry 17, and again at entry 40; both entries carry false,
        // so isInverse reports true for each.
        quizzes.add(new Quiz(CYPRUS, Arrays.asList(
                new QuizOption(CYPRUS, true),
                new QuizOption(MONACO, false),
                new QuizOption(LIECHTENSTEIN, false),
                new QuizOption(MONTENEGRO, false)
        ), false));
        quizzes.add(new Quiz(LUXEMBOURG, Arrays.asList(
                new QuizOption(BELGIUM, false),
                new QuizOption(LUXEMBOURG, true),
                new QuizOption(CROATIA, false),
                new QuizOption(MOLDOVA, false)
        ), false));
        // PORTUGAL, entry 19, has flag true; it is repeated at entry 29 with flag false.
        quizzes.add(new Quiz(PORTUGAL, Arrays.asList(
                new QuizOption(UK, false),
                new QuizOption(GREECE, false),
                new QuizOption(TURKEY, false),
                new QuizOption(PORTUGAL, true)
        ), true));
        quizzes.add(new Quiz(POLAND, Arrays.asList(
                new QuizOption(POLAND, true),
                new QuizOption(UKRAINE, false),
                new QuizOption(SPAIN, false),
                new QuizOption(NETHERLANDS, false)
        ), false));
        quizzes.add(new Quiz(ESTONIA, Arrays.asList(
                new QuizOption(LATVIA, false),
                new QuizOption(ESTONIA, true),
                new QuizOption(BELARUS, false),
                new QuizOption(LITHUANIA, false)
        ), false));
        quizzes.add(new Quiz(UKRAINE, Arrays.asList(
                new QuizOption(UKRAINE, true),
                new QuizOption(AUSTRIA, false),
                new QuizOption(BELGIUM, false),
                new QuizOption(SWITZERLAND, false)
        ), false));
        // SWEDEN, entry 23, has flag true; it is repeated at entry 44 with flag false.
        quizzes.add(new Quiz(SWEDEN, Arrays.asList(
                new QuizOption(TURKEY, false),
                new QuizOption(FRANCE, false),
                new QuizOption(SWEDEN, true),
                new QuizOption(SPAIN, false)
        ), true));
        // This is ITALY's second entry, index 24, with flag false; FRANCE is a distractor in both
        // ITALY entries.
        quizzes.add(new Quiz(ITALY, Arrays.asList(
                new QuizOption(GREECE, false),
                new QuizOption(ITALY, true),
                new QuizOption(FRANCE, false),
                new QuizOption(SLOVAKIA, false)
        ), false));
        quizzes.add(new Quiz(DENMARK, Arrays.asList(
                new QuizOption(DENMARK, true),
                new QuizOption(CZECH_REPUBLIC, false),
                new QuizOption(CROATIA, false),
                new QuizOption(LIECHTENSTEIN, false)
        ), false));
        quizzes.add(new Quiz(SLOVENIA, Arrays.asList(
                new QuizOption(BOSNIA_AND_HERZEGOVINA, false),
                new QuizOption(MOLDOVA, false),
                new QuizOption(HUNGARY, false),
                new QuizOption(SLOVENIA, true)
        ), false));
        // IRELAND, entry 27, has flag true; it is repeated at entry 33 with flag false.
        quizzes.add(new Quiz(IRELAND, Arrays.asList(
                new QuizOption(FINLAND, false),
                new QuizOption(ICELAND, false),
                new QuizOption(IRELAND, true),
                new QuizOption(ROMANIA, false)
        ), true));
        quizzes.add(new Quiz(SPAIN, Arrays.asList(
                new QuizOption(SPAIN, true),
                new QuizOption(FRANCE, false),
                new QuizOption(ICELAND, false),
                new QuizOption(ITALY, false)
        ), false));
        quizzes.add(new Quiz(PORTUGAL, Arrays.asList(
                new QuizOption(GERMANY, false),
                new QuizOption(PORTUGAL, true),
                new QuizOption(NORWAY, false),
                new QuizOption(BELGIUM, false)
        ), false));
        quizzes.add(new Quiz(NETHERLANDS, Arrays.asList(
                new QuizOption(NORTH_MACEDONIA, false),
                new QuizOption(MALTA, false),
                new QuizOption(NETHERLANDS, true),
                new QuizOption(BELGIUM, false)
        ), false));
        // This is ROMANIA's second entry, index 31, and its only one with flag true.
        quizzes.add(new Quiz(ROMANIA, Arrays.asList(
                new QuizOption(BULGARIA, false),
                new QuizOption(ICELAND, false),
                new QuizOption(IRELAND, false),
                new QuizOption(ROMANIA, true)
        ), true));
        quizzes.add(new Quiz(NORTH_MACEDONIA, Arrays.asList(
                new QuizOption(NORTH_MACEDONIA, true),
                new QuizOption(CYPRUS, false),
                new QuizOption(SWEDEN, false),
                new QuizOption(BELARUS, false)
        ), false));
        // This is IRELAND's second entry, index 33, with flag false; the correct option is at
        // position 1 instead of 2.
        quizzes.add(new Quiz(IRELAND, Arrays.asList(
                new QuizOption(CZECH_REPUBLIC, false),
                new QuizOption(IRELAND, true),
                new QuizOption(LATVIA, false),
                new QuizOption(ALBANIA, false)
        ), false));
        quizzes.add(new Quiz(BULGARIA, Arrays.asList(
                new QuizOption(AUSTRIA, false),
                new QuizOption(ROMANIA, false),
                new QuizOption(BULGARIA, true),
                new QuizOption(BELGIUM, false)
        ), false));
        // FINLAND, entry 35, has flag true; it is repeated at entry 41 with flag false.
        quizzes.add(new Quiz(FINLAND, Arrays.asList(
                new QuizOption(SWEDEN, false),
                new QuizOption(FINLAND, true),
                new QuizOption(SWITZERLAND, false),
                new QuizOption(NORWAY, false)
        ), true));
        // This is the third ROMANIA entry, index 36, with flag false and the correct option at
        // position 0.
        quizzes.add(new Quiz(ROMANIA, Arrays.asList(
                new QuizOption(ROMANIA, true),
                new QuizOption(GERMANY, false),
                new QuizOption(AUSTRIA, false),
                new QuizOption(SWITZERLAND, false)
        ), false));
        quizzes.add(new Quiz(SLOVAKIA, Arrays.asList(
                new QuizOption(SLOVENIA, false),
                new QuizOption(LIECHTENSTEIN, false),
                new QuizOption(SLOVAKIA, true),
                new QuizOption(MONTENEGRO, false)
        ), false));
        quizzes.add(new Quiz(BELARUS, Arrays.asList(
                new QuizOption(LITHUANIA, false),
                new QuizOption(BELARUS, true),
                new QuizOption(ESTONIA, false),
                new QuizOption(BELGIUM, false)
        ), false));
        // MOLDOVA, entry 39, has flag true; it is repeated at entry 48 with flag false.
        quizzes.add(new Quiz(MOLDOVA, Arrays.asList(
                new QuizOption(NETHERLANDS, false),
                new QuizOption(TURKEY, false),
                new QuizOption(POLAND, false),
                new QuizOption(MOLDOVA, true)
        ), true));
        // This is the second CYPRUS entry, index 40, with flag false like entry 17; the correct
        // option stays at position 0 while all three distractors differ.
        quizzes.add(new Quiz(CYPRUS, Arrays.asList(
                new QuizOption(CYPRUS, true),
                new QuizOption(CROATIA, false),
                new QuizOption(SWEDEN, false),
                new QuizOption(AUSTRIA, false)
        ), false));
        quizzes.add(new Quiz(FINLAND, Arrays.asList(
                new QuizOption(ROMANIA, false),
                new QuizOption(FINLAND, true),
                new QuizOption(NORWAY, false),
                new QuizOption(IRELAND, false)
        ), false));
        quizzes.add(new Quiz(MONACO, Arrays.asList(
                new QuizOption(MALTA, false),
                new QuizOption(VATICAN, false),
                new QuizOption(MONACO, true),
                new QuizOption(SAN_MARINO, false)
        ), false));
        // LITHUANIA, entry 43, has flag true; it is repeated at entry 50 with flag false.
        quizzes.add(new Quiz(LITHUANIA, Arrays.asList(
                new QuizOption(LITHUANIA, true),
                new QuizOption(LATVIA, false),
                new QuizOption(ESTONIA, false),
                new QuizOption(MOLDOVA, false)
        ), true));
        quizzes.add(new Quiz(SWEDEN, Arrays.asList(
                new QuizOption(SPAIN, false),
                new QuizOption(SWEDEN, true),
                new QuizOption(NORWAY, false),
                new QuizOption(UKRAINE, false)
        ), false));
        quizzes.add(new Quiz(ALBANIA, Arrays.asList(
                new QuizOption(NORTH_MACEDONIA, false),
                new QuizOption(CROATIA, false),
                new QuizOption(BOSNIA_AND_HERZEGOVINA, false),
                new QuizOption(ALBANIA, true)
        ), false));
        quizzes.add(new Quiz(LIECHTENSTEIN, Arrays.asList(
                new QuizOption(CYPRUS, false),
                new QuizOption(LIECHTENSTEIN, true),
                new QuizOption(ESTONIA, false),
                new QuizOption(ICELAND, false)
        ), false));
        // ANDORRA, entry 47, has flag true; it is repeated at entry 53 with flag false.
        quizzes.add(new Quiz(ANDORRA, Arrays.asList(
                new QuizOption(ANDORRA, true),
                new QuizOption(LUXEMBOURG, false),
                new QuizOption(MALTA, false),
                new QuizOption(SWITZERLAND, false)
        ), true));
        quizzes.add(new Quiz(MOLDOVA, Arrays.asList(
                new QuizOption(BELARUS, false),
                new QuizOption(ROMANIA, false),
                new QuizOption(MOLDOVA, true),
                new QuizOption(GREECE, false)
        ), false));
        quizzes.add(new Quiz(MONTENEGRO, Arrays.asList(
                new QuizOption(BOSNIA_AND_HERZEGOVINA, false),
                new QuizOption(MONTENEGRO, true),
                new QuizOption(NETHERLANDS, false),
                new QuizOption(LATVIA, false)
        ), false));
        quizzes.add(new Quiz(LITHUANIA, Arrays.asList(
                new QuizOption(ESTONIA, false),
                new QuizOption(FINLAND, false),
                new QuizOption(NORWAY, false),
                new QuizOption(LITHUANIA, true)
        ), false));
        // CROATIA, entry 51, is the last entry with flag true; it recurs at entry 56 with flag
        // false.
        quizzes.add(new Quiz(CROATIA, Arrays.asList(
                new QuizOption(AUSTRIA, false),
                new QuizOption(DENMARK, false),
                new QuizOption(BELGIUM, false),
                new QuizOption(CROATIA, true)
        ), true));
        quizzes.add(new Quiz(VATICAN, Arrays.asList(
                new QuizOption(VATICAN, true),
                new QuizOption(MONTENEGRO, false),
                new QuizOption(LIECHTENSTEIN, false),
                new QuizOption(ALBANIA, false)
        ), false));
        quizzes.add(new Quiz(ANDORRA, Arrays.asList(
                new QuizOption(NORTH_MACEDONIA, false),
                new QuizOption(ANDORRA, true),
                new QuizOption(CYPRUS, false),
                new QuizOption(BELGIUM, false)
        ), false));
        quizzes.add(new Quiz(MALTA, Arrays.asList(
                new QuizOption(AUSTRIA, false),
                new QuizOption(LITHUANIA, false),
                new QuizOption(MALTA, true),
                new QuizOption(LIECHTENSTEIN, false)
        ), false));
        quizzes.add(new Quiz(SAN_MARINO, Arrays.asList(
                new QuizOption(HUNGARY, false),
                new QuizOption(SLOVENIA, false),
                new QuizOption(SLOVAKIA, false),
                new QuizOption(SAN_MARINO, true)
        ), false));
        // Entry 56 is the last, so the list holds 57 entries, indexes 0 to 56, the number
        // LEVELS_NUMBER states.
        quizzes.add(new Quiz(CROATIA, Arrays.asList(
                new QuizOption(ALBANIA, false),
                new QuizOption(CROATIA, true),
                new QuizOption(LATVIA, false),
                new QuizOption(MONTENEGRO, false)
        ), false));
    }

    @Override
    public int getImageResource(Country country) {
        // getImageResource takes no inverse flag, so the image is the country's map whichever way
        // the question is asked.
        return country.getMap();
    }

    @Override
    public QuizOptionAdapter getQuizOptionAdapter(QuizActivity quizActivity, List<QuizOption> options, boolean isInverse, boolean isVibrationOn) {
        // Passes the caller's options and both flags unchanged to CapitalQuizOptionAdapter; this
        // activity keeps no reference to the adapter it returns.
        return new CapitalQuizOptionAdapter(quizActivity, options, isInverse, isVibrationOn);
    }

    @Override
    public String getQuestion(Country country, boolean inverse) {
        // getName and getCapital yield string resource ids, which getString resolves before they
        // are used as format arguments. For GERMANY with inverse true, guess_the_capital_of
        // receives Germany's name string; with inverse false, is_the_capital_of receives the
        // string for Germany's capital.
        return inverse ? getString(R.string.guess_the_capital_of, getString(country.getName())) : getString(R.string.is_the_capital_of, getString(country.getCapital()));
    }

}
