/*
 * Robolectric tests that drive the start screen as a user would. Each goes through openPanFlute,
 * which launches MainActivity from the manifest's launcher intent, selects a spinner position,
 * clicks play and builds PlayPanFlute from the intent that click recorded. The second test checks
 * that every position paints the pan flute screen's root background with the colour expected for
 * it.
 */
package com.elvotix.panflute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Opens the launcher that the manifest names, picks a colour and opens the pan flute screen
     * from it, as a user does.
     */
    private PlayPanFlute openPanFlute(int colour)
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvotix.panflute");
        // getLaunchIntentForPackage returns null if the manifest declares no launcher, so the test
        // fails there if none is declared, and fails here if the launcher is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((Spinner) main.findViewById(R.id.spinner_tema)).setSelection(colour);
        main.findViewById(R.id.button_play).performClick();
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the shadow and must name PlayPanFlute.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayPanFlute.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent starts PlayPanFlute as the click would have, and setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(PlayPanFlute.class, started).setup().get();
    }

    @Test
    public void startScreenOpensPanFlute()
    {
        PlayPanFlute flute = openPanFlute(0);
        assertFalse(flute.isFinishing());
    }

    @Test
    public void chosenColourShowsOnPanFlute()
    {
        // Index i is the spinner position, so entry 0 is only a placeholder and entries 1 to 7
        // must follow PlayPanFlute's colour order.
        int[] colours = { 0, Color.parseColor("#000000"), Color.parseColor("#2FFCEE"),
                Color.parseColor("#1F4CFE"), Color.parseColor("#B403EA"), Color.parseColor("#F90E1D"),
                Color.parseColor("#04C81B"), Color.parseColor("#FF6A00") };
        for (int i = 0; i < colours.length; i++)
        {
            PlayPanFlute flute = openPanFlute(i);
            int shown = ((ColorDrawable) flute.findViewById(R.id.linear_Layout).getBackground())
                    .getColor();
            // Position 0 sets no colour, so the layout's panflute_background colour resource is
            // expected instead of colours[0].
            int expected = i == 0 ? flute.getResources().getColor(R.color.panflute_background)
                    : colours[i];
            assertEquals("colour " + i, expected, shown);
        }
    }
}
