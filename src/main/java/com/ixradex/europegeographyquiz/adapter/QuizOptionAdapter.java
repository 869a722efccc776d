/*
 * Shows a quiz question's answer options in a RecyclerView, either as image tiles with a
 * country-name label or, in inverse mode, as text buttons, and reports each tap to the hosting
 * QuizActivity. Subclasses decide which image or string resource stands for a Country through
 * getImageValue and getTextValue. A correct tap marks the option, plays a sound and asks the
 * activity to show its dialog. A wrong tap vibrates, counts a mistake, marks the option and blocks
 * it for DELAY before restoring it. Once the activity reports it is done, a tap only reopens the
 * dialog.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.QuizActivity;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.QuizOption;
import com.ixradex.europegeographyquiz.util.Vibrator;

import java.util.List;

public abstract class QuizOptionAdapter extends RecyclerView.Adapter<QuizOptionAdapter.ViewHolder> {
    /**
     * Milliseconds a wrong option stays marked and unclickable before its background and click
     * listener are restored.
     */
    private static final int DELAY = 1000;
    private static final int VIBRATION_DURATION = 150;
    private QuizActivity context;
    /**
     * Bound by position, so getItemCount and onBindViewHolder both read this list directly.
     */
    private List<QuizOption> options;
    private boolean finished = false;
    /**
     * Assigned in onCreateViewHolder; every wrong tap happens on a created holder, so it is set by
     * then.
     */
    private Vibrator vibrator;
    /**
     * Fixed for the adapter's life: true inflates text buttons and binds onClickInverse, false
     * inflates image tiles and binds onClick.
     */
    private boolean isInverse;
    /**
     * Read on each wrong tap, so a change through setVibrationOn applies to later taps without
     * rebinding.
     */
    private boolean isVibrationOn;

    public QuizOptionAdapter(QuizActivity context, List<QuizOption> options, boolean isInverse, boolean isVibrationOn) {
        this.context = context;
        this.options = options;
        this.isInverse = isInverse;
        this.isVibrationOn = isVibrationOn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced on every holder creation; all holders share whichever instance was made last.
        vibrator = new Vibrator(context);
        if (isInverse) {
            View view = LayoutInflater.from(context).inflate(R.layout.inverse_option_list_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.options_list_item, parent, false);
            // Each image tile is half the parent's measured size, e.g. a 1000 by 800 parent gives
            // 500 by 400 tiles, so the parent must be measured before holders are created.
            view.getLayoutParams().width = parent.getMeasuredWidth() / 2;
            view.getLayoutParams().height = parent.getMeasuredHeight() / 2;
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuizOption quizOption = options.get(position);
        if (isInverse) {
            holder.button.setText(context.getResources().getString(getTextValue(quizOption.getCountry())));
            // Text size by label length: under 11 characters keeps the layout's size, 11 to 30
            // uses 22, and 31 or more uses 21; a 15-character capital gets 22.
            if (context.getResources().getString(getTextValue(quizOption.getCountry())).length() >= 11) {
                if (context.getResources().getString(getTextValue(quizOption.getCountry())).length() >= 31) {
                    holder.button.setTextSize(21f);
                } else {
                    holder.button.setTextSize(22f);
                }
            }
            // The lambda captures this holder and option, and onClickInverse later reinstalls an
            // equal lambda after a wrong tap.
            holder.button.setOnClickListener(view -> onClickInverse(holder, quizOption));
        } else {
            holder.imageView.setImageResource(getImageValue(quizOption.getCountry()));
            holder.itemView.setOnClickListener(view -> onClick(holder, quizOption));
            // The label always shows the country's name resource, whatever image getImageValue
            // supplies.
            holder.countryNameTv.setText(quizOption.getCountry().getName());
        }
    }

    public abstract int getImageValue(Country country);

    public abstract int getTextValue(Country country);


    public void onClick(final ViewHolder holder, final QuizOption quizOption) {
        if (!context.isDone()) {
            // Correct path: green frame, name highlighting, then the activity blocks dialogs
            // briefly before showing one.
            if (quizOption.isCorrect()) {
                context.playSound();
                holder.itemView.findViewById(R.id.frame).setBackground(context.getResources().getDrawable(R.drawable.correct_border));
                context.highlightCountryNames(true);
                context.disableDialogsForAWhile();
                context.showDialog();

            } else {
                vibrator.vibrate(isVibrationOn);
                context.countMistake();
                context.handleIncorrectOption();
                holder.itemView.findViewById(R.id.frame).setBackground(context.getResources().getDrawable(R.drawable.incorrect_border));
                // Removing the listener stops repeated taps during the delay from counting more
                // mistakes; the posted runnable clears the frame and reattaches the same handler.
                holder.itemView.setOnClickListener(null);
                // A no-argument Handler posts to the current thread's looper, which is the main
                // thread inside a click callback.
                new Handler().postDelayed(() -> {
                    holder.itemView.findViewById(R.id.frame).setBackground(context.getResources().getDrawable(android.R.color.transparent));
                    holder.itemView.setOnClickListener(view -> onClick(holder, quizOption));
                }, DELAY);
            }
        } else {
            // After the quiz is done, every tap, right or wrong, just reopens the dialog.
            context.disableDialogsForAWhile();
            context.showDialog();
        }
    }

    /**
     * Same flow as onClick but on the button: no name highlighting, and the wrong path restores
     * the plain inverse_option background.
     */
    private void onClickInverse(final ViewHolder holder, final QuizOption quizOption) {
        if (!context.isDone()) {
            if (quizOption.isCorrect()) {
                context.playSound();
                holder.button.setBackground(context.getResources().getDrawable(R.drawable.inverse_option_correct));
                context.disableDialogsForAWhile();
                context.showDialog();

            } else {
                vibrator.vibrate(isVibrationOn);
                context.handleIncorrectOption();
                context.countMistake();
                holder.button.setBackground(context.getResources().getDrawable(R.drawable.inverse_option_incorrect));
                holder.button.setOnClickListener(null);
                new Handler().postDelayed(() -> {
                    holder.button.setBackground(context.getResources().getDrawable(R.drawable.inverse_option));
                    holder.button.setOnClickListener(view -> onClickInverse(holder, quizOption));
                }, DELAY);
            }
        } else {
            context.disableDialogsForAWhile();
            context.showDialog();
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public boolean isVibrationOn() {
        return isVibrationOn;
    }

    public void setVibrationOn(boolean vibrationOn) {
        isVibrationOn = vibrationOn;
    }

    /**
     * Looks up all three views whatever layout was inflated; views missing from that layout stay
     * null, and binding touches only those of the current mode.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public Button button;
        public TextView countryNameTv;
        /**
         * Shadows the superclass's itemView field; both refer to the same inflated view.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.option);
            button = itemView.findViewById(R.id.country_name);
            countryNameTv = itemView.findViewById(R.id.correct_country_name);
            this.itemView = itemView;
        }
    }
}
