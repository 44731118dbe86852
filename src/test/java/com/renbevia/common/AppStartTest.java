/*
 * Starts the swarm and content test servers, checks the manifest's Application and its loaded
 * config, then builds the launcher activity and polls its view tree until the promotion text
 * shows. collectTexts walks the visible views depth-first and gathers non-empty TextView texts in
 * layout order, which the final assertion relies on.
 */
package com.renbevia.common;

import static com.renbevia.common.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as a user starts it: the Application from the manifest, then the launcher. The README's
 * start command runs this test, which prints what the launcher's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static void collectTexts(View view, StringBuilder screen) {
        // A hidden parent hides its whole subtree, so the walk stops here instead of collecting
        // texts the user can't see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    @Test
    public void theAppLoadsItsConfigAndOpensTheLauncher() throws Exception {
        AppTestSupport.swarm();
        AppTestSupport.cms();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApplication);
        // The config is readable before any activity exists, which shows the Application loaded it
        // at start.
        assertEquals("Renbevia", ConfigUtil.get("site_name"));

        // Taken from the manifest, so the test follows whichever activity is declared as the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renbevia.common");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        waitUntil(() -> {
            // Emptied on each poll so that texts from earlier passes don't pile up.
            screen.setLength(0);
            collectTexts(activity.getWindow().getDecorView(), screen);
            // The promotion's text comes from the content server's answer, so its presence shows
            // that the network round trip finished.
            return screen.indexOf("Double odds on the derby") >= 0;
        });
        // The screen must begin with the promotions title, so that title comes before every other
        // visible text in layout order.
        assertTrue(screen.toString(), screen.toString().startsWith(activity.getString(R.string.promotions_title_key)));
        System.out.println("The launcher's screen shows:\n" + screen);
    }
}
