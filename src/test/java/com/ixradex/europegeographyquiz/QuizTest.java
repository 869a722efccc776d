/*
 * Plays the quiz screens under Robolectric: map, inverse, flag, capital, random and minute
 * quizzes, hints, the double reward, replays and the map level list. Answers are clicks on option
 * rows, or on the name buttons of inverse layouts, and results are read from the result dialog,
 * PrefUtil and the Room level database after drainWrites. On map level 1 option 0 is wrong and
 * option 1 right, which several tests rely on; the answer helper instead reads the private
 * currentQuiz to find an option for a random question.
 */
package com.ixradex.europegeographyquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.europegeographyquiz.activity.CapitalQuizActivity;
import com.ixradex.europegeographyquiz.activity.FlagQuizActivity;
import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.activity.MapLevelListActivity;
import com.ixradex.europegeographyquiz.activity.MapQuizActivity;
import com.ixradex.europegeographyquiz.activity.MinuteQuizActivity;
import com.ixradex.europegeographyquiz.activity.RandomQuizActivity;
import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.database.LevelRoomDatabase;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.Time;
import com.ixradex.europegeographyquiz.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.ixradex.europegeographyquiz.TestSupport.drainWrites;
import static com.ixradex.europegeographyquiz.TestSupport.field;
import static com.ixradex.europegeographyquiz.TestSupport.idle;
import static com.ixradex.europegeographyquiz.TestSupport.imageOf;
import static com.ixradex.europegeographyquiz.TestSupport.menu;
import static com.ixradex.europegeographyquiz.TestSupport.startNext;
import static com.ixradex.europegeographyquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private Context context;

    /**
     * Runs TestSupport.freshApp before every test and keeps the application as the context for
     * PrefUtil.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView options(QuizActivity quiz) {
        return quiz.findViewById(R.id.option_recycler_view);
    }

    /**
     * The resource id the background drawable was created from, as recorded by Robolectric's
     * shadow.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static View buttonWithText(RecyclerView list, String text) {
        // Searches only the children currently attached to the RecyclerView, and throws
        // AssertionError when none has the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.country_name);
            if (((TextView) button).getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void mapQuizWrongThenRightOpensResultAndNextLevelIsStored() throws Exception {
        MainActivity main = menu();
        main.findViewById(R.id.quiz_map_button).performClick();
        MapQuizActivity quiz = startNext(main, MapQuizActivity.class);

        // Level 1 asks for the United Kingdom with four options.
        assertEquals("Where is United Kingdom?", text(quiz, R.id.question));
        assertEquals(4, options(quiz).getChildCount());

        // A wrong answer gets the incorrect border and vibrates, since vibration is on by default.
        options(quiz).getChildAt(0).performClick();
        assertEquals(R.drawable.incorrect_border, backgroundOf(options(quiz).getChildAt(0)));
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // After a second of looper time the sound has completed, the right option has the correct
        // border, and the dialog shows 20 coins with the right star white; the replay test shows
        // 30 for no mistakes.
        options(quiz).getChildAt(1).performClick();
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer player = field(quiz, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        assertEquals(R.drawable.correct_border, backgroundOf(options(quiz).getChildAt(1)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.money_count));
        assertEquals(R.drawable.star, imageOf(dialog.getWindow().getDecorView(), R.id.star_center));
        assertEquals(R.drawable.star_white, imageOf(dialog.getWindow().getDecorView(), R.id.star_right));

        // Next level shows Italy as level 2, keeps the 20 coins and sets both level keys to 2.
        dialog.findViewById(R.id.next_level_container).performClick();
        idle();
        assertEquals("Where is Italy?", text(quiz, R.id.question));
        assertEquals("Level 2", text(quiz, R.id.level));
        assertEquals(20, PrefUtil.getMoney(context));
        assertEquals(2, PrefUtil.getPrefs(context).getInt(MapQuizActivity.LEVEL_TAG, 0));
        assertEquals(2, PrefUtil.getPrefs(context).getInt(MapQuizActivity.LAST_LEVEL_TAG, 0));
        // drainWrites runs before the database read, so level 1 is found done with result 2 after
        // one mistake.
        drainWrites();
        Level first = LevelRoomDatabase.getDatabase(context).levelDao().getLevel(Level.MAP, 1);
        assertTrue(first.isDone());
        assertEquals(2, first.getResult());
    }

    @Test
    public void inverseLevelShowsPictureAndNameButtons() throws Exception {
        // Level 4 passed as an extra is an inverse level: the normal question hides, and a
        // Netherlands map with four name buttons shows.
        Intent intent = new Intent(context, MapQuizActivity.class).putExtra(QuizActivity.LEVEL, 4);
        MapQuizActivity quiz = Robolectric.buildActivity(MapQuizActivity.class, intent).setup().get();
        idle();
        drainWrites();

        assertEquals(View.GONE, quiz.findViewById(R.id.question).getVisibility());
        assertEquals("Which country is this?", text(quiz, R.id.inverse_question));
        assertEquals(R.drawable.netherlands_map, imageOf(quiz.getWindow().getDecorView(), R.id.inverse_picture));
        RecyclerView buttons = quiz.findViewById(R.id.inverse_option_recycler_view);
        assertEquals(4, buttons.getChildCount());
        buttonWithText(buttons, "Netherlands").performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flagQuizIsBoughtForFiveHundredCoinsThenPlaysWithFlags() throws Exception {
        // With 600 coins, opening the flag quiz charges 500, leaving 100, and stores the opened
        // key.
        PrefUtil.putMoney(context, 600);
        MainActivity main = menu();
        assertEquals(View.VISIBLE, main.findViewById(R.id.flag_price).getVisibility());
        main.findViewById(R.id.quiz_flag_button).performClick();
        assertEquals(100, PrefUtil.getMoney(context));
        assertTrue(PrefUtil.getPrefs(context).getBoolean(MainActivity.KEY_FLAG_OPENED, false));

        // The quiz starts only after a second of looper time, so the started intent is read
        // afterwards.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FlagQuizActivity quiz = startNext(main, FlagQuizActivity.class);
        // Italy's flag is option 2; the right answer shows 50 coins in the dialog.
        assertEquals("Find the flag: Italy", text(quiz, R.id.question));
        assertEquals(R.drawable.italy_flag, imageOf(options(quiz).getChildAt(2), R.id.option));
        options(quiz).getChildAt(2).performClick();
        idle();
        assertEquals("50", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.money_count));

        // Once opened the price hides, and the button starts the quiz without charging again: the
        // balance stays 100.
        MainActivity again = menu();
        assertEquals(View.GONE, again.findViewById(R.id.flag_price).getVisibility());
        again.findViewById(R.id.quiz_flag_button).performClick();
        assertEquals(100, PrefUtil.getMoney(context));
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void capitalQuizWithTooFewCoinsOpensCoinsPopupAndBuysNothing() {
        // 700 coins fall short of the capital quiz: nothing is charged or stored, no quiz starts,
        // and the coin popup opens instead.
        PrefUtil.putMoney(context, 700);
        MainActivity main = menu();
        main.findViewById(R.id.quiz_capital_button).performClick();
        idle();

        assertEquals(700, PrefUtil.getMoney(context));
        assertFalse(PrefUtil.getPrefs(context).getBoolean(MainActivity.KEY_CAPITAL_OPENED, false));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void capitalQuizAsksForCapitals() throws Exception {
        // Setting the opened key directly skips the purchase.
        PrefUtil.getPrefs(context).edit().putBoolean(MainActivity.KEY_CAPITAL_OPENED, true).apply();
        MainActivity main = menu();
        main.findViewById(R.id.quiz_capital_button).performClick();
        CapitalQuizActivity quiz = startNext(main, CapitalQuizActivity.class);

        assertEquals("What is the capital of Germany?", text(quiz, R.id.inverse_question));
        RecyclerView buttons = quiz.findViewById(R.id.inverse_option_recycler_view);
        buttonWithText(buttons, "Berlin").performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }


    @Test
    public void levelListShowsDoneLevelWithStarsNextOpenAndLaterLocked() throws Exception {
        // Level 1 is won with no mistake, then back leads to the level list with eight levels.
        MainActivity main = menu();
        main.findViewById(R.id.quiz_map_button).performClick();
        MapQuizActivity quiz = startNext(main, MapQuizActivity.class);
        options(quiz).getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.next_level_container).performClick();
        idle();
        quiz.findViewById(R.id.back_button).performClick();
        drainWrites();

        MapLevelListActivity list = startNext(quiz, MapLevelListActivity.class);
        RecyclerView levels = list.findViewById(R.id.level_list);
        assertEquals(8, levels.getAdapter().getItemCount());
        View first = levels.getChildAt(0);
        assertEquals("1", text(first, R.id.level_number));
        // Level 1 shows its right star, level 2 is open with its left star hidden, and level 3 is
        // locked.
        assertEquals(R.drawable.star_right, imageOf(first, R.id.star_right));
        assertEquals(R.drawable.level_list_item, imageOf(levels.getChildAt(1), R.id.level_background));
        assertEquals(View.GONE, levels.getChildAt(1).findViewById(R.id.star_left).getVisibility());
        assertEquals(R.drawable.closed_level_list_item, imageOf(levels.getChildAt(2), R.id.level_background));

        // Tapping the locked level starts nothing; tapping level 2 starts the map quiz with LEVEL
        // 2.
        levels.getChildAt(2).findViewById(R.id.level_background).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        levels.getChildAt(1).findViewById(R.id.level_background).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MapQuizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(QuizActivity.LEVEL, 0));

        // Back starts MainActivity and finishes the list.
        list.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** Clicks the right option of a random quiz's current question, in whichever layout it shows. */
    private static void answer(QuizActivity quiz, boolean right) throws Exception {
        // Reads the question's options and clicks the first whose correctness matches right,
        // taking option i to be child i of the RecyclerView; inverse questions are clicked on the
        // name button, others on the row, and nothing is clicked when no option matches.
        Quiz current = field(quiz, "currentQuiz");
        boolean inverse = quiz.isInverse(current);
        RecyclerView list = quiz.findViewById(inverse ? R.id.inverse_option_recycler_view : R.id.option_recycler_view);
        for (int i = 0; i < 4; i++) {
            if (current.getOptions().get(i).isCorrect() == right) {
                View option = list.getChildAt(i);
                (inverse ? option.findViewById(R.id.country_name) : option).performClick();
                idle();
                return;
            }
        }
    }

    @Test
    public void randomQuizPaysForARightAnswerAndKeepsTheLevel() throws Exception {
        MainActivity main = menu();
        main.findViewById(R.id.quiz_random_button).performClick();
        RandomQuizActivity quiz = startNext(main, RandomQuizActivity.class);
        assertEquals("Level 1", text(quiz, R.id.level));

        // The first right answer pays 20 and moves to level 2.
        answer(quiz, true);
        assertEquals("Level 2", text(quiz, R.id.level));
        assertEquals(20, PrefUtil.getMoney(context));
        // After a wrong answer the next right one adds 10, for 30 in all.
        answer(quiz, false);
        answer(quiz, true);
        assertEquals(30, PrefUtil.getMoney(context));

        // Back and a fresh quiz start at level 3, so the reached level is kept.
        quiz.findViewById(R.id.back_button).performClick();
        RandomQuizActivity again = Robolectric.buildActivity(RandomQuizActivity.class).setup().get();
        idle();
        assertEquals("Level 3", text(again, R.id.level));
    }

    /** Opens the minute quiz from the menu, which buys it first, and returns the menu. */
    private static MainActivity menuThatOpenedTheMinuteQuiz() {
        MainActivity main = menu();
        main.findViewById(R.id.quiz_minute_button).performClick();
        // A second of looper time lets the charge and the start finish before the test reads the
        // started intent.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void minuteQuizCountsDownPaysAndEndsOnAWrongAnswer() throws Exception {
        // With 1500 coins opening charges 500, leaving 1000, and the clock shows 01:00.
        PrefUtil.putMoney(context, 1500);
        MainActivity main = menuThatOpenedTheMinuteQuiz();
        MinuteQuizActivity quiz = startNext(main, MinuteQuizActivity.class);
        assertEquals(1000, PrefUtil.getMoney(context));
        assertEquals("01:00", text(quiz, R.id.time));

        // A right answer pays 10; a wrong one ends the run with a dialog showing one level and a
        // record of 1.
        answer(quiz, true);
        assertEquals(1010, PrefUtil.getMoney(context));
        answer(quiz, false);
        Dialog result = ShadowDialog.getLatestDialog();
        View view = result.getWindow().getDecorView();
        assertEquals("You completed 1 level", text(view, R.id.levels_count));
        assertEquals("1", text(view, R.id.record_value));
        // Exactly one continue option shows, for coins or not, and the to-main option is hidden.
        assertTrue(view.findViewById(R.id.continue_quiz_for_coins_layout).getVisibility() == View.VISIBLE
                ^ view.findViewById(R.id.continue_quiz_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.to_main_layout).getVisibility());

        boolean forCoins = view.findViewById(R.id.continue_quiz_for_coins_layout).getVisibility() == View.VISIBLE;
        // Continuing closes the dialog; the coin route costs 1000, leaving 10, while the other
        // keeps 1010.
        view.findViewById(forCoins ? R.id.continue_quiz_for_coins : R.id.continue_quiz).performClick();
        idle();
        assertFalse(result.isShowing());
        assertEquals(forCoins ? 10 : 1010, PrefUtil.getMoney(context));
        Time time = field(quiz, "time");
        // Sets the clock to one second and waits in real time, up to five seconds in 50 ms steps
        // with idle after each, until it reads 00:00.
        time.setSeconds(1);
        time.setMinutes(0);
        for (int waited = 0; waited < 5000 && !text(quiz, R.id.time).equals("00:00"); waited += 50) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("00:00", text(quiz, R.id.time));
        // The last dialog then offers to-main, and the stored record stays 1.
        View last = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, last.findViewById(R.id.to_main_layout).getVisibility());
        assertEquals(1, PrefUtil.getPrefs(context).getInt("record", 0));
        quiz.finish();
    }

    @Test
    public void minuteQuizClockStopsWhenItsScreenIsDestroyedWithoutFinishing() throws Exception {
        // 500 coins pay exactly the price of opening.
        PrefUtil.putMoney(context, 500);
        MainActivity main = menuThatOpenedTheMinuteQuiz();
        ActivityController<MinuteQuizActivity> quiz = Robolectric.buildActivity(MinuteQuizActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Pausing, stopping and destroying without finish must stop the clock: after 1.5 s of real
        // time it still reads 01:00.
        quiz.pause().stop().destroy();
        Thread.sleep(1500);
        idle();
        assertEquals("01:00", text(quiz.get(), R.id.time));
    }

    @Test
    public void hintRemovesWrongOptionsForItsPriceOrOpensCoinsPopup() throws Exception {
        // With 60 coins three hints are offered.
        PrefUtil.putMoney(context, 60);
        MapQuizActivity quiz = Robolectric.buildActivity(MapQuizActivity.class).setup().get();
        idle();
        quiz.findViewById(R.id.hint_image_view).performClick();
        androidx.appcompat.widget.ListPopupWindow hints = field(quiz, "hintsPopup");
        assertEquals(3, hints.getListView().getAdapter().getCount());

        // Hint 1 leaves two options, the right option 1 still visible, and costs 50: 60 - 50 = 10.
        hints.getListView().getAdapter().getView(1, null, hints.getListView()).performClick();
        idle();
        assertEquals(2, quiz.getNumberOfVisibleOptions());
        assertEquals(10, PrefUtil.getMoney(context));
        assertEquals(View.VISIBLE, options(quiz).getChildAt(1).getVisibility());

        // Afterwards one hint is left; at 10 coins it opens the coin popup and changes neither
        // options nor balance.
        quiz.findViewById(R.id.hint_image_view).performClick();
        hints = field(quiz, "hintsPopup");
        assertEquals(1, hints.getListView().getAdapter().getCount());
        hints.getListView().getAdapter().getView(0, null, hints.getListView()).performClick();
        idle();
        assertEquals(2, quiz.getNumberOfVisibleOptions());
        assertEquals(10, PrefUtil.getMoney(context));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void doubleRewardPlaysTheAdAndPaysTwice() throws Exception {
        MapQuizActivity quiz = Robolectric.buildActivity(MapQuizActivity.class).setup().get();
        idle();
        drainWrites();
        // A right answer with no mistake, then the double reward opens a new dialog with to-main
        // that shows 100.
        options(quiz).getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_reward_container).performClick();
        idle();
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertNotNull(doubled.findViewById(R.id.to_main));
        assertEquals("100", text(doubled.getWindow().getDecorView(), R.id.money_count));

        // Next level stores 100, and the quiz's own counter shows it.
        doubled.findViewById(R.id.next_level_container).performClick();
        idle();
        assertEquals(100, PrefUtil.getMoney(context));
        assertEquals("100", text(quiz, R.id.money_count));
    }

    private MapQuizActivity playMapLevelOne(int mistakes) throws Exception {
        // Plays level 1 with the given number of wrong clicks on option 0, a second of looper time
        // after each, then clicks the right option 1, leaving the result dialog open.
        Intent intent = new Intent(context, MapQuizActivity.class).putExtra(QuizActivity.LEVEL, 1);
        MapQuizActivity quiz = Robolectric.buildActivity(MapQuizActivity.class, intent).setup().get();
        idle();
        drainWrites();
        for (int i = 0; i < mistakes; i++) {
            options(quiz).getChildAt(0).performClick();
            shadowOf(quiz.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        options(quiz).getChildAt(1).performClick();
        idle();
        return quiz;
    }

    @Test
    public void replayPaysOnlyTheRewardAboveTheBestResultAndKeepsTheBest() throws Exception {
        // One mistake pays 20.
        playMapLevelOne(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.next_level_container).performClick();
        drainWrites();
        assertEquals(20, PrefUtil.getMoney(context));

        // No mistake shows 30, and the balance goes from 20 to 50.
        playMapLevelOne(0);
        Dialog better = ShadowDialog.getLatestDialog();
        assertEquals("30", text(better.getWindow().getDecorView(), R.id.money_count));
        better.findViewById(R.id.next_level_container).performClick();
        drainWrites();
        assertEquals(50, PrefUtil.getMoney(context));

        // Two mistakes show 0, the balance stays 50, and the stored result stays 3 from the best
        // play.
        playMapLevelOne(2);
        Dialog worse = ShadowDialog.getLatestDialog();
        assertEquals("0", text(worse.getWindow().getDecorView(), R.id.money_count));
        worse.findViewById(R.id.next_level_container).performClick();
        drainWrites();
        assertEquals(50, PrefUtil.getMoney(context));
        assertEquals(3, LevelRoomDatabase.getDatabase(context).levelDao().getLevel(Level.MAP, 1).getResult());
    }
}
