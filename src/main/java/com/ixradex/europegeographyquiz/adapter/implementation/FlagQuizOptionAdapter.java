/*
 * Options for the flag quiz: tiles show the country's flag drawable and buttons show its name
 * string resource. The inverse flag is passed unchanged, so normal mode shows flag tiles with name
 * labels and inverse mode shows name buttons.
 */
package com.ixradex.europegeographyquiz.adapter.implementation;

import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.QuizOption;

import java.util.List;

public class FlagQuizOptionAdapter extends QuizOptionAdapter {
    public FlagQuizOptionAdapter(QuizActivity context, List<QuizOption> options, boolean isInverse, boolean isVibrationOn) {
        super(context, options, isInverse, isVibrationOn);
    }
    @Override
    public int getImageValue(Country country) {
        return country.getFlag();
    }

    @Override
    public int getTextValue(Country country) {
        return country.getName();
    }
}
