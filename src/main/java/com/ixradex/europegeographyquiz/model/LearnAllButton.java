/*
 * List entry with no data of its own that always reports TYPE_BUTTON, value 1.
 */
package com.ixradex.europegeographyquiz.model;

public class LearnAllButton implements CountryListItem {
    @Override
    public int getType() {
        return CountryListItem.TYPE_BUTTON;
    }
}
