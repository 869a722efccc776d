/*
 * Animates a coin counter TextView from its current value by a given amount in equal steps. Each
 * step is posted to the view's message queue and reads the displayed number back before writing
 * the next value.
 */
package com.ixradex.europegeographyquiz.util;

import android.widget.TextView;

public class MoneyUtil {

    /**
     * The TextView text must parse as an integer, because each step reads it back.
     */
    public static void increaseMoney(TextView textField, int moneyToIncrease){

        int delta = moneyToIncrease;
        int step = getMoneyStep(delta);

        makeDiscreteStep(textField, delta, step);
    }

    public static void decreaseMoney(TextView textField, int moneyToDecrease){

        int delta = moneyToDecrease;
        int step = getMoneyStep(delta);

        makeDiscreteStepDec(textField, delta, step);
    }

    /**
     * Posting each recursive step spreads the steps over successive UI loop passes; because step
     * always divides delta, delta reaches exactly 0 and the chain stops.
     */
    private static void makeDiscreteStep(TextView textField, int delta, int step){

        if(delta != 0) {
            textField.post(() -> {
                int money = getWrittenMoney(textField);
                textField.setText(String.valueOf(money + step));
                makeDiscreteStep(textField, delta - step, step);
            });
        }
    }

    private static void makeDiscreteStepDec(TextView textField, int delta, int step){

        if(delta != 0) {
            textField.post(() -> {
                int money = getWrittenMoney(textField);
                textField.setText(String.valueOf(money - step));
                makeDiscreteStepDec(textField, delta - step, step);
            });
        }
    }

    // Splits the amount into 20-39 equal steps if possible, otherwise into 10 equal steps or one
    private static int getMoneyStep(int delta){

        // Example: 500 is divisible by 20, giving 20 steps of 25; 30 first divides evenly at 30,
        // giving 30 steps of 1; 7 matches neither test and is shown in one step.
        for (int i = 20; i < 40; i++) {
            if(delta % i == 0){
                return delta / i;
            }
        }

        return delta % 10 == 0 ? delta / 10 : delta;
    }

    private static int getWrittenMoney(TextView textField){
        return Integer.parseInt(textField.getText().toString());
    }
}
