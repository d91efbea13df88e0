/*
 * Shows the start screen and, when the play button is clicked, copies the spinner's selected
 * position into the static field tema before starting PlayPanFlute. The choice is passed through
 * that shared static rather than the intent, so it must be set before startActivity runs.
 */
package com.elvotix.panflute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

/**
 * The start screen. The user picks the background colour for the pan flute screen and opens it.
 */
public class MainActivity extends Activity
{
    /**
     * The chosen background colour: 0 keeps the layout's own, 1 to 7 are the colours in the order
     * that PlayPanFlute reads them.
     */
    public static int tema;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Spinner spinnerTema = findViewById(R.id.spinner_tema);

        findViewById(R.id.button_play).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, not in onCreate, so the last selection made
                // before pressing play wins.
                tema = spinnerTema.getSelectedItemPosition();
                startActivity(new Intent(MainActivity.this, PlayPanFlute.class));
            }
        });
    }
}
