/*
 * List entries report their kind: TYPE_COUNTRY is 0 and TYPE_BUTTON is 1.
 */
package com.ixradex.europegeographyquiz.model;

public interface CountryListItem {
    int TYPE_COUNTRY = 0;
    int TYPE_BUTTON = 1;

    int getType();
}
