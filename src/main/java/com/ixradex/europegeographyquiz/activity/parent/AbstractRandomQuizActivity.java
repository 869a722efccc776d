/*
 * Builds each question at random and renders it for the concrete quiz screens. randomizeQuiz picks
 * a correct country, three distinct wrong ones, an inverse flag and one of three modes. The mode
 * then drives the question text, the image, the option adapter, whether country names show and how
 * the inverse flag is read. initializeGame must follow randomizeQuiz, since it reads currentQuiz
 * and mode to choose between the normal and the inverse layout. goToNextLevel pays the subclass's
 * getMoneyReward, saves the coins, raises the level and builds the next question, while
 * hideRandomOptions spends coins to hide wrong options.
 */
package com.ixradex.europegeographyquiz.activity.parent;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.CapitalQuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.FlagQuizOptionAdapter;
import com.ixradex.europegeographyquiz.adapter.implementation.MapQuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.QuizOption;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public abstract class AbstractRandomQuizActivity extends QuizActivity {
    /**
     * One mode is picked per question; the switches below handle any other value through their
     * default case.
     */
    private static final String[] modes = {"map", "flag", "capital"};
    protected String mode;

    protected Quiz currentQuiz;
    /**
     * One entry in four is true, so about a quarter of quizzes have the inverse flag set.
     */
    private static final boolean[] inverseArray = {true, false, false, false};

    @Override
    public void initializeGame() {
        // The layout is chosen by isInverse, not the raw flag, while the adapter still receives
        // currentQuiz.isInverse() unchanged.
        if (isInverse(currentQuiz)) {
            questionTv.setVisibility(View.GONE);
            optionsRecyclerView.setVisibility(View.GONE);
            inverseQuestionTv.setVisibility(View.VISIBLE);
            inverseQuestionPic.setVisibility(View.VISIBLE);
            inverseOptionsRecyclerView.setVisibility(View.VISIBLE);
            // set text for inverse question
            inverseQuestionTv.setText(getQuestion(currentQuiz.getQuestion(), true));
            // set image for inverse question

            inverseQuestionPic.setImageResource(getImageResource(currentQuiz.getQuestion()));

            optionAdapter = getQuizOptionAdapter(this, currentQuiz.getOptions(), currentQuiz.isInverse(), isVibrationOn);

            // set grid layout manager for inverseOptionsRecyclerView
            inverseOptionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // adapter is the same
            inverseOptionsRecyclerView.setAdapter(optionAdapter);
        } else {
            // set text for non-inverse question
            questionTv.setVisibility(View.VISIBLE);
            optionsRecyclerView.setVisibility(View.VISIBLE);
            inverseQuestionTv.setVisibility(View.GONE);
            inverseQuestionPic.setVisibility(View.GONE);
            inverseOptionsRecyclerView.setVisibility(View.GONE);
            questionTv.setText(getQuestion(currentQuiz.getQuestion(), false));

            optionAdapter = getQuizOptionAdapter(this, currentQuiz.getOptions(), currentQuiz.isInverse(), isVibrationOn);

            // set grid layout manager for optionsRecyclerView
            optionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // adapter is the same
            optionsRecyclerView.setAdapter(optionAdapter);
        }
        // Posted so it runs after the RecyclerView has laid out its children, which
        // highlightCountryNames reads by index.
        optionsRecyclerView.post(() -> highlightCountryNames(shouldHighlightOptions()));
    }

    @Override
    public boolean isInverse(Quiz quiz) {
        // Capital mode reads the flag the other way round: a quiz whose flag is false gets the
        // inverse layout, so capital questions use it about three times in four.
        switch (mode) {
            case "map":
            case "flag":
                return quiz.isInverse();
            case "capital":
                return !quiz.isInverse();
            default:
                return quiz.isInverse();
        }
    }

    @Override
    public int getImageResource(Country country) {
        // Map and capital questions show the country's map; flag mode and any other value show its
        // flag.
        switch (mode) {
            case "map":
            case "capital":
                return country.getMap();
            default:
                return country.getFlag();
        }
    }

    @Override
    public QuizOptionAdapter getQuizOptionAdapter(QuizActivity quizActivity, List<QuizOption> options, boolean inverse, boolean vibrationOn) {
        switch (mode) {
            case "map":
                return new MapQuizOptionAdapter(quizActivity, options, inverse, vibrationOn);
            case "flag":
                return new FlagQuizOptionAdapter(quizActivity, options, inverse, vibrationOn);
            default:
                return new CapitalQuizOptionAdapter(quizActivity, options, inverse, vibrationOn);
        }
    }

    @Override
    public String getQuestion(Country country, boolean inverse) {
        String question;
        // In map and flag mode, the inverse question asks to guess the country and the normal one
        // names it. Capital mode asks for the capital of the named country when inverse, and names
        // the capital otherwise.
        switch (mode) {
            case "map":
                if (!inverse) {
                    question = getString(R.string.where_is_map, getString(country.getName()));
                } else {
                    question = getString(R.string.guess_the_country);
                }
                break;
            case "flag":
                if (!inverse) {
                    question = getString(R.string.where_is_flag, getString(country.getName()));
                } else {
                    question = getString(R.string.guess_the_country);
                }
                break;
            default:
                if (inverse) {
                    question = getString(R.string.guess_the_capital_of, getString(country.getName()));
                } else {
                    question = getString(R.string.is_the_capital_of, getString(country.getCapital()));
                }
        }

        return question;
    }

    @Override
    public boolean shouldHighlightOptions() {
        // Names are shown only in capital mode; map and flag modes hide them.
        boolean shouldHighlight = true;
        switch (mode) {
            case "flag":
            case "map":
                shouldHighlight = false;
                break;
        }
        return shouldHighlight;
    }

    @Override
    public void highlightCountryNames(boolean shouldHighlight) {
        // Only the normal layout has name labels to toggle, read from one laid-out child per
        // option index.
        if (!isInverse(currentQuiz)) {
            for (int i = 0; i < currentQuiz.getOptions().size(); i++) {
                ((QuizOptionAdapter.ViewHolder) optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i))).countryNameTv.setVisibility(shouldHighlight ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void goToNextLevel() {
        // The reward comes from the subclass, for example 20 coins for 3 stars in
        // RandomQuizActivity.
        int reward = getMoneyReward();
        money += reward;
        MoneyUtil.increaseMoney(moneyCountView, reward);
        hintButton.setVisibility(View.VISIBLE);
        sharedPreferences.edit().putInt(MONEY_TAG, money).apply();

        // change level and initialize everything
        level++;
        randomizeQuiz();
        initializeGame();

        stars = MAXIMUM_STARS;
    }

    public void randomizeQuiz() {
        List<QuizOption> options = new ArrayList<>();

        // The set keeps all four countries distinct; the retry loop below can only end if there
        // are at least four Country values.
        Set<Country> countries = new HashSet<>();
        // correct country
        Country country = Country.values()[new Random().nextInt(Country.values().length)];

        countries.add(country);

        options.add(new QuizOption(country, true));

        // 3 false countries
        for (int i = 0; i < 3; i++) {
            Country wrongCountry = Country.values()[new Random().nextInt(Country.values().length)];
            while (countries.contains(wrongCountry)) {
                wrongCountry = Country.values()[new Random().nextInt(Country.values().length)];
            }
            countries.add(wrongCountry);

            options.add(new QuizOption(wrongCountry, false));
        }

        // Shuffling moves the correct option, added first, to a random position.
        Collections.shuffle(options);

        currentQuiz = new Quiz(country, options, inverseArray[new Random().nextInt(inverseArray.length)]);
        // The mode is chosen here with the quiz, so callers must run randomizeQuiz before
        // initializeGame.
        mode = modes[new Random().nextInt(modes.length)];
    }

    @Override
    public int getNumberOfVisibleOptions() {
        int count = 0;
        // Expects four laid-out option children in the list that is showing; options already
        // hidden have their itemView set to GONE and are not counted.
        for (int i = 0; i < 4; i++) {
            if (!isInverse(currentQuiz)) {
                if (optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i)).itemView.getVisibility() == View.VISIBLE) {
                    count++;
                }
            } else {
                // we will remove (set gone) button views, not the RecyclerView
                if (inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(i)).itemView.getVisibility() == View.VISIBLE) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void hideRandomOptions(int numberToHide, int cost) {
        // count the visible options
        int numberOfVisibleOptions = getNumberOfVisibleOptions();

        // Too few coins opens the purchase popup, and nothing is hidden.
        if (money < cost) {
            PurchaseAdapter.createListPopupWindow(plusButton, this, this);
        }
        // if number to hide is unacceptable, don't do anything
        if (money >= cost && numberToHide < numberOfVisibleOptions) {
            PrefUtil.addMoney(this, -cost);
            money -= cost;
            // remove the "Hide" button
            if (numberOfVisibleOptions - numberToHide == 1) {
                hintButton.setVisibility(View.GONE);
            }

            hintsPopup.dismiss();
            MoneyUtil.decreaseMoney(moneyCountView, cost);

            boolean needsContinue = false;
            QuizOption option;

            for (int i = 0; i < numberToHide; i++) {
                int id;
                // pick random options until a visible wrong one is hidden
                do {
                    id = new Random().nextInt(4);
                    option = currentQuiz.getOptions().get(id);
                    if (!option.isCorrect()) {
                        if (!isInverse(currentQuiz)) {
                            if (optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(id)).itemView.getVisibility() == View.VISIBLE) {
                                optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(id)).itemView.setVisibility(View.GONE);
                                break;
                            }
                        } else {
                            // we will remove (set gone) button views, not the RecyclerView
                            if (inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(id)).itemView.getVisibility() == View.VISIBLE) {
                                inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(id)).itemView.setVisibility(View.GONE);
                                break;
                            }
                        }
                        needsContinue = true;
                    }
                } while (option.isCorrect() || needsContinue);
            }
        }
    }

    @Override
    protected int getLevelsNumber() {
        return 0;
    }

    @Override
    public void initMode() {

    }

    @Override
    public void initializeLevels() {

    }

    @Override
    public void disableDialogsForAWhile() {

    }

    /**
     * Coins paid per completed level; goToNextLevel reads it.
     */
    public abstract int getMoneyReward();


}
