/*
 * Plays the correct-answer sound when the sound setting allows it, reading the same preferences
 * file as PrefUtil, and lets only one playback run at a time.
 */
package com.ixradex.europegeographyquiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.ixradex.europegeographyquiz.R;

public class Player {

    public static final String SOUND_TAG = "IsSoundOn";

    /**
     * Shared across calls; set when playback starts and cleared in the completion listener, so
     * calls made during playback are ignored.
     */
    private static boolean playing;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static boolean isSoundOn(Context context){
        // Sound counts as on when the key was never stored.
        return getPrefs(context).getBoolean(SOUND_TAG, true);
    }

    public static void play(Context context) {

        if(isSoundOn(context) && !playing) {

            MediaPlayer mp = MediaPlayer.create(context, R.raw.correct);
            mp.setLooping(false);
            mp.setVolume(100, 100);
            // Each call creates a new player, so releasing it on completion frees its resources.
            mp.setOnCompletionListener(mp1 -> {
                playing = false;
                mp.release();
            });
            mp.start();

            playing = true;
        }
    }
}
