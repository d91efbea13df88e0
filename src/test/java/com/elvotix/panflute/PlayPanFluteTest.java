/*
 * Robolectric tests of the pan flute screen. Touches on the parent view must play and light the
 * key under the finger, the toggle buttons must run one looping MediaPlayer at a time, and the
 * seek bar and volume keys must keep the music stream volume in step. Before each test the music
 * volume is set to 7 and a fresh PlayPanFlute is built, so volume checks start from 7. The private
 * fields mSoundPool and loop1 to loop10 are read by reflection by name, so renaming them breaks
 * these tests.
 */
package com.elvotix.panflute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayPanFluteTest
{
    /**
     * KEYS and NOTES are parallel: index i of each names the same pitch, and the key test pairs
     * them by index, so both must keep the same length and order.
     */
    private static final int[] KEYS = { R.id.key_c4, R.id.key_d4, R.id.key_e4, R.id.key_f4,
            R.id.key_g4, R.id.key_a4, R.id.key_b4, R.id.key_c5, R.id.key_d5, R.id.key_e5 };
    private static final int[] NOTES = { R.raw.note_c4, R.raw.note_d4, R.raw.note_e4,
            R.raw.note_f4, R.raw.note_g4, R.raw.note_a4, R.raw.note_b4, R.raw.note_c5,
            R.raw.note_d5, R.raw.note_e5 };

    private AudioManager audio;
    private PlayPanFlute flute;

    @Before
    public void openScreen()
    {
        // The host's part: Robolectric's MediaPlayer needs to be told what the media is.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(2000, 0));
        audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is the baseline the seek bar and volume-key tests expect, and it is set before
        // the activity is built so the screen finds it in place during setup.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        flute = Robolectric.buildActivity(PlayPanFlute.class).setup().get();
    }

    private int musicVolume()
    {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private SeekBar seekBar()
    {
        return (SeekBar) flute.findViewById(R.id.seekBar_volume);
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, so images
     * are compared by id rather than by pixels.
     */
    private static int shownResource(Drawable drawable)
    {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int keyImage(int keyId)
    {
        return shownResource(((ImageView) flute.findViewById(keyId)).getDrawable());
    }

    /**
     * The SoundPool shadow remembers every resource id ever played, so this stays true after a
     * note has played once, not only while it sounds.
     */
    private boolean played(int note)
    {
        SoundPool pool = ReflectionHelpers.getField(flute, "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(note);
    }

    /**
     * Builds a single-pointer event at the centre of key, using the key's left and top, which are
     * relative to its own parent. It dispatches the event to view, so the screen itself must find
     * the key from the position, and the event is recycled after dispatch.
     */
    private static void touch(View view, int action, View key)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, key.getLeft() + key.getWidth() / 2f,
                key.getTop() + key.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Clicks a toggle, then reads the named private MediaPlayer field, which must hold the player
     * that this click started.
     */
    private MediaPlayer startLoop(int toggleId, String loopField)
    {
        flute.findViewById(toggleId).performClick();
        return ReflectionHelpers.getField(flute, loopField);
    }

    @Test
    public void seekBarStartsAtMusicVolume()
    {
        assertEquals(7, seekBar().getProgress());
        // The maximum must equal the stream's maximum, so each step of the seek bar is one volume
        // step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar().getMax());
    }

    @Test
    public void eachKeyPlaysItsOwnNoteAndLights()
    {
        View parent = flute.findViewById(R.id.parent_view);
        for (int i = 0; i < KEYS.length; i++)
        {
            View key = flute.findViewById(KEYS[i]);
            // Touches go to the parent, not to the key, so this covers the screen's own lookup
            // from coordinates.
            touch(parent, MotionEvent.ACTION_DOWN, key);
            assertTrue("note " + i, played(NOTES[i]));
            assertEquals(R.drawable.pan_light1_pressed, keyImage(KEYS[i]));
            touch(parent, MotionEvent.ACTION_UP, key);
            assertEquals(R.drawable.pan_light1_unpressed, keyImage(KEYS[i]));
        }
    }

    @Test
    public void slidingOntoNeighbourReleasesFirstAndPlaysNeighbour()
    {
        View parent = flute.findViewById(R.id.parent_view);
        touch(parent, MotionEvent.ACTION_DOWN, flute.findViewById(R.id.key_c4));
        // Checked first because played() is cumulative: only the later move may account for D4
        // having played.
        assertFalse(played(R.raw.note_d4));

        // A move with no up in between must release C4 and press D4.
        touch(parent, MotionEvent.ACTION_MOVE, flute.findViewById(R.id.key_d4));

        assertEquals(R.drawable.pan_light1_unpressed, keyImage(R.id.key_c4));
        assertEquals(R.drawable.pan_light1_pressed, keyImage(R.id.key_d4));
        assertTrue(played(R.raw.note_d4));
    }

    @Test
    public void togglesPlayOneLoopAtATime()
    {
        MediaPlayer first = startLoop(R.id.toggleButton1, "loop1");
        assertEquals(State.STARTED, shadowOf(first).getState());
        assertTrue(first.isLooping());
        assertEquals(R.drawable.button_stop,
                shownResource(flute.findViewById(R.id.toggleButton1).getBackground()));

        MediaPlayer tenth = startLoop(R.id.toggleButton10, "loop10");
        // Starting the tenth loop must release the first player, which puts it in the END state,
        // not merely pause it, and must reset the first toggle's image.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(State.STARTED, shadowOf(tenth).getState());
        assertEquals(R.drawable.button_start,
                shownResource(flute.findViewById(R.id.toggleButton1).getBackground()));

        // A second click on the running toggle stops and releases its own loop.
        flute.findViewById(R.id.toggleButton10).performClick();
        assertEquals(State.END, shadowOf(tenth).getState());
        assertEquals(R.drawable.button_start,
                shownResource(flute.findViewById(R.id.toggleButton10).getBackground()));
    }

    @Test
    public void seekBarSetsMusicVolume()
    {
        seekBar().setProgress(3);
        assertEquals(3, musicVolume());
    }

    @Test
    public void volumeKeysChangeVolumeAndSeekBarFollows()
    {
        // From the baseline of 7, one volume-up step gives 8, and the seek bar must follow without
        // being touched.
        flute.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(8, musicVolume());
        assertEquals(8, seekBar().getProgress());

        flute.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(7, musicVolume());
        assertEquals(7, seekBar().getProgress());

        // Keys other than the volume keys must return false, so they go on to default handling,
        // and must leave the volume alone.
        assertFalse(flute.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(7, musicVolume());
    }

    @Test
    public void homeAndBackReleaseLoopsAndLeave()
    {
        MediaPlayer loop = startLoop(R.id.toggleButton3, "loop3");
        flute.findViewById(R.id.button_go_home).performClick();
        assertEquals(State.END, shadowOf(loop).getState());
        assertTrue(flute.isFinishing());

        // A new screen is built because the first one is finishing, and back is sent as a down
        // then an up, as a real press would be.
        flute = Robolectric.buildActivity(PlayPanFlute.class).setup().get();
        loop = startLoop(R.id.toggleButton5, "loop5");
        flute.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        flute.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(State.END, shadowOf(loop).getState());
        assertTrue(flute.isFinishing());
    }

    @Test
    public void destroyReleasesLoopAndNotes()
    {
        ActivityController<PlayPanFlute> controller = Robolectric.buildActivity(PlayPanFlute.class)
                .setup();
        flute = controller.get();
        MediaPlayer loop = startLoop(R.id.toggleButton2, "loop2");
        SoundPool pool = ReflectionHelpers.getField(flute, "mSoundPool");

        // The screen goes through pause and stop before destroy, as the system would run them, and
        // everything must be released by the end of destroy.
        controller.pause().stop().destroy();

        assertEquals(State.END, shadowOf(loop).getState());
        // SoundPool has no public released flag, so the private mState field is compared with the
        // framework's released player state.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
                (int) ReflectionHelpers.getField(pool, "mState"));
    }
}
