/*
 * Drives the country list, its choose mode and the flash cards under Robolectric. The list is
 * opened from the menu, rows are reached by scrolling the RecyclerView to a position, and the
 * chosen countries travel to FlashCardActivity as GsonUtil JSON under COUNTRIES_TAG. The choice is
 * stored through PrefUtil and read back when the list is built again. A learn-all row sits at
 * position 15, hidden outside choose mode and when learn-all is owned.
 */
package com.ixradex.europegeographyquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.europegeographyquiz.activity.CountryListActivity;
import com.ixradex.europegeographyquiz.activity.FlashCardActivity;
import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.CountryListItem;
import com.ixradex.europegeographyquiz.model.CountryModel;
import com.ixradex.europegeographyquiz.util.GsonUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixradex.europegeographyquiz.TestSupport.idle;
import static com.ixradex.europegeographyquiz.TestSupport.imageOf;
import static com.ixradex.europegeographyquiz.TestSupport.startNext;
import static com.ixradex.europegeographyquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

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

    /**
     * Goes through the menu button, so the list starts from the intent the menu builds.
     */
    private CountryListActivity openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.country_list_button).performClick();
        return startNext(main, CountryListActivity.class);
    }

    private static View row(CountryListActivity list, int position) {
        // Scrolls first because RecyclerView binds holders only near the viewport;
        // findViewHolderForAdapterPosition gives null for a position that is not bound.
        RecyclerView countries = list.findViewById(R.id.countries_recycler_view);
        countries.scrollToPosition(position);
        idle();
        return countries.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsEveryCountryAndATapOpensItsDialog() throws Exception {
        CountryListActivity list = openList();
        RecyclerView countries = list.findViewById(R.id.countries_recycler_view);
        // 45 items are 44 countries plus the learn-all row at 15; Spain comes first and Monaco
        // last.
        assertEquals(45, countries.getAdapter().getItemCount());
        View spain = row(list, 0);
        assertEquals("Spain", text(spain, R.id.name_text_view));
        assertEquals(R.drawable.spain_map, imageOf(spain, R.id.map_image_view));
        assertEquals(R.drawable.spain_flag, imageOf(spain, R.id.flag_image_view));
        assertEquals(View.GONE, row(list, 15).getVisibility());
        assertEquals("Monaco", text(row(list, 44), R.id.name_text_view));

        // Tapping France opens a dialog with its name, capital, map and flag; a tap on the name's
        // parent closes it.
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("France", text(view, R.id.name_text_view));
        assertEquals("Paris", text(view, R.id.capital_text_view));
        assertEquals(R.drawable.france_map, imageOf(view, R.id.map_image_view));
        assertEquals(R.drawable.france_flag, imageOf(view, R.id.flag_image_view));
        ((View) dialog.findViewById(R.id.name_text_view).getParent()).performClick();
        assertFalse(dialog.isShowing());

        // Back starts MainActivity and finishes the list.
        list.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void chooseModeTicksFreeCountriesOpensCardsAndKeepsTheChoice() throws Exception {
        CountryListActivity list = openList();
        // On a fresh app the chosen count reads 15.
        assertEquals("15", text(list.getWindow().getDecorView(), R.id.country_count_text_view));
        // Plus enters choose mode: the plus, flash-card and count views hide, and the shifted
        // flash-card button, OK and the all box show.
        list.findViewById(R.id.button_plus).performClick();
        idle();
        for (int id : new int[]{R.id.button_plus, R.id.button_flashcards, R.id.country_count_text_view}) {
            assertEquals(View.GONE, list.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.button_flashcards_shifted, R.id.button_ok, R.id.all_check_box, R.id.all_text_view}) {
            assertEquals(View.VISIBLE, list.findViewById(id).getVisibility());
        }

        CheckBox all = list.findViewById(R.id.all_check_box);
        // Two clicks on all tick then untick every row, so row 0 ends unticked and OK with nothing
        // chosen starts no activity.
        all.performClick();
        all.performClick();
        idle();
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.country_check_box)).isChecked());
        list.findViewById(R.id.button_ok).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // Iceland at 16, past the learn-all row, has a disabled box and a tap leaves it unticked;
        // France and then Spain are ticked by tapping their rows.
        View iceland = row(list, 16);
        assertFalse(iceland.findViewById(R.id.country_check_box).isEnabled());
        iceland.performClick();
        assertFalse(((CheckBox) row(list, 16).findViewById(R.id.country_check_box)).isChecked());
        row(list, 1).performClick();
        row(list, 0).performClick();

        // In choose mode without learn-all the row is visible, and tapping it does not set the
        // flag by itself.
        View learnAll = row(list, 15);
        assertEquals(View.VISIBLE, learnAll.getVisibility());
        learnAll.performClick();
        assertFalse(PrefUtil.isLearnAll(context));

        // The countries arrive in list order, not tap order: France was tapped before Spain, yet
        // the extra holds SPAIN then FRANCE.
        list.findViewById(R.id.button_flashcards_shifted).performClick();
        Intent cards = shadowOf(list).getNextStartedActivity();
        assertEquals(FlashCardActivity.class.getName(), cards.getComponent().getClassName());
        List<String> chosen = new ArrayList<>();
        for (CountryModel model : GsonUtil.fromJson(cards.getStringExtra(FlashCardActivity.COUNTRIES_TAG))) {
            chosen.add(model.getEnumValue());
        }
        assertEquals(Arrays.asList("SPAIN", "FRANCE"), chosen);

        // A list built again reads the stored choice: count 2, France ticked, row 2 not.
        CountryListActivity again = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        idle();
        assertEquals("2", text(again.getWindow().getDecorView(), R.id.country_count_text_view));
        again.findViewById(R.id.button_plus).performClick();
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.country_check_box)).isChecked());
        assertFalse(((CheckBox) row(again, 2).findViewById(R.id.country_check_box)).isChecked());
    }

    @Test
    public void flashCardsFlipWrapAroundShuffleAndLeadBack() throws Exception {
        // Builds the intent by hand with three countries, so the cards start on Spain.
        List<CountryModel> chosen = new ArrayList<>();
        for (Country country : Arrays.asList(Country.SPAIN, Country.FRANCE, Country.ITALY)) {
            chosen.add(new CountryModel(country));
        }
        Intent intent = new Intent(context, FlashCardActivity.class)
                .putExtra(FlashCardActivity.COUNTRIES_TAG, GsonUtil.toJson(chosen));
        FlashCardActivity cards = Robolectric.buildActivity(FlashCardActivity.class, intent).setup().get();
        View screen = cards.getWindow().getDecorView();
        assertEquals("Spain", text(screen, R.id.name_text_view));
        assertEquals("Madrid", text(screen, R.id.capital_text_view));
        assertEquals(R.drawable.spain_map, imageOf(screen, R.id.country_map));
        assertEquals(R.drawable.spain_flag, imageOf(screen, R.id.flag_image_view));

        EasyFlipView card = cards.findViewById(R.id.flip_view);
        // A tap flips the card to its back side, where the capital shows.
        card.performClick();
        idle();
        assertTrue(card.isBackSide());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.capital_text_view).getVisibility());

        // Back turns the card to its front and steps from the first card to the last, Spain to
        // Italy; forward wraps from Italy to Spain, and three forwards over three cards come back
        // to Spain.
        cards.findViewById(R.id.button_back).performClick();
        idle();
        assertFalse(card.isBackSide());
        assertEquals("Italy", text(screen, R.id.name_text_view));
        cards.findViewById(R.id.button_forward).performClick();
        assertEquals("Spain", text(screen, R.id.name_text_view));
        cards.findViewById(R.id.button_forward).performClick();
        cards.findViewById(R.id.button_forward).performClick();
        cards.findViewById(R.id.button_forward).performClick();
        assertEquals("Spain", text(screen, R.id.name_text_view));

        List<String> seen = new ArrayList<>();
        // Twenty shuffles must show more than one name.
        for (int i = 0; i < 20; i++) {
            cards.findViewById(R.id.button_shuffle).performClick();
            seen.add(text(screen, R.id.name_text_view));
        }
        assertNotEquals(1, seen.stream().distinct().count());

        // The list button and the back button both start CountryListActivity; after the first the
        // cards are finishing.
        cards.findViewById(R.id.button_country_list).performClick();
        assertEquals(CountryListActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cards.isFinishing());
        cards.findViewById(R.id.back_button).performClick();
        assertEquals(CountryListActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withLearnAllEveryCountryCanBeTickedAndAllTicksThemAll() throws Exception {
        // With learn-all set before opening, choose mode hides the learn-all row and enables
        // Iceland's box.
        PrefUtil.setLearnAll(context, true);
        CountryListActivity list = openList();
        list.findViewById(R.id.button_plus).performClick();
        assertEquals(View.GONE, row(list, 15).getVisibility());
        assertTrue(row(list, 16).findViewById(R.id.country_check_box).isEnabled());

        // All then OK sends all 44 countries, the 45 items less the learn-all row, and a list
        // built again shows the all box ticked.
        list.findViewById(R.id.all_check_box).performClick();
        list.findViewById(R.id.button_ok).performClick();
        Intent cards = shadowOf(list).getNextStartedActivity();
        assertEquals(44, GsonUtil.fromJson(cards.getStringExtra(FlashCardActivity.COUNTRIES_TAG)).size());

        CountryListActivity again = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.all_check_box)).isChecked());
    }

    @Test
    public void storedChoiceIsReadBackInOrderWithTheLearnAllRowAfterFinland() {
        // Stores Finland unticked and Iceland ticked without going through the screen.
        CountryModel finland = new CountryModel(Country.FINLAND);
        finland.setChecked(false);
        CountryModel iceland = new CountryModel(Country.ICELAND);
        iceland.setChecked(true);
        PrefUtil.putCountries(context, Arrays.asList(finland, iceland));

        // Three items come back: the learn-all button item is placed between Finland and Iceland,
        // and each saved checked state is kept.
        List<CountryListItem> read = PrefUtil.getCountries(context);
        assertEquals(3, read.size());
        assertEquals("FINLAND", ((CountryModel) read.get(0)).getEnumValue());
        assertFalse(((CountryModel) read.get(0)).isChecked());
        assertEquals(CountryListItem.TYPE_BUTTON, read.get(1).getType());
        assertEquals("ICELAND", ((CountryModel) read.get(2)).getEnumValue());
        assertTrue(((CountryModel) read.get(2)).isChecked());
    }
}
