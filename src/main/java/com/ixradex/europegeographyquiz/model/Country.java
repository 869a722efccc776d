/*
 * Fixed catalog of the 44 countries the quiz draws from. Each constant binds resource ids from R:
 * a string for the name, drawables for the map and the flag, and a string for the capital. Each
 * also carries a checked flag that is set once in the constructor. The enum offers only getters,
 * so every value here is fixed by the declarations below.
 */
package com.ixradex.europegeographyquiz.model;

import com.ixradex.europegeographyquiz.R;

/**
 * Declaration order is the order of values() and of each constant's ordinal, so inserting or
 * moving a constant shifts every ordinal after it.
 */
public enum Country {
    /**
     * The first fifteen constants, SPAIN through FINLAND, are created with checked true.
     */
    SPAIN(R.string.spain, R.drawable.spain_map, R.drawable.spain_flag, R.string.spain_capital, true),
    FRANCE(R.string.france, R.drawable.france_map, R.drawable.france_flag, R.string.france_capital, true),
    UK(R.string.uk, R.drawable.uk_map, R.drawable.uk_flag, R.string.uk_capital, true),
    PORTUGAL(R.string.portugal, R.drawable.portugal_map, R.drawable.portugal_flag, R.string.portugal_capital, true),
    ITALY(R.string.italy, R.drawable.italy_map, R.drawable.italy_flag, R.string.italy_capital, true),
    GERMANY(R.string.germany, R.drawable.germany_map, R.drawable.germany_flag, R.string.germany_capital, true),
    TURKEY(R.string.turkey, R.drawable.turkey_map, R.drawable.turkey_flag, R.string.turkey_capital, true),
    UKRAINE(R.string.ukraine, R.drawable.ukraine_map, R.drawable.ukraine_flag, R.string.ukraine_capital, true),
    POLAND(R.string.poland, R.drawable.poland_map, R.drawable.poland_flag, R.string.poland_capital, true),
    GREECE(R.string.greece, R.drawable.greece_map, R.drawable.greece_flag, R.string.greece_capital, true),
    DENMARK(R.string.denmark, R.drawable.denmark_map, R.drawable.denmark_flag, R.string.denmark_capital, true),
    AUSTRIA(R.string.austria, R.drawable.austria_map, R.drawable.austria_flag, R.string.austria_capital, true),
    NORWAY(R.string.norway, R.drawable.norway_map, R.drawable.norway_flag, R.string.norway_capital, true),
    SWEDEN(R.string.sweden, R.drawable.sweden_map, R.drawable.sweden_flag, R.string.sweden_capital, true),
    FINLAND(R.string.finland, R.drawable.finland_map, R.drawable.finland_flag, R.string.finland_capital, true),
    /**
     * The twenty-nine constants from ICELAND to MONACO are created with checked false.
     */
    ICELAND(R.string.iceland, R.drawable.iceland_map, R.drawable.iceland_flag, R.string.iceland_capital, false),
    IRELAND(R.string.ireland, R.drawable.ireland_map, R.drawable.ireland_flag, R.string.ireland_capital, false),
    BULGARIA(R.string.bulgaria, R.drawable.bulgaria_map, R.drawable.bulgaria_flag, R.string.bulgaria_capital, false),
    ROMANIA(R.string.romania, R.drawable.romania_map, R.drawable.romania_flag, R.string.romania_capital, false),
    SLOVAKIA(R.string.slovakia, R.drawable.slovakia_map, R.drawable.slovakia_flag, R.string.slovakia_capital, false),
    SLOVENIA(R.string.slovenia, R.drawable.slovenia_map, R.drawable.slovenia_flag, R.string.slovenia_capital, false),
    CZECH_REPUBLIC(R.string.czech_republic, R.drawable.czech_republic_map, R.drawable.czech_republic_flag, R.string.czech_republic_capital, false),
    HUNGARY(R.string.hungary, R.drawable.hungary_map, R.drawable.hungary_flag, R.string.hungary_capital, false),
    MOLDOVA(R.string.moldova, R.drawable.moldova_map, R.drawable.moldova_flag, R.string.moldova_capital, false),
    BELARUS(R.string.belarus, R.drawable.belarus_map, R.drawable.belarus_flag, R.string.belarus_capital, false),
    LITHUANIA(R.string.lithuania, R.drawable.lithuania_map, R.drawable.lithuania_flag, R.string.lithuania_capital, false),
    LATVIA(R.string.latvia, R.drawable.latvia_map, R.drawable.latvia_flag, R.string.latvia_capital, false),
    ESTONIA(R.string.estonia, R.drawable.estonia_map, R.drawable.estonia_flag, R.string.estonia_capital, false),
    NETHERLANDS(R.string.netherlands, R.drawable.netherlands_map, R.drawable.netherlands_flag, R.string.netherlands_capital, false),
    BELGIUM(R.string.belgium, R.drawable.belgium_map, R.drawable.belgium_flag, R.string.belgium_capital, false),
    ALBANIA(R.string.albania, R.drawable.albania_map, R.drawable.albania_flag, R.string.albania_capital, false),
    NORTH_MACEDONIA(R.string.north_macedonia, R.drawable.north_macedonia_map, R.drawable.north_macedonia_flag, R.string.north_macedonia_capital, false),
    LIECHTENSTEIN(R.string.liechtenstein, R.drawable.liechtenstein_map, R.drawable.liechtenstein_flag, R.string.liechtenstein_capital, false),
    LUXEMBOURG(R.string.luxembourg, R.drawable.luxembourg_map, R.drawable.luxembourg_flag, R.string.luxembourg_capital, false),
    ANDORRA(R.string.andorra, R.drawable.andorra_map, R.drawable.andorra_flag, R.string.andorra_capital, false),
    MALTA(R.string.malta, R.drawable.malta_map, R.drawable.malta_flag, R.string.malta_capital, false),
    VATICAN(R.string.vatican, R.drawable.vatican_map, R.drawable.vatican_flag, R.string.vatican_capital, false),
    MONTENEGRO(R.string.montenegro, R.drawable.montenegro_map, R.drawable.montenegro_flag, R.string.montenegro_capital, false),
    SAN_MARINO(R.string.san_marino, R.drawable.san_marino_map, R.drawable.san_marino_flag, R.string.san_marino_capital, false),
    CYPRUS(R.string.cyprus, R.drawable.cyprus_map, R.drawable.cyprus_flag, R.string.cyprus_capital, false),
    CROATIA(R.string.croatia, R.drawable.croatia_map, R.drawable.croatia_flag, R.string.croatia_capital, false),
    SWITZERLAND(R.string.switzerland, R.drawable.switzerland_map, R.drawable.switzerland_flag, R.string.switzerland_capital, false),
    BOSNIA_AND_HERZEGOVINA(R.string.bosnia_and_herzegovina, R.drawable.bosnia_and_herzegovina_map, R.drawable.bosnia_and_herzegovina_flag, R.string.bosnia_and_herzegovina_capital, false),
    /**
     * The semicolon ends the constant list; the fields and methods below apply to every constant.
     */
    MONACO(R.string.monaco, R.drawable.monaco_map, R.drawable.monaco_flag, R.string.monaco_capital, false);

    /**
     * Holds a string resource id, not text; it must be resolved through a Context's resources to
     * show the country's name.
     */
    private int name;
    /**
     * Map and flag are drawable resource ids; capital, like name, is a string resource id.
     */
    private int map;
    private int flag;
    private int capital;
    /**
     * Default selection state taken from the constant's declaration. There is no setter, so any
     * change in selection has to be tracked outside this enum.
     */
    private boolean checked;

    /**
     * Enum constructors run once per constant when the class loads, so these assignments fix each
     * constant's data for the life of the process.
     */
    Country(int name, int map, int flag, int capital, boolean checked) {
        this.name = name;
        this.map = map;
        this.flag = flag;
        this.capital = capital;
        this.checked = checked;
    }

    /**
     * Returns the string resource id stored for the name; callers still need a Context to turn it
     * into text.
     */
    public int getName() {
        return name;
    }

    public int getMap() {
        return map;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Like getName, returns a string resource id, here for the capital, so it is resolved the same
     * way.
     */
    public int getCapital() {
        return capital;
    }

    /**
     * Reports the fixed default from the declaration, which is true only for the first fifteen
     * constants.
     */
    public boolean isChecked() {
        return checked;
    }
}
