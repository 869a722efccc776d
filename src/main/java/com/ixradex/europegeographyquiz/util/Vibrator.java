/*
 * Wraps the system vibrator to give a short buzz on correct answers only.
 */
package com.ixradex.europegeographyquiz.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

public class Vibrator {

    /**
     * Duration in milliseconds.
     */
    public static final int VIBRATION_DURATION = 150;

    private android.os.Vibrator vibrator;

    public Vibrator(Context context){
        vibrator = (android.os.Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(boolean correctAnswer) {
        // A wrong answer produces no vibration.
        if (correctAnswer) {
            // VibrationEffect exists from API 26; older versions use the duration-only call.
            if(Build.VERSION.SDK_INT >= 26){
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else{
                vibrator.vibrate(VIBRATION_DURATION);
            }
        }
    }
}
