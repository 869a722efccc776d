/*
 * Converts lists of CountryModel to and from JSON with Gson.
 */
package com.ixradex.europegeographyquiz.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixradex.europegeographyquiz.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    public static String toJson(List<CountryModel> list){
        return new Gson().toJson(list);
    }

    public static List<CountryModel> fromJson(String json){
        List<CountryModel> list = new ArrayList<>();
        if(json != null){
            // The anonymous TypeToken subclass keeps the List<CountryModel> element type that
            // erasure would lose, so Gson builds CountryModel items; a null json returns the empty
            // list instead.
            list = new Gson().fromJson(json, new TypeToken<List<CountryModel>>(){}.getType());
        }
        return list;
    }
}
