/*
 * Checks under Robolectric that the package's launch intent names MainActivity, and that a coin
 * balance stored through PrefUtil before start shows in the menu's coin counter, with the logo
 * found in the action bar's custom view.
 */
package com.ixradex.europegeographyquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMenuWithStoredCoinBalance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        // Written before the activity is built, so the balance the menu reads on creation is 1234.
        PrefUtil.putMoney(context, 1234);

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives create, start and resume, so the counter and action bar are bound before
        // the checks below.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals("1234", ((TextView) activity.findViewById(R.id.money_count)).getText().toString());
        assertNotNull(((AppCompatActivity) activity).getSupportActionBar().getCustomView().findViewById(R.id.logo));
    }
}
