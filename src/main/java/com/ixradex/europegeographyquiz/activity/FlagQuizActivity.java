/*
 * Defines the flag variant of the quiz screen by filling in the members that QuizActivity declares
 * for each quiz type. It supplies the level tags, the level name, the level count, the question
 * text, the image lookup and the adapter that draws the answer options. The question data is a
 * fixed list of Quiz entries, each holding a country, four candidate options and an inverse flag,
 * which initializeLevels writes into the inherited quizzes field. Closing the screen always opens
 * the flag level list, because finish is overridden to launch it.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.FlagQuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.QuizOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no instance fields of its own. All state it touches, such as quizzes, is inherited, and
 * every override returns either a constant or a value read straight from its arguments.
 */
public class FlagQuizActivity extends QuizActivity {

    /**
     * Returned unchanged by getLevelTag. Because it is public and static, other classes can read
     * the same string without an instance of this activity.
     */
    public static final String LEVEL_TAG = "FlagLevel";
    /**
     * Returned unchanged by getLastLevelTag. It differs from LEVEL_TAG only by its suffix, so the
     * two tags stay distinct strings.
     */
    public static final String LAST_LEVEL_TAG = "FlagLevelLast";

    /**
     * An Activity is itself a Context, so returning this gives the superclass a Context without
     * storing one in a field.
     */
    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Adds no setup beyond the superclass call, so all creation work for the flag quiz happens in
     * QuizActivity.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the plain close with a return to the flag level list. Any call to finish(), whether
     * after the last question or on leaving early, therefore opens FlagLevelListActivity.
     */
    @Override
    public void finish() {
        // The intent carries no extras, so the level list is opened without being told which level
        // was just played.
        Intent intent = new Intent(this, FlagLevelListActivity.class);
        // The list activity is started before super.finish() runs, while this activity is still
        // alive and able to launch it.
        startActivity(intent);
        super.finish();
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
     * Returns the shared Level.FLAG constant rather than a literal, so the name matches wherever
     * else that constant is used.
     */
    @Override
    public String getLevelName() {
        return Level.FLAG;
    }

    /**
     * Adds no rule of its own; whether a question is inverse comes only from the boolean passed as
     * the third Quiz constructor argument in initializeLevels.
     */
    @Override
    public boolean isInverse(Quiz quiz) {
        return quiz.isInverse();
    }

    /**
     * Builds the full flag question bank, 57 entries, in the order they are asked by index. Each
     * entry names a country, lists four QuizOption values with exactly one marked true for that
     * same country, and sets the inverse flag. Thirteen entries are inverse, and each of those
     * countries also appears once more as a non-inverse entry, so 44 distinct countries are used.
     * Arrays.asList gives fixed-size lists: elements can be replaced or reordered, but adding or
     * removing one throws UnsupportedOperationException.
     */
    @Override
    public void initializeLevels() {
        // A new list is assigned on every call, so calling this method twice replaces the bank
        // instead of appending a second copy of all 57 entries.
        quizzes = new ArrayList<>();

        // The correct option is not always first. Here Italy is the third of four, and the
        // position varies from entry to entry, so the true option's index cannot be assumed.
        quizzes.add(new Quiz(Country.ITALY, Arrays.asList(new QuizOption(Country.PORTUGAL, false), new QuizOption(Country.SWEDEN, false), new QuizOption(Country.ITALY, true), new QuizOption(Country.FINLAND, false)), false));
        quizzes.add(new Quiz(Country.UK, Arrays.asList(new QuizOption(Country.GERMANY, false), new QuizOption(Country.FRANCE, false), new QuizOption(Country.SPAIN, false), new QuizOption(Country.UK, true)), false));
        quizzes.add(new Quiz(Country.PORTUGAL, Arrays.asList(new QuizOption(Country.PORTUGAL, true), new QuizOption(Country.TURKEY, false), new QuizOption(Country.SWITZERLAND, false), new QuizOption(Country.CYPRUS, false)), false));
        quizzes.add(new Quiz(Country.FRANCE, Arrays.asList(new QuizOption(Country.GERMANY, false), new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.FRANCE, true), new QuizOption(Country.HUNGARY, false)), false));
        // The first inverse entry. Greece returns later as a non-inverse entry, so both question
        // forms are asked for this country.
        quizzes.add(new Quiz(Country.GREECE, Arrays.asList(new QuizOption(Country.GREECE, true), new QuizOption(Country.DENMARK, false), new QuizOption(Country.IRELAND, false), new QuizOption(Country.ICELAND, false)), true));
        quizzes.add(new Quiz(Country.LITHUANIA, Arrays.asList(new QuizOption(Country.LATVIA, false), new QuizOption(Country.LITHUANIA, true), new QuizOption(Country.ESTONIA, false), new QuizOption(Country.ALBANIA, false)), false));
        quizzes.add(new Quiz(Country.POLAND, Arrays.asList(new QuizOption(Country.HUNGARY, false), new QuizOption(Country.SLOVENIA, false), new QuizOption(Country.POLAND, true), new QuizOption(Country.ROMANIA, false)), false));
        quizzes.add(new Quiz(Country.CZECH_REPUBLIC, Arrays.asList(new QuizOption(Country.NORTH_MACEDONIA, false), new QuizOption(Country.LIECHTENSTEIN, false), new QuizOption(Country.BELGIUM, false), new QuizOption(Country.CZECH_REPUBLIC, true)), false));
        quizzes.add(new Quiz(Country.DENMARK, Arrays.asList(new QuizOption(Country.DENMARK, true), new QuizOption(Country.GREECE, false), new QuizOption(Country.MONTENEGRO, false), new QuizOption(Country.CROATIA, false)), false));
        quizzes.add(new Quiz(Country.IRELAND, Arrays.asList(new QuizOption(Country.IRELAND, true), new QuizOption(Country.ICELAND, false), new QuizOption(Country.ESTONIA, false), new QuizOption(Country.GREECE, false)), true));
        quizzes.add(new Quiz(Country.AUSTRIA, Arrays.asList(new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.SLOVENIA, false), new QuizOption(Country.SLOVAKIA, false), new QuizOption(Country.AUSTRIA, true)), false));
        quizzes.add(new Quiz(Country.BULGARIA, Arrays.asList(new QuizOption(Country.BULGARIA, true), new QuizOption(Country.LITHUANIA, false), new QuizOption(Country.ALBANIA, false), new QuizOption(Country.ANDORRA, false)), false));
        quizzes.add(new Quiz(Country.LATVIA, Arrays.asList(new QuizOption(Country.LITHUANIA, false), new QuizOption(Country.LATVIA, true), new QuizOption(Country.ESTONIA, false), new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, false)), false));
        // The second Austria entry, this one inverse, pairing with the non-inverse Austria entry a
        // few items earlier. Its wrong options differ from that entry's.
        quizzes.add(new Quiz(Country.AUSTRIA, Arrays.asList(new QuizOption(Country.BELARUS, false), new QuizOption(Country.AUSTRIA, true), new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.LUXEMBOURG, false)), true));
        quizzes.add(new Quiz(Country.SWEDEN, Arrays.asList(new QuizOption(Country.FINLAND, false), new QuizOption(Country.NORWAY, false), new QuizOption(Country.SWEDEN, true), new QuizOption(Country.SAN_MARINO, false)), false));
        quizzes.add(new Quiz(Country.ICELAND, Arrays.asList(new QuizOption(Country.ICELAND, true), new QuizOption(Country.IRELAND, false), new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.ESTONIA, false)), false));
        quizzes.add(new Quiz(Country.ROMANIA, Arrays.asList(new QuizOption(Country.BULGARIA, false), new QuizOption(Country.ROMANIA, true), new QuizOption(Country.MOLDOVA, false), new QuizOption(Country.HUNGARY, false)), true));
        quizzes.add(new Quiz(Country.UKRAINE, Arrays.asList(new QuizOption(Country.UKRAINE, true), new QuizOption(Country.SPAIN, false), new QuizOption(Country.POLAND, false), new QuizOption(Country.AUSTRIA, false)), false));
        quizzes.add(new Quiz(Country.FINLAND, Arrays.asList(new QuizOption(Country.SWEDEN, false), new QuizOption(Country.IRELAND, false), new QuizOption(Country.FINLAND, true), new QuizOption(Country.ESTONIA, false)), false));
        quizzes.add(new Quiz(Country.SWITZERLAND, Arrays.asList(new QuizOption(Country.UKRAINE, false), new QuizOption(Country.SWITZERLAND, true), new QuizOption(Country.TURKEY, false), new QuizOption(Country.GREECE, false)), false));
        quizzes.add(new Quiz(Country.NETHERLANDS, Arrays.asList(new QuizOption(Country.BELGIUM, false), new QuizOption(Country.ESTONIA, false), new QuizOption(Country.NETHERLANDS, true), new QuizOption(Country.ICELAND, false)), true));
        quizzes.add(new Quiz(Country.NORWAY, Arrays.asList(new QuizOption(Country.NORWAY, true), new QuizOption(Country.FINLAND, false), new QuizOption(Country.SWEDEN, false), new QuizOption(Country.PORTUGAL, false)), false));
        quizzes.add(new Quiz(Country.TURKEY, Arrays.asList(new QuizOption(Country.HUNGARY, false), new QuizOption(Country.AUSTRIA, false), new QuizOption(Country.POLAND, false), new QuizOption(Country.TURKEY, true)), false));
        quizzes.add(new Quiz(Country.GERMANY, Arrays.asList(new QuizOption(Country.BULGARIA, false), new QuizOption(Country.GERMANY, true), new QuizOption(Country.FRANCE, false), new QuizOption(Country.MONTENEGRO, false)), false));
        // The second Ukraine entry and the inverse one; the earlier Ukraine entry is non-inverse
        // and uses a different set of three wrong options.
        quizzes.add(new Quiz(Country.UKRAINE, Arrays.asList(new QuizOption(Country.UKRAINE, true), new QuizOption(Country.POLAND, false), new QuizOption(Country.BULGARIA, false), new QuizOption(Country.LATVIA, false)), true));
        quizzes.add(new Quiz(Country.SPAIN, Arrays.asList(new QuizOption(Country.DENMARK, false), new QuizOption(Country.SLOVENIA, false), new QuizOption(Country.SPAIN, true), new QuizOption(Country.BELARUS, false)), false));
        quizzes.add(new Quiz(Country.HUNGARY, Arrays.asList(new QuizOption(Country.BELARUS, false), new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.BULGARIA, false), new QuizOption(Country.HUNGARY, true)), false));
        quizzes.add(new Quiz(Country.CROATIA, Arrays.asList(new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.ICELAND, false), new QuizOption(Country.CROATIA, true), new QuizOption(Country.MONTENEGRO, false)), true));
        quizzes.add(new Quiz(Country.MOLDOVA, Arrays.asList(new QuizOption(Country.MOLDOVA, true), new QuizOption(Country.CYPRUS, false), new QuizOption(Country.LIECHTENSTEIN, false), new QuizOption(Country.UK, false)), false));
        quizzes.add(new Quiz(Country.BELARUS, Arrays.asList(new QuizOption(Country.ALBANIA, false), new QuizOption(Country.BELARUS, true), new QuizOption(Country.GERMANY, false), new QuizOption(Country.SPAIN, false)), false));
        quizzes.add(new Quiz(Country.LUXEMBOURG, Arrays.asList(new QuizOption(Country.ITALY, false), new QuizOption(Country.SWEDEN, false), new QuizOption(Country.LUXEMBOURG, true), new QuizOption(Country.VATICAN, false)), false));
        quizzes.add(new Quiz(Country.ALBANIA, Arrays.asList(new QuizOption(Country.ALBANIA, true), new QuizOption(Country.ANDORRA, false), new QuizOption(Country.FRANCE, false), new QuizOption(Country.UKRAINE, false)), true));
        quizzes.add(new Quiz(Country.GREECE, Arrays.asList(new QuizOption(Country.DENMARK, false), new QuizOption(Country.CROATIA, false), new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.GREECE, true)), false));
        quizzes.add(new Quiz(Country.BELGIUM, Arrays.asList(new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.BELGIUM, true), new QuizOption(Country.LATVIA, false), new QuizOption(Country.SWITZERLAND, false)), false));
        quizzes.add(new Quiz(Country.BOSNIA_AND_HERZEGOVINA, Arrays.asList(new QuizOption(Country.MONTENEGRO, false), new QuizOption(Country.CROATIA, false), new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, true), new QuizOption(Country.POLAND, false)), false));
        // All four options here are small states, so the wrong answers are chosen to be close to
        // the right one.
        quizzes.add(new Quiz(Country.VATICAN, Arrays.asList(new QuizOption(Country.VATICAN, true), new QuizOption(Country.MALTA, false), new QuizOption(Country.MONACO, false), new QuizOption(Country.SAN_MARINO, false)), true));
        quizzes.add(new Quiz(Country.IRELAND, Arrays.asList(new QuizOption(Country.ICELAND, false), new QuizOption(Country.IRELAND, true), new QuizOption(Country.CROATIA, false), new QuizOption(Country.GREECE, false)), false));
        quizzes.add(new Quiz(Country.NETHERLANDS, Arrays.asList(new QuizOption(Country.NETHERLANDS, true), new QuizOption(Country.BELGIUM, false), new QuizOption(Country.GERMANY, false), new QuizOption(Country.UK, false)), false));
        // The second Albania entry, non-inverse, pairing with the inverse Albania entry just
        // before Belgium.
        quizzes.add(new Quiz(Country.ALBANIA, Arrays.asList(new QuizOption(Country.LUXEMBOURG, false), new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, false), new QuizOption(Country.MOLDOVA, false), new QuizOption(Country.ALBANIA, true)), false));
        quizzes.add(new Quiz(Country.MALTA, Arrays.asList(new QuizOption(Country.CYPRUS, false), new QuizOption(Country.ICELAND, false), new QuizOption(Country.MALTA, true), new QuizOption(Country.IRELAND, false)), true));
        quizzes.add(new Quiz(Country.VATICAN, Arrays.asList(new QuizOption(Country.VATICAN, true), new QuizOption(Country.ROMANIA, false), new QuizOption(Country.UKRAINE, false), new QuizOption(Country.UK, false)), false));
        quizzes.add(new Quiz(Country.MONTENEGRO, Arrays.asList(new QuizOption(Country.LIECHTENSTEIN, false), new QuizOption(Country.LUXEMBOURG, false), new QuizOption(Country.ANDORRA, false), new QuizOption(Country.MONTENEGRO, true)), false));
        quizzes.add(new Quiz(Country.NORTH_MACEDONIA, Arrays.asList(new QuizOption(Country.NORTH_MACEDONIA, true), new QuizOption(Country.LITHUANIA, false), new QuizOption(Country.DENMARK, false), new QuizOption(Country.GREECE, false)), false));
        quizzes.add(new Quiz(Country.SLOVAKIA, Arrays.asList(new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.TURKEY, false), new QuizOption(Country.SLOVAKIA, true), new QuizOption(Country.AUSTRIA, false)), true));
        quizzes.add(new Quiz(Country.ANDORRA, Arrays.asList(new QuizOption(Country.ANDORRA, true), new QuizOption(Country.MALTA, false), new QuizOption(Country.VATICAN, false), new QuizOption(Country.LUXEMBOURG, false)), false));
        quizzes.add(new Quiz(Country.SLOVENIA, Arrays.asList(new QuizOption(Country.SLOVAKIA, false), new QuizOption(Country.SLOVENIA, true), new QuizOption(Country.UKRAINE, false), new QuizOption(Country.LATVIA, false)), false));
        quizzes.add(new Quiz(Country.ESTONIA, Arrays.asList(new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.CYPRUS, false), new QuizOption(Country.ESTONIA, true), new QuizOption(Country.LITHUANIA, false)), false));
        // North Macedonia's inverse entry; its non-inverse twin appears a few items earlier, with
        // the correct option moved from first to last.
        quizzes.add(new Quiz(Country.NORTH_MACEDONIA, Arrays.asList(new QuizOption(Country.ALBANIA, false), new QuizOption(Country.GERMANY, false), new QuizOption(Country.NORWAY, false), new QuizOption(Country.NORTH_MACEDONIA, true)), true));
        quizzes.add(new Quiz(Country.ROMANIA, Arrays.asList(new QuizOption(Country.ROMANIA, true), new QuizOption(Country.BULGARIA, false), new QuizOption(Country.HUNGARY, false), new QuizOption(Country.BELARUS, false)), false));
        quizzes.add(new Quiz(Country.SLOVAKIA, Arrays.asList(new QuizOption(Country.SLOVENIA, false), new QuizOption(Country.SLOVAKIA, true), new QuizOption(Country.CZECH_REPUBLIC, false), new QuizOption(Country.BELGIUM, false)), false));
        quizzes.add(new Quiz(Country.CROATIA, Arrays.asList(new QuizOption(Country.CROATIA, true), new QuizOption(Country.NORTH_MACEDONIA, false), new QuizOption(Country.ESTONIA, false), new QuizOption(Country.MONTENEGRO, false)), false));
        quizzes.add(new Quiz(Country.MONACO, Arrays.asList(new QuizOption(Country.MONACO, true), new QuizOption(Country.ALBANIA, false), new QuizOption(Country.BELARUS, false), new QuizOption(Country.MOLDOVA, false)), false));
        quizzes.add(new Quiz(Country.CYPRUS, Arrays.asList(new QuizOption(Country.MALTA, false), new QuizOption(Country.ALBANIA, false), new QuizOption(Country.CYPRUS, true), new QuizOption(Country.SAN_MARINO, false)), true));
        quizzes.add(new Quiz(Country.LIECHTENSTEIN, Arrays.asList(new QuizOption(Country.LUXEMBOURG, false), new QuizOption(Country.LIECHTENSTEIN, true), new QuizOption(Country.MONACO, false), new QuizOption(Country.MONTENEGRO, false)), false));
        quizzes.add(new Quiz(Country.SAN_MARINO, Arrays.asList(new QuizOption(Country.POLAND, false), new QuizOption(Country.SAN_MARINO, true), new QuizOption(Country.AUSTRIA, false), new QuizOption(Country.VATICAN, false)), false));
        quizzes.add(new Quiz(Country.CYPRUS, Arrays.asList(new QuizOption(Country.MONACO, false), new QuizOption(Country.CYPRUS, true), new QuizOption(Country.NETHERLANDS, false), new QuizOption(Country.NORWAY, false)), false));
        // The last entry closes Malta's pair: its inverse twin sits earlier in the list. Appending
        // after this line keeps every existing index unchanged, whereas inserting earlier shifts
        // every later entry by one.
        quizzes.add(new Quiz(Country.MALTA, Arrays.asList(new QuizOption(Country.MONTENEGRO, false), new QuizOption(Country.ITALY, false), new QuizOption(Country.ANDORRA, false), new QuizOption(Country.MALTA, true)), false));
    }

    /**
     * The image shown for a question is the country's flag, taken from the int that
     * Country.getFlag() returns for the quiz's country.
     */
    @Override
    public int getImageResource(Country country) {
        return country.getFlag();
    }

    /**
     * Passes all four arguments through unchanged. A new FlagQuizOptionAdapter is created on every
     * call, so nothing is cached between questions.
     */
    @Override
    public QuizOptionAdapter getQuizOptionAdapter(QuizActivity context, List<QuizOption> options, boolean isInverse, boolean isVibrationOn) {
        // isInverse and isVibrationOn are forwarded as given, so the adapter receives the same
        // inverse value that isInverse read from the current Quiz.
        return new FlagQuizOptionAdapter(context, options, isInverse, isVibrationOn);
    }

    /**
     * Returns a constant false for every question, whatever the quiz or its inverse flag.
     */
    @Override
    public boolean shouldHighlightOptions() {
        return false;
    }

    /**
     * The inner getString turns the country's name resource id into text first, and that text is
     * then passed as the format argument of where_is_flag. For Italy with inverse false, the Italy
     * name string is resolved and then inserted into the where_is_flag prompt.
     */
    @Override
    public String getQuestion(Country country, boolean inverse) {
        // When inverse is false, the question names the quiz's country, using its name string
        // resource. When it is true, a fixed prompt is shown and no country name is inserted. The
        // country argument is then unused.
        return !inverse ? getString(R.string.where_is_flag, getString(country.getName())) : getString(R.string.guess_the_country);
    }

    /**
     * The level count is read from FlagLevelListActivity.LEVELS_NUMBER rather than stored here, so
     * the quiz and the level list use one value and cannot drift apart.
     */
    @Override
    protected int getLevelsNumber() {
        return FlagLevelListActivity.LEVELS_NUMBER;
    }
}
