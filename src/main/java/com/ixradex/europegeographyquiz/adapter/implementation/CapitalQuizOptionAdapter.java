/*
 * Options for the capital quiz: tiles show the country's map and buttons show its capital's string
 * resource. The inverse flag is negated before reaching the base class, so a non-inverse capital
 * quiz shows capital buttons and an inverse one shows map tiles.
 */
package com.ixradex.europegeographyquiz.adapter.implementation;

import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.QuizOption;

import java.util.List;

public class CapitalQuizOptionAdapter extends QuizOptionAdapter {
    public CapitalQuizOptionAdapter(QuizActivity context, List<QuizOption> options, boolean isInverse, boolean isVibrationOn) {
        super(context, options, !isInverse, isVibrationOn);
    }

    @Override
    public int getImageValue(Country country) {
        return country.getMap();
    }

    @Override
    public int getTextValue(Country country) {
        return country.getCapital();
    }
}
