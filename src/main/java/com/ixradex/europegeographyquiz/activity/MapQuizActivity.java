/*
 * Runs the map variant of the quiz as a QuizActivity subclass that fills the inherited quizzes
 * list with fixed entries and answers the parent class's hook methods with map-specific data.
 * initializeLevels builds the list of levels. isInverse, getImageResource, getQuestion and
 * getQuizOptionAdapter then turn a single quiz into its prompt, its map image and its option rows.
 * The tags, level name and level count come from constants here, in Level and in
 * MapLevelListActivity, so the count is not written a second time in this class. Ending the screen
 * through finish opens MapLevelListActivity before the activity closes.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.MapQuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.QuizOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no instance fields of its own; the quizzes list it fills is inherited, and each
 * override below either reads from a model object, builds an object from its arguments, or returns
 * a constant.
 */
public class MapQuizActivity extends QuizActivity {

    /**
     * Value that getLevelTag hands back; because it is public and static, code outside this
     * activity can use the same string without an instance of it.
     */
    public static final String LEVEL_TAG = "MapLevel";

    /**
     * Returned by getLastLevelTag; being a plain literal rather than a resource, it gives the same
     * text whatever the locale or configuration.
     */
    public static final String LAST_LEVEL_TAG = "MapLevelLast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the parent's setup; the override only delegates, so anything prepared at
        // creation comes from QuizActivity.onCreate.
        super.onCreate(savedInstanceState);
    }

    /**
     * Every close that goes through finish, including Activity's default back handling, first
     * launches MapLevelListActivity, so leaving a quiz lands on the map level list.
     */
    @Override
    public void finish() {
		// Explicit intent with no flags or extras: the list screen is told nothing about which
		// level was just played, and unless its manifest entry says otherwise a new instance of it
		// is started.
		Intent result = new Intent(this, MapLevelListActivity.class);
		startActivity(result);
		// Without this call the quiz would stay on the back stack beneath the newly opened list
		// screen, and pressing back there would return to it.
		super.finish();
	}


    /**
     * Builds the whole level set in code. Each entry names a country, then four options in the
     * order listed with exactly one marked true, always for that same country, then a final flag.
     * New entries should keep that shape, because every existing entry does and the level count is
     * tied to how many entries there are.
     */
    @Override
    public void initializeLevels() {
        // A fresh list on each call, so running this twice replaces the levels instead of
        // appending a second copy; the order of the add calls below is the list order, with the UK
        // entry at index 0.
        quizzes = new ArrayList<>();

        // ======== created levels ======= //

        quizzes.add(new Quiz(
                Country.UK,
                Arrays.asList(
                    new QuizOption(Country.SPAIN, false),
                    new QuizOption(Country.UK, true),
                    new QuizOption(Country.GERMANY  , false),
                    new QuizOption(Country.FRANCE, false)
                ),
                false));

        // The correct option comes first here but second in the UK entry: its position is written
        // by hand in each entry and nothing in this class reorders the options. Arrays.asList
        // returns a fixed-size list, so an entry's options can be replaced in place but not added
        // to or removed.
        quizzes.add(new Quiz(
                Country.ITALY,
                Arrays.asList(
                        new QuizOption(Country.ITALY, true),
                        new QuizOption(Country.PORTUGAL, false),
                        new QuizOption(Country.SWEDEN  , false),
                        new QuizOption(Country.FINLAND, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.SWITZERLAND,
                Arrays.asList(
                        new QuizOption(Country.UKRAINE, false),
                        new QuizOption(Country.SWITZERLAND, true),
                        new QuizOption(Country.TURKEY  , false),
                        new QuizOption(Country.GREECE, false)
                ),
                false));

        // First entry whose final flag is true. Every country given true this way appears again
        // further down with false; here the Netherlands returns with Belgium, Germany and the UK
        // as wrong options. So the same country is used once with each value of the flag, and
        // getQuestion turns those into two different prompts.
        quizzes.add(new Quiz(
                Country.NETHERLANDS,
                Arrays.asList(
                        new QuizOption(Country.BELGIUM, false),
                        new QuizOption(Country.ESTONIA, false),
                        new QuizOption(Country.NETHERLANDS  , true),
                        new QuizOption(Country.ICELAND, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.NORWAY,
                Arrays.asList(
                        new QuizOption(Country.NORWAY, true),
                        new QuizOption(Country.FINLAND, false),
                        new QuizOption(Country.SWEDEN  , false),
                        new QuizOption(Country.PORTUGAL, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.TURKEY,
                Arrays.asList(
                        new QuizOption(Country.AUSTRIA, false),
                        new QuizOption(Country.HUNGARY, false),
                        new QuizOption(Country.POLAND  , false),
                        new QuizOption(Country.TURKEY, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.GERMANY,
                Arrays.asList(
                        new QuizOption(Country.BULGARIA, false),
                        new QuizOption(Country.GERMANY, true),
                        new QuizOption(Country.FRANCE  , false),
                        new QuizOption(Country.MONTENEGRO, false)
                ),
                false));

        // Ukraine is used twice: here with the flag true, and again a few entries later with false
        // and a different set of wrong options, Spain, Poland and Austria.
        quizzes.add(new Quiz(
                Country.UKRAINE,
                Arrays.asList(
                        new QuizOption(Country.UKRAINE, true),
                        new QuizOption(Country.POLAND, false),
                        new QuizOption(Country.BULGARIA  , false),
                        new QuizOption(Country.LATVIA, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.SPAIN,
                Arrays.asList(
                        new QuizOption(Country.DENMARK, false),
                        new QuizOption(Country.SLOVENIA, false),
                        new QuizOption(Country.SPAIN  , true),
                        new QuizOption(Country.BELARUS, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.PORTUGAL,
                Arrays.asList(
                        new QuizOption(Country.PORTUGAL, true),
                        new QuizOption(Country.TURKEY, false),
                        new QuizOption(Country.SWITZERLAND  , false),
                        new QuizOption(Country.CYPRUS, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.FRANCE,
                Arrays.asList(
                        new QuizOption(Country.GERMANY, false),
                        new QuizOption(Country.CZECH_REPUBLIC, false),
                        new QuizOption(Country.FRANCE  , true),
                        new QuizOption(Country.HUNGARY, false)
                ),
                false));

        // Greece follows the same pairing: true here, and false again further down with Denmark,
        // Croatia and the Netherlands as the wrong options.
        quizzes.add(new Quiz(
                Country.GREECE,
                Arrays.asList(
                        new QuizOption(Country.GREECE, true),
                        new QuizOption(Country.DENMARK, false),
                        new QuizOption(Country.IRELAND  , false),
                        new QuizOption(Country.ICELAND, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.LITHUANIA,
                Arrays.asList(
                        new QuizOption(Country.LATVIA, false),
                        new QuizOption(Country.LITHUANIA, true),
                        new QuizOption(Country.ESTONIA  , false),
                        new QuizOption(Country.ALBANIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.POLAND,
                Arrays.asList(
                        new QuizOption(Country.HUNGARY, false),
                        new QuizOption(Country.SLOVENIA, false),
                        new QuizOption(Country.POLAND  , true),
                        new QuizOption(Country.ROMANIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.CZECH_REPUBLIC,
                Arrays.asList(
                        new QuizOption(Country.NORTH_MACEDONIA, false),
                        new QuizOption(Country.LIECHTENSTEIN, false),
                        new QuizOption(Country.BELGIUM  , false),
                        new QuizOption(Country.CZECH_REPUBLIC, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.DENMARK,
                Arrays.asList(
                        new QuizOption(Country.DENMARK, true),
                        new QuizOption(Country.GREECE, false),
                        new QuizOption(Country.MONTENEGRO  , false),
                        new QuizOption(Country.CROATIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.AUSTRIA,
                Arrays.asList(
                        new QuizOption(Country.BELARUS, false),
                        new QuizOption(Country.AUSTRIA, true),
                        new QuizOption(Country.NETHERLANDS  , false),
                        new QuizOption(Country.LUXEMBOURG, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.SWEDEN,
                Arrays.asList(
                        new QuizOption(Country.FINLAND, false),
                        new QuizOption(Country.NORWAY, false),
                        new QuizOption(Country.SWEDEN  , true),
                        new QuizOption(Country.SAN_MARINO, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.ICELAND,
                Arrays.asList(
                        new QuizOption(Country.ICELAND, true),
                        new QuizOption(Country.IRELAND, false),
                        new QuizOption(Country.NETHERLANDS  , false),
                        new QuizOption(Country.ESTONIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.ROMANIA,
                Arrays.asList(
                        new QuizOption(Country.BULGARIA, false),
                        new QuizOption(Country.ROMANIA, true),
                        new QuizOption(Country.MOLDOVA  , false),
                        new QuizOption(Country.HUNGARY, false)
                ),
                true));

        // The flag-false counterpart of the earlier Ukraine entry; a country can appear more than
        // once in this list, so code that assumes one entry per country would not match the data.
        quizzes.add(new Quiz(
                Country.UKRAINE,
                Arrays.asList(
                        new QuizOption(Country.UKRAINE, true),
                        new QuizOption(Country.SPAIN, false),
                        new QuizOption(Country.POLAND  , false),
                        new QuizOption(Country.AUSTRIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.FINLAND,
                Arrays.asList(
                        new QuizOption(Country.SWEDEN, false),
                        new QuizOption(Country.IRELAND, false),
                        new QuizOption(Country.FINLAND  , true),
                        new QuizOption(Country.ESTONIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.HUNGARY,
                Arrays.asList(
                        new QuizOption(Country.BELARUS, false),
                        new QuizOption(Country.CZECH_REPUBLIC, false),
                        new QuizOption(Country.BULGARIA  , false),
                        new QuizOption(Country.HUNGARY, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.IRELAND,
                Arrays.asList(
                        new QuizOption(Country.IRELAND, true),
                        new QuizOption(Country.ICELAND, false),
                        new QuizOption(Country.ESTONIA  , false),
                        new QuizOption(Country.GREECE, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.AUSTRIA,
                Arrays.asList(
                        new QuizOption(Country.CZECH_REPUBLIC, false),
                        new QuizOption(Country.SLOVENIA, false),
                        new QuizOption(Country.SLOVAKIA  , false),
                        new QuizOption(Country.AUSTRIA, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.BULGARIA,
                Arrays.asList(
                        new QuizOption(Country.BULGARIA, true),
                        new QuizOption(Country.LITHUANIA, false),
                        new QuizOption(Country.ALBANIA  , false),
                        new QuizOption(Country.ANDORRA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.LATVIA,
                Arrays.asList(
                        new QuizOption(Country.LITHUANIA, false),
                        new QuizOption(Country.LATVIA, true),
                        new QuizOption(Country.ESTONIA  , false),
                        new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.CROATIA,
                Arrays.asList(
                        new QuizOption(Country.NETHERLANDS, false),
                        new QuizOption(Country.ICELAND, false),
                        new QuizOption(Country.CROATIA  , true),
                        new QuizOption(Country.MONTENEGRO, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.MOLDOVA,
                Arrays.asList(
                        new QuizOption(Country.MOLDOVA, true),
                        new QuizOption(Country.CYPRUS, false),
                        new QuizOption(Country.LIECHTENSTEIN  , false),
                        new QuizOption(Country.UK, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.BELARUS,
                Arrays.asList(
                        new QuizOption(Country.ALBANIA, false),
                        new QuizOption(Country.BELARUS, true),
                        new QuizOption(Country.GERMANY  , false),
                        new QuizOption(Country.SPAIN, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.LUXEMBOURG,
                Arrays.asList(
                        new QuizOption(Country.ITALY, false),
                        new QuizOption(Country.SWEDEN, false),
                        new QuizOption(Country.LUXEMBOURG  , true),
                        new QuizOption(Country.VATICAN, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.ALBANIA,
                Arrays.asList(
                        new QuizOption(Country.ALBANIA, true),
                        new QuizOption(Country.ANDORRA, false),
                        new QuizOption(Country.FRANCE  , false),
                        new QuizOption(Country.UKRAINE, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.GREECE,
                Arrays.asList(
                        new QuizOption(Country.DENMARK, false),
                        new QuizOption(Country.CROATIA, false),
                        new QuizOption(Country.NETHERLANDS  , false),
                        new QuizOption(Country.GREECE, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.BELGIUM,
                Arrays.asList(
                        new QuizOption(Country.CZECH_REPUBLIC, false),
                        new QuizOption(Country.BELGIUM, true),
                        new QuizOption(Country.LATVIA  , false),
                        new QuizOption(Country.SWITZERLAND, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.BOSNIA_AND_HERZEGOVINA,
                Arrays.asList(
                        new QuizOption(Country.MONTENEGRO, false),
                        new QuizOption(Country.CROATIA, false),
                        new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, true),
                        new QuizOption(Country.POLAND, false)
                ),
                false));

        // Vatican with Malta, Monaco and San Marino as wrong options and the flag true; its
        // flag-false counterpart further down uses Romania, Ukraine and the UK instead.
        quizzes.add(new Quiz(
                Country.VATICAN,
                Arrays.asList(
                        new QuizOption(Country.VATICAN, true),
                        new QuizOption(Country.MALTA, false),
                        new QuizOption(Country.MONACO  , false),
                        new QuizOption(Country.SAN_MARINO, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.IRELAND,
                Arrays.asList(
                        new QuizOption(Country.ICELAND, false),
                        new QuizOption(Country.IRELAND, true),
                        new QuizOption(Country.CROATIA  , false),
                        new QuizOption(Country.GREECE, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.NETHERLANDS,
                Arrays.asList(
                        new QuizOption(Country.NETHERLANDS, true),
                        new QuizOption(Country.BELGIUM, false),
                        new QuizOption(Country.GERMANY  , false),
                        new QuizOption(Country.UK, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.ALBANIA,
                Arrays.asList(
                        new QuizOption(Country.LUXEMBOURG, false),
                        new QuizOption(Country.BOSNIA_AND_HERZEGOVINA, false),
                        new QuizOption(Country.MOLDOVA  , false),
                        new QuizOption(Country.ALBANIA, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.SLOVAKIA,
                Arrays.asList(
                        new QuizOption(Country.CZECH_REPUBLIC, false),
                        new QuizOption(Country.TURKEY, false),
                        new QuizOption(Country.SLOVAKIA  , true),
                        new QuizOption(Country.AUSTRIA, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.ANDORRA,
                Arrays.asList(
                        new QuizOption(Country.ANDORRA, true),
                        new QuizOption(Country.MALTA, false),
                        new QuizOption(Country.VATICAN  , false),
                        new QuizOption(Country.LUXEMBOURG, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.SLOVENIA,
                Arrays.asList(
                        new QuizOption(Country.SLOVAKIA, false),
                        new QuizOption(Country.SLOVENIA, true),
                        new QuizOption(Country.UKRAINE  , false),
                        new QuizOption(Country.LATVIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.ESTONIA,
                Arrays.asList(
                        new QuizOption(Country.NETHERLANDS, false),
                        new QuizOption(Country.CYPRUS, false),
                        new QuizOption(Country.ESTONIA  , true),
                        new QuizOption(Country.LITHUANIA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.NORTH_MACEDONIA,
                Arrays.asList(
                        new QuizOption(Country.ALBANIA, false),
                        new QuizOption(Country.GERMANY, false),
                        new QuizOption(Country.NORWAY  , false),
                        new QuizOption(Country.NORTH_MACEDONIA, true)
                ),
                true));

        quizzes.add(new Quiz(
                Country.ROMANIA,
                Arrays.asList(
                        new QuizOption(Country.ROMANIA, true),
                        new QuizOption(Country.BULGARIA, false),
                        new QuizOption(Country.HUNGARY  , false),
                        new QuizOption(Country.BELARUS, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.SLOVAKIA,
                Arrays.asList(
                        new QuizOption(Country.SLOVENIA, false),
                        new QuizOption(Country.SLOVAKIA, true),
                        new QuizOption(Country.CZECH_REPUBLIC  , false),
                        new QuizOption(Country.BELGIUM, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.CROATIA,
                Arrays.asList(
                        new QuizOption(Country.CROATIA, true),
                        new QuizOption(Country.NORTH_MACEDONIA, false),
                        new QuizOption(Country.ESTONIA  , false),
                        new QuizOption(Country.MONTENEGRO, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.MALTA,
                Arrays.asList(
                        new QuizOption(Country.CYPRUS, false),
                        new QuizOption(Country.ICELAND, false),
                        new QuizOption(Country.MALTA  , true),
                        new QuizOption(Country.IRELAND, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.VATICAN,
                Arrays.asList(
                        new QuizOption(Country.VATICAN, true),
                        new QuizOption(Country.ROMANIA, false),
                        new QuizOption(Country.UKRAINE  , false),
                        new QuizOption(Country.UK, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.MONTENEGRO,
                Arrays.asList(
                        new QuizOption(Country.LIECHTENSTEIN, false),
                        new QuizOption(Country.LUXEMBOURG, false),
                        new QuizOption(Country.ANDORRA  , false),
                        new QuizOption(Country.MONTENEGRO, true)
                ),
                false));

        quizzes.add(new Quiz(
                Country.NORTH_MACEDONIA,
                Arrays.asList(
                        new QuizOption(Country.NORTH_MACEDONIA, true),
                        new QuizOption(Country.LITHUANIA, false),
                        new QuizOption(Country.DENMARK  , false),
                        new QuizOption(Country.GREECE, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.CYPRUS,
                Arrays.asList(
                        new QuizOption(Country.MALTA, false),
                        new QuizOption(Country.ALBANIA, false),
                        new QuizOption(Country.CYPRUS  , true),
                        new QuizOption(Country.SAN_MARINO, false)
                ),
                true));

        quizzes.add(new Quiz(
                Country.LIECHTENSTEIN,
                Arrays.asList(
                        new QuizOption(Country.LUXEMBOURG, false),
                        new QuizOption(Country.LIECHTENSTEIN, true),
                        new QuizOption(Country.MONACO  , false),
                        new QuizOption(Country.MONTENEGRO, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.SAN_MARINO,
                Arrays.asList(
                        new QuizOption(Country.POLAND, false),
                        new QuizOption(Country.SAN_MARINO, true),
                        new QuizOption(Country.AUSTRIA  , false),
                        new QuizOption(Country.VATICAN, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.MONACO,
                Arrays.asList(
                        new QuizOption(Country.MONACO, true),
                        new QuizOption(Country.ALBANIA, false),
                        new QuizOption(Country.BELARUS  , false),
                        new QuizOption(Country.MOLDOVA, false)
                ),
                false));

        quizzes.add(new Quiz(
                Country.CYPRUS,
                Arrays.asList(
                        new QuizOption(Country.MONACO, false),
                        new QuizOption(Country.CYPRUS, true),
                        new QuizOption(Country.NETHERLANDS  , false),
                        new QuizOption(Country.NORWAY, false)
                ),
                false));

        // Last of the 57 entries (the UK entry and 56 more), with Malta's flag-true counterpart a
        // few entries earlier; an entry added after this one also needs the count behind
        // getLevelsNumber raised to match.
        quizzes.add(new Quiz(
                Country.MALTA,
                Arrays.asList(
                        new QuizOption(Country.MONTENEGRO, false),
                        new QuizOption(Country.ITALY, false),
                        new QuizOption(Country.ANDORRA  , false),
                        new QuizOption(Country.MALTA, true)
                ),
                false));


    }

    /**
     * The direction comes from each entry's own flag rather than a fixed value for the activity,
     * so consecutive levels can switch between the two prompts that getQuestion builds.
     */
    @Override
	public boolean isInverse(Quiz quiz) {
		return quiz.isInverse();
	}

    @Override
	public int getImageResource(Country country) {
        // getMap must yield an int resource id, since it is returned as one; this works for any
        // Country and checks nothing about whether the country is a quiz's answer or only an
        // option.
        return country.getMap();
	}

    /**
     * Both flags are passed through unchanged.
     */
    @Override
	public QuizOptionAdapter getQuizOptionAdapter(QuizActivity quizActivity, List<QuizOption> quizOptions, boolean inverse, boolean isVibrationOn) {
		// A new adapter is built on every call, so any state an adapter keeps starts over each
		// time; the activity it receives is the quizActivity argument, which need not be this
		// instance.
		return new MapQuizOptionAdapter(quizActivity, quizOptions, inverse, isVibrationOn);
	}

    /**
     * Chooses the prompt from the inverse flag alone: false gives a sentence built around the
     * correct country's name, and true gives one fixed prompt that never mentions the country.
     */
    @Override
	public String getQuestion(Country correctCountry, boolean inverse) {
        if(!inverse) {
            // For the UK entry, whose flag is false, this formats where_is_map with the text of
            // the UK's name resource; getName must yield a string resource id because it is passed
            // to getString.
            return getString(R.string.where_is_map, getString(correctCountry.getName()));
        } else {
            // The same text for every inverse level, so the prompt itself never names the answer.
            return getString(R.string.guess_the_country);
        }
	}

	@Override
	protected Context getContext() {
		// The activity is itself a Context, so returning this gives the parent a context whose
		// lifetime matches this screen.
		return this;
	}

    @Override
    public String getLastLevelTag() {
        // Returns the constant unchanged, so every map level reports the same last-level tag
        // whatever quiz is showing.
        return LAST_LEVEL_TAG;
    }

	/**
	 * A constant, not a string resource, so it stays the same in every locale.
	 */
	@Override
	public String getLevelName() {
		return Level.MAP;
	}

    @Override
	public String getLevelTag() {
		// Like getLastLevelTag, a fixed value shared by all map levels rather than one computed
		// per quiz.
		return LEVEL_TAG;
	}

	/**
	 * Always false for map levels: the names under the map tiles stay hidden until the answer.
	 */
	@Override
	public boolean shouldHighlightOptions() {
		return false;
	}

    /**
     * Must equal the number of quizzes that initializeLevels adds: one entry plus fifty-six more
     * makes 57. If a level is added or removed without updating this number, the count reported to
     * the parent no longer matches the size of the quizzes list.
     */
    @Override
    protected int getLevelsNumber() {
        // Takes the count from MapLevelListActivity instead of a literal here, so the list screen
        // and this override read one constant; only its match with initializeLevels has to be kept
        // by hand.
        return MapLevelListActivity.LEVELS_NUMBER;
    }

}
