package com.ixradex.europegeographyquiz.model;

/**
 * A country row of the country list and a flash card. The ids come from the Country constant;
 * checked starts from the constant's own checked state.
 */
public class CountryModel implements CountryListItem {
    private Country country;
    private boolean checked;

    public CountryModel(Country country) {
        this.country = country;
        this.checked = country.isChecked();
    }

    @Override
    public int getType() {
        return CountryListItem.TYPE_COUNTRY;
    }

    public int getName() {
        return country.getName();
    }

    public int getMap() {
        return country.getMap();
    }

    public int getFlag() {
        return country.getFlag();
    }

    public int getCapital() {
        return country.getCapital();
    }

    /**
     * The constant's name, read back with Country.valueOf.
     */
    public String getEnumValue() {
        return country.name();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * What PrefUtil stores of a model: the constant's name and the checked state.
     */
    public static class CountrySaveModel {
        private String value;
        private boolean checked;

        public CountrySaveModel(String value, boolean checked) {
            this.value = value;
            this.checked = checked;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
