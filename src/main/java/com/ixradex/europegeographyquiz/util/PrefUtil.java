/*
 * Reads and writes app settings in the SharedPreferences file named after the app: the coin
 * balance, the language, the purchase unlock flags and the flashcard country selection.
 * putCountries saves each country as a value-and-checked pair serialized with Gson. getCountries
 * rebuilds the list from those pairs, or from every Country when nothing is stored, and inserts a
 * LearnAllButton right after Finland in both cases. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.ixradex.europegeographyquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.CountryListItem;
import com.ixradex.europegeographyquiz.model.CountryModel;
import com.ixradex.europegeographyquiz.model.LearnAllButton;

import java.util.ArrayList;
import java.util.List;

public class PrefUtil {

    private static final String KEY_MONEY = "money";
    private static final String KEY_LANG = "lang";
    public static final String KEY_LEARN_ALL = "learn_all";
    public static final String KEY_AD_REMOVED = "ad_removed";
    /**
     * Holds the Gson JSON array written by putCountries.
     */
    public static final String KEY_FLASHCARD_COUNTRIES = "flashcard_countries_v2";

    /**
     * Language codes that callers compare against the value from getLang.
     */
    public static final String EN = "en";
    public static final String UK = "uk";
    public static final String PL = "pl";
    public static final String DE = "de";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static int getMoney(Context context){
        return getPrefs(context).getInt(KEY_MONEY, 0);
    }

    public static void putMoney(Context context, int money){
        getPrefs(context).edit().putInt(KEY_MONEY, money).apply();
    }

    public static void addMoney(Context context, int money){
        // Read-modify-write on the stored balance; a negative amount lowers it, and no bound is
        // checked.
        putMoney(context, getMoney(context) + money);
    }

    public static String getLang(Context context){
        // Falls back to the device locale's language code when no language was saved.
        return getPrefs(context).getString(KEY_LANG, context.getResources().getConfiguration().locale.getLanguage());
    }

    public static void putLang(Context context, String lang){
        getPrefs(context).edit().putString(KEY_LANG, lang).apply();
    }

    public static void putCountries(Context context, List<CountryModel> countryList){

        List<CountryModel.CountrySaveModel> saveList = new ArrayList<>();
        for (CountryModel model : countryList){
            // Only the enum value and the checked flag are saved; getCountries rebuilds the rest
            // of each CountryModel from its Country.
            saveList.add(new CountryModel.CountrySaveModel(model.getEnumValue(), model.isChecked()));
        }

        getPrefs(context).edit().putString(KEY_FLASHCARD_COUNTRIES, new Gson().toJson(saveList)).apply();
    }

    public static List<CountryListItem> getCountries(Context context){

        List<CountryListItem> countryList = new ArrayList<>();

        String json = getPrefs(context).getString(KEY_FLASHCARD_COUNTRIES, null);

        if(json != null){
            List<CountryModel.CountrySaveModel> saveList = new Gson().fromJson(json, new TypeToken<List<CountryModel.CountrySaveModel>>(){}.getType());
            for (CountryModel.CountrySaveModel saveModel : saveList){
                // Country.valueOf throws IllegalArgumentException when a stored value does not
                // name a Country constant, so saved values must match constant names.
                CountryModel model = new CountryModel(Country.valueOf(saveModel.getValue()));
                model.setChecked(saveModel.isChecked());
                countryList.add(model);


                // Items come back in saved order, so the button follows Finland wherever Finland
                // was stored.
                if(Country.valueOf(saveModel.getValue()).equals(Country.FINLAND)){
                    countryList.add(new LearnAllButton());
                }
            }
        }
        else{

            // With nothing saved, every country appears in enum order with CountryModel's default
            // checked state.
            for (Country country : Country.values()){
                countryList.add(new CountryModel(country));

                if(country.equals(Country.FINLAND)){
                    countryList.add(new LearnAllButton());
                }
            }
        }

        return countryList;
    }

    public static boolean isAdRemoved(Context context){
        return getPrefs(context).getBoolean(KEY_AD_REMOVED, false);
    }

    public static void setAdRemoved(Context context, boolean isAdRemoved){
        getPrefs(context).edit().putBoolean(KEY_AD_REMOVED, isAdRemoved).apply();
    }

    public static boolean isLearnAll(Context context){
        return getPrefs(context).getBoolean(KEY_LEARN_ALL, false);
    }

    public static void setLearnAll(Context context, boolean isLearnAll){
        getPrefs(context).edit().putBoolean(KEY_LEARN_ALL, isLearnAll).apply();
    }
}
