/*
 * Four interface languages, each with a display name written in that language, a flag drawable and
 * a language code. ENGLISH uses the uk_flag drawable but the code en, while UKRAINIAN uses the
 * code uk.
 */
package com.ixradex.europegeographyquiz.model;

import com.ixradex.europegeographyquiz.R;

public enum Language {
    ENGLISH("English (UK)", R.drawable.uk_flag, "en"),
    UKRAINIAN("Українська", R.drawable.ukraine_flag, "uk"),
    GERMAN("Deutsch", R.drawable.germany_flag, "de"),
    POLISH("Polski", R.drawable.poland_flag, "pl");

    private String name;
    private int flag;
    private String code;

    Language(String name, int flag, String code) {
        this.name = name;
        this.flag = flag;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public String getCode() {
        return code;
    }
}
