/*
 * Runs a ten-key pan flute screen. Touching a key plays its note from a SoundPool and swaps the
 * key image between pressed and unpressed. Ten toggle buttons each start a looping backing track
 * on its own MediaPlayer and stop the others. onCreate sets things up in a fixed order: the theme
 * colour from MainActivity.tema, the toggle listeners, a volume bar tied to the music stream, note
 * resource ids read from a typed array, and finally the SoundPool loaded from those ids. The loop
 * players are shared fields that the stop methods release and null, so back navigation and
 * onDestroy can stop them at any time, while the ad view follows pause, resume and destroy.
 */
package com.elvotix.panflute;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps all audio state in fields so the listeners created in onCreate and the lifecycle callbacks
 * reach the same players: one looping MediaPlayer field per toggle and one SoundPool for the keys.
 */
public class PlayPanFlute extends  Activity implements  View.OnClickListener
{
    public static final String KEY_CURR_INSTRUMENT = "CurrentInstrument";
    private SeekBar sbVolume;
    private AudioManager audio;
    /**
     * Last music-stream volume index read from AudioManager; it is pushed into the seek bar so the
     * bar and the system volume agree.
     */
    private int current_volume;
    private static final String TAG = "PanFlute";
    /**
     * Sizes the walk over mKeyIds, the note id array, the SoundPool stream limit and the
     * key-to-sound map; it must equal the length of mKeyIds and the number of entries read from
     * the notes array.
     */
    private static final int NUM_KEYS = 10;
    private MediaPlayer loop;
    /**
     * One looping player per toggle; each is null whenever its track is not playing, which is
     * exactly what the matching stop method tests.
     */
    private MediaPlayer loop1,loop2,loop3,loop4,loop5,loop6,loop7,loop8,loop9,loop10;
    private int mp_id;
    private MediaPlayer mediaPlayer;
    private AdView adView;

    /**
     * Has a single constant, so the switch in getNoteRawResources has only one case.
     */
    public static enum Instrument
    {
        GLOCKENSPIEL
    };

    /**
     * Key view ids in the same order as the entries of the panflute_notes array, so index i pairs
     * a key with note i.
     */
    private final int mKeyIds[] = { R.id.key_c4, R.id.key_d4, R.id.key_e4, R.id.key_f4,
            R.id.key_g4, R.id.key_a4, R.id.key_b4, R.id.key_c5,
            R.id.key_d5, R.id.key_e5 };

    /**
     * Raw resource ids of the note sounds, filled by getNoteRawResources before loadMIDISounds
     * reads them.
     */
    private int[] mNoteResourceIds;
    /**
     * Maps a key view id to the sound id SoundPool returned for its note; it stays null until
     * loadMIDISounds runs, which the check at the end of onCreate relies on.
     */
    private Map<Integer, Integer> mKeyMidiMap = null;
    private Instrument mCurrInstru;
    private SoundPool mSoundPool;
    private RelativeLayout mParent;
    /**
     * Bounds of the key touched on ACTION_DOWN and of black keys overlapping it, all in the key's
     * parent coordinates; ACTION_MOVE tests the finger against these.
     */
    private Rect mRect, mNextBlackKeyRect, mPrevBlackKeyRect;
    /**
     * Typed array of note resources; getNoteRawResources recycles it, so it must not be read after
     * that call.
     */
    TypedArray mArr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panflute);

        // The ad is loaded once per creation; the same view is paused, resumed and destroyed in
        // the lifecycle callbacks below.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        ImageView btnGoHome = findViewById(R.id.button_go_home);

        btnGoHome.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // onBackPressed is overridden to stop every loop before the activity closes, so
                // leaving through this button also silences the tracks.
                onBackPressed();
                finish();
            }
        });

        LinearLayout layout = findViewById(R.id.linear_Layout);

        // Each tema value from 1 to 7 picks a fixed background colour; any other value leaves the
        // layout's own background untouched.
        if (MainActivity.tema == 1)
        {
            layout.setBackgroundColor(Color.parseColor("#000000"));
        } else if (MainActivity.tema == 2)
        {
            layout.setBackgroundColor(Color.parseColor("#2FFCEE"));
        } else if (MainActivity.tema == 3)
        {
            layout.setBackgroundColor(Color.parseColor("#1F4CFE"));
        } else if (MainActivity.tema == 4)
        {
            layout.setBackgroundColor(Color.parseColor("#B403EA"));
        } else if (MainActivity.tema == 5)
        {
            layout.setBackgroundColor(Color.parseColor("#F90E1D"));
        } else if (MainActivity.tema == 6)
        {
            layout.setBackgroundColor(Color.parseColor("#04C81B"));
        } else if (MainActivity.tema == 7)
        {
            layout.setBackgroundColor(Color.parseColor("#FF6A00"));
        }

        // Toggle n controls loop field n and raw track panflute_music_n; the ten listeners below
        // differ only in that index.
        final ToggleButton toogle1 = findViewById(R.id.toggleButton1);
        final ToggleButton toogle2 = findViewById(R.id.toggleButton2);
        final ToggleButton toogle3 = findViewById(R.id.toggleButton3);
        final ToggleButton toogle4 = findViewById(R.id.toggleButton4);
        final ToggleButton toogle5 = findViewById(R.id.toggleButton5);
        final ToggleButton toogle6 = findViewById(R.id.toggleButton6);
        final ToggleButton toogle7 = findViewById(R.id.toggleButton7);
        final ToggleButton toogle8 = findViewById(R.id.toggleButton8);
        final ToggleButton toogle9 = findViewById(R.id.toggleButton9);
        final ToggleButton toogle10 = findViewById(R.id.toggleButton10);

        toogle1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked means stop: the track is released and the button shows the start image
                // again.
                if (isChecked)
                {
                    stop1();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    // Unchecked starts a fresh player for track 1 and then stops the other nine,
                    // so only this loop is left playing. Only the other buttons' images are reset
                    // here; their checked state is not changed.
                    loop1 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_1);
                    loop1.setLooping(true);
                    loop1.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    // The button's own stop image is set last, after its loop is already running.
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }

        });

        toogle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop2();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    // A new player is created on every start because stop2 has released the
                    // previous one, and a released MediaPlayer cannot be started again.
                    loop2 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_2);
                    loop2.setLooping(true);
                    loop2.start();
                    stop1();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop3();
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop3 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_3);
                    loop3.setLooping(true);
                    loop3.start();
                    stop2();
                    stop1();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop4();
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop4 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_4);
                    loop4.setLooping(true);
                    loop4.start();
                    stop2();
                    stop3();
                    stop1();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop5();
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop5 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_5);
                    loop5.setLooping(true);
                    loop5.start();
                    stop2();
                    stop3();
                    stop4();
                    stop1();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop6();
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop6 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_6);
                    loop6.setLooping(true);
                    loop6.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop1();
                    stop7();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop7();
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop7 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_7);
                    loop7.setLooping(true);
                    loop7.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop1();
                    stop8();
                    stop9();
                    stop10();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop8();
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop8 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_8);
                    loop8.setLooping(true);
                    loop8.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop9();
                    stop10();
                    stop1();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop9();
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop9 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_9);
                    loop9.setLooping(true);
                    loop9.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop10();
                    stop1();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        toogle10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    stop10();
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                } else
                {
                    loop10 = MediaPlayer.create(PlayPanFlute.this, R.raw.panflute_music_10);
                    loop10.setLooping(true);
                    loop10.start();
                    stop2();
                    stop3();
                    stop4();
                    stop5();
                    stop6();
                    stop7();
                    stop8();
                    stop9();
                    stop1();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_start));
                    toogle10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_stop));
                }
            }
        });

        // The bar starts at the current music-stream volume, and setVolumeControlStream routes
        // hardware volume keys to that same stream while this screen is in front.
        sbVolume = findViewById(R.id.seekBar_volume);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        sbVolume.setProgress(current_volume);

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress is used directly as the stream volume index, and flag 0 shows no system
                // volume UI; for example progress 7 sets index 7. This also runs when onKeyDown
                // calls setProgress, because fromUser is not checked, and then writes the same
                // index back.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        mParent = findViewById(R.id.parent_view);

        // The only instrument; getNoteRawResources switches on it to pick the typed array.
        mCurrInstru = Instrument.GLOCKENSPIEL;

        // Must be allocated before getNoteRawResources writes into it.
        mNoteResourceIds = new int[NUM_KEYS];

        // Obtained here, then recycled and obtained again inside getNoteRawResources.
        mArr = getResources().obtainTypedArray(R.array.panflute_notes);
        getNoteRawResources();

        // Set touch listeners for each key
        ImageView key;
        // Every key shares one touch listener, which tells keys apart by view id.
        for (int i = 0; i < NUM_KEYS; i++)
        {
            key = findViewById(mKeyIds[i]);
            key.setOnTouchListener(mOnTouchListener);
        }

        // On a fresh instance the map is still null here, so the pool is built once per creation
        // and only after the note ids are known.
        if (mKeyMidiMap == null)
        {
            loadMIDISounds();
        }

    }
    @Override
    public void onClick(View v) {

    }


    /**
     * Get handles to note resources
     */
    private void getNoteRawResources()
    {

        // Recycles the array from onCreate and obtains it again for the current instrument; with
        // the single GLOCKENSPIEL case both come from the same resource.
        switch (mCurrInstru)
        {
            case GLOCKENSPIEL:
                mArr.recycle();
                mArr = getResources().obtainTypedArray(R.array.panflute_notes);
                break;
        }
        // Reads one raw id per key; getResourceId yields 0 for an entry that is not a resource
        // reference.
        for (int i = 0; i < NUM_KEYS; i++)
        {
            mNoteResourceIds[i] = mArr.getResourceId(i, 0);
        }
        // From here on the typed array is released, and later code works only from
        // mNoteResourceIds.
        mArr.recycle();
    }

    /**
     * Load the note sounds into the SoundPool and map each key id to its sound id.
     */
    private void loadMIDISounds()
    {

        // At most NUM_KEYS streams can sound together, so ten overlapping notes is the limit
        // before SoundPool drops one.
        mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);

        mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);

        for (int i = 0; i < NUM_KEYS; i++)
        {
            // load returns a sound id at once while decoding continues in the background; that id
            // is what the touch listener later passes to play.
            mKeyMidiMap.put(mKeyIds[i],
                    mSoundPool.load(this, mNoteResourceIds[i], 0));
        }
    }

    /**
     * Moves each key through press, slide and release. ACTION_DOWN plays the note and records
     * bounds. ACTION_MOVE hands the gesture to whatever key now lies under the finger. ACTION_UP
     * and ACTION_CANCEL restore the unpressed image.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {

                case MotionEvent.ACTION_DOWN:
                    // The logged position is relative to the touched key, not to the screen.
                    Log.i(TAG, "Action down at (" + event.getX() + "," + event.getY() + ")");

                    // Plays with volume 1.0 on both channels, priority 1, loop count 0 so the note
                    // sounds once, and normal rate. The map lookup finds an id because only views
                    // from mKeyIds get this listener.
                    mSoundPool.play(mKeyMidiMap.get(v.getId()), 1.0f, 1.0f, 1, 0, 1.0f);

                    // isWhiteKey is true for all ten ids in mKeyIds, so every key takes this first
                    // image.
                    if (isWhiteKey(v))
                    {
                        ((ImageView) v)
                                .setImageDrawable(getResources().getDrawable(R.drawable.pan_light1_pressed));
                    } else
                    {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(
                                R.drawable.pan_light2_pressed));
                    }

                    // getLeft and getTop are relative to the key's parent, so this rectangle lives
                    // in the parent's coordinate space.
                    mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    if (isWhiteKey(v))
                    {
                        // Both overlap lookups return 0 for every key, so the black-key rectangles
                        // end up null and only mRect decides in ACTION_MOVE.
                        final int nextBlackKeyResId = getOverlappingBlackKeyHigher(v);
                        View blackKey;
                        if (nextBlackKeyResId != 0)
                        {
                            blackKey = findViewById(nextBlackKeyResId);
                            mNextBlackKeyRect = new Rect(blackKey.getLeft(), blackKey.getTop(),
                                    blackKey.getRight(), blackKey.getBottom());

                        } else
                        {
                            mNextBlackKeyRect = null;
                        }
                        final int prevBlackKeyResId = getOverlappingBlackKeyLower(v);
                        if (prevBlackKeyResId != 0)
                        {
                            blackKey = findViewById(prevBlackKeyResId);
                            mPrevBlackKeyRect = new Rect(blackKey.getLeft(), blackKey.getTop(),
                                    blackKey.getRight(), blackKey.getBottom());

                        } else
                        {
                            mPrevBlackKeyRect = null;
                        }

                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The touch offset is added to the key's left and top to map it into the same
                    // space as mRect. Example: a key at left 200, top 0 with the finger at x 40, y
                    // 300 tests point (240, 300). While that point stays inside mRect the move is
                    // swallowed.
                    if (mRect.contains(
                            v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())
                            && !(isWhiteKey(v)
                            && mNextBlackKeyRect != null && mNextBlackKeyRect.contains(
                                    v.getLeft() + (int) event.getX(),
                                    v.getTop() + (int) event.getY()))
                            && !(isWhiteKey(v)
                            && mPrevBlackKeyRect != null && mPrevBlackKeyRect.contains(
                                    v.getLeft() + (int) event.getX(),
                                    v.getTop() + (int) event.getY())))
                    {
                        return true;
                    }
                    // Once the finger leaves the key, the key is sent a cancel, which the
                    // UP/CANCEL branch turns into the unpressed image.
                    MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0);

                    v.dispatchTouchEvent(up);
                    // Events from MotionEvent.obtain are recycled once dispatched so they go back
                    // to the pool.
                    up.recycle();

                    long downTime = SystemClock.uptimeMillis();
                    long eventTime = SystemClock.uptimeMillis();
                    // A synthetic down at the finger's position in that same space goes to the
                    // parent, which routes it to the child under that point, so sliding onto a
                    // neighbour key presses and plays it.
                    MotionEvent down = MotionEvent.obtain(downTime, eventTime,
                            MotionEvent.ACTION_DOWN, v.getLeft() + event.getX(),
                            v.getTop() + event.getY(), 0);
                    mParent.dispatchTouchEvent(down);
                    down.recycle();

                    break;
                case MotionEvent.ACTION_UP:
                // UP and CANCEL share one branch, so both a real release and the synthetic cancel
                // from a slide restore the image.
                case MotionEvent.ACTION_CANCEL:
                    if (isWhiteKey(v))
                    {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(
                                R.drawable.pan_light1_unpressed));
                    } else
                    {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(
                                R.drawable.pan_light_2_unpressed));
                    }
                    break;
            }
            // Every event is consumed so the key keeps receiving the rest of its gesture.
            return true;
        }
    };

    /**
     * Returns true exactly for the ten key ids listed and false for any other view.
     */
    private boolean isWhiteKey(View v)
    {
        boolean white = false;
        switch (v.getId())
        {

            case R.id.key_c4:
            case R.id.key_d4:
            case R.id.key_e4:
            case R.id.key_f4:
            case R.id.key_g4:
            case R.id.key_a4:
            case R.id.key_b4:
            case R.id.key_c5:
            case R.id.key_d5:
            case R.id.key_e5:

                white = true;
                break;
        }
        return white;
    }

    /**
     * With no cases in the switch this returns 0 for any view; the caller treats 0 as no
     * overlapping key.
     */
    private int getOverlappingBlackKeyHigher(View v)
    {
        int resId = 0;
        switch (v.getId())
        {


        }
        return resId;
    }

    /**
     * Same contract as getOverlappingBlackKeyHigher: 0 means none, and with no cases that is the
     * result for every view.
     */
    private int getOverlappingBlackKeyLower(View v)
    {
        int resId = 0;
        switch (v.getId())
        {
        }
        return resId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            // Raises the volume by one step, then reads the resulting index back so the bar shows
            // what the system actually applied.
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, current_volume, 0);
            sbVolume.setProgress(current_volume);
            // Returning true consumes the key, so the default handling does not adjust the volume
            // a second time.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, current_volume, 0);
            sbVolume.setProgress(current_volume);
            return true;
        }
        // Any other key keeps the default Activity handling.
        return super.onKeyDown(keyCode, event);

    }

    protected void playLoopOnce()
    {
        loop.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.release();
            }
        });
        loop.start();
    }
    @Override
    public void onBackPressed()
    {

        // Loops are stopped before super, which finishes the activity.
        stopAllLoops();

        super.onBackPressed();
    }
    /**
     * Each stop method does nothing for a null player, so this can run more than once, as it does
     * when back navigation is followed by onDestroy.
     */
    private void stopAllLoops()
    {
        stop1();
        stop2();
        stop3();
        stop4();
        stop5();
        stop6();
        stop7();
        stop8();
        stop9();
        stop10();
    }

    /**
     * Stops and releases track 1 and clears the field; the null check makes a second call do
     * nothing, and the toggle can create a new player later.
     */
    private void stop1()
    {
        if (loop1 != null)
        {
            loop1.stop();
            loop1.release();
            loop1 = null;

        }
    }

    private void stop2()
    {
        if (loop2 != null)
        {
            loop2.stop();
            loop2.release();
            loop2 = null;

        }
    }

    private void stop3()
    {
        if (loop3 != null)
        {
            loop3.stop();
            loop3.release();
            loop3 = null;

        }
    }

    private void stop4()
    {
        if (loop4 != null)
        {
            loop4.stop();
            loop4.release();
            loop4 = null;

        }
    }

    private void stop5()
    {
        if (loop5 != null)
        {
            loop5.stop();
            loop5.release();
            loop5 = null;

        }
    }

    private void stop6()
    {
        if (loop6 != null)
        {
            loop6.stop();
            loop6.release();
            loop6 = null;

        }
    }

    private void stop7()
    {
        if (loop7 != null)
        {
            loop7.stop();
            loop7.release();
            loop7 = null;

        }
    }

    private void stop8()
    {
        if (loop8 != null)
        {
            loop8.stop();
            loop8.release();
            loop8 = null;

        }
    }

    private void stop9()
    {
        if (loop9 != null)
        {
            loop9.stop();
            loop9.release();
            loop9 = null;

        }
    }

    private void stop10()
    {
        if (loop10 != null)
        {
            loop10.stop();
            loop10.release();
            loop10 = null;

        }
    }
    @Override
    public void onPause()
    {
        // The ad pauses before super.onPause and resumes after super.onResume, so it is inactive
        // for the whole time the activity is not in front.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void onDestroy()
    {
        // The ad view is destroyed before super.onDestroy. The null checks cover the case where it
        // was never found in the layout. The loops and the SoundPool are released too, so nothing
        // keeps playing once the activity is gone, for example after a rotation.
        if (adView != null)
        {
            adView.destroy();
        }
        stopAllLoops();
        mSoundPool.release();
        super.onDestroy();
    }
}
