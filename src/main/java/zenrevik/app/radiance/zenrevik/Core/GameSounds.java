/*
 * Plays one-shot effects and a single looping background track from raw resources, all through
 * static methods and state. Each effect gets its own MediaPlayer, which releases itself when it
 * finishes. The music player is kept in a static field so later calls can pause, resume, stop or
 * change its volume. Effects play only when both the stored sounds setting and the in-memory
 * enabled flag are on. Music always starts, and the stored musics setting only decides whether it
 * is muted.
 */
package zenrevik.app.radiance.zenrevik.Core;

import android.content.Context;
import android.media.MediaPlayer;

import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Enums.MusicKind;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.R;

public class GameSounds  {

    /**
     * Shared by all music methods; null until the first playMusic call with MENU or GAME.
     */
    private static MediaPlayer mMusicPlayer;
    /**
     * Starts false, so no effect plays until setSoundEnabled(true) has been called.
     */
    private static boolean mSoundEnabled;

    public static void playSound(Context context, SoundKind soundKind) {

        // Boolean.valueOf is true only for the text true, in any case; a null or any other stored
        // value counts as off.
        if (Boolean.valueOf(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getValue(Constants.CONFIGURATION_SOUNDS)) && mSoundEnabled) {

            // Each kind maps to one raw resource. A new player per call lets effects overlap, and
            // its completion listener frees it afterwards.
            if (soundKind == SoundKind.CLICK) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.click);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.GO) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.go);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.COUNTDOWN) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.countdown);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.GOOD_ANSWER) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.good_answer);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.DUPLICATE_ANSWER) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.duplicate_answer);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.BAD_ANSWER) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.bad_answer);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.LOSS) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.loss);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.WIN) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.win);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.END_GAME) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.end_game);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.BEFORE_TIME_OUT) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.before_time_out);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.TIME_OUT) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.time_out);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.NO_DIAMOND) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.no_diamond);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.SHOW_DIALOG) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.show_dialog);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }

            if (soundKind == SoundKind.HIDE_DIALOG) {
                MediaPlayer sound = MediaPlayer.create(context, R.raw.hide_dialog);
                sound.setOnCompletionListener(onCompletionListenerEvent());
                sound.start();
            }
        }
    }

    /**
     * Starting a track first stops and releases the current player, so only one music loop runs
     * at a time.
     */
    public static void playMusic(Context context, MusicKind musicKind) {

        if (musicKind == MusicKind.MENU) {

            if (mMusicPlayer != null) {
                mMusicPlayer.stop();
                mMusicPlayer.release();
            }

            mMusicPlayer = MediaPlayer.create(context, R.raw.music_menu);
            mMusicPlayer.setLooping(true);
            mMusicPlayer.start();
        }

        if (musicKind == MusicKind.GAME) {

            if (mMusicPlayer != null) {
                mMusicPlayer.stop();
                mMusicPlayer.release();
            }

            mMusicPlayer = MediaPlayer.create(context, R.raw.music_game);
            mMusicPlayer.setLooping(true);
            mMusicPlayer.start();
        }

        // Music is started even when the setting is off, just at zero volume, so updateMusicVolume
        // can later unmute it without restarting the track.
        if (!Boolean.valueOf(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getValue(Constants.CONFIGURATION_MUSICS))) {
            mMusicPlayer.setVolume(0, 0);
        }
        else {
            mMusicPlayer.setVolume(1, 1);
        }
    }

    /**
     * Stops without releasing or clearing the player, so the null checks in the other methods
     * still see it.
     */
    public static void stopMusic() {
        if (mMusicPlayer != null)
            mMusicPlayer.stop();
    }

    public static void pauseMusic() {
        if (mMusicPlayer != null)
            mMusicPlayer.pause();
    }

    /**
     * The isPlaying check makes a call on a track that is already playing do nothing.
     */
    public static void resumeMusic() {
        if (mMusicPlayer != null && !mMusicPlayer.isPlaying())
            mMusicPlayer.start();
    }

    /**
     * Re-reads the musics setting and applies full or zero volume to the current track; does
     * nothing before the first track exists.
     */
    public static void updateMusicVolume() {
        if (mMusicPlayer != null) {
            if (!Boolean.valueOf(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getValue(Constants.CONFIGURATION_MUSICS))) {
                mMusicPlayer.setVolume(0, 0);
            } else {
                mMusicPlayer.setVolume(1, 1);
            }
        }
    }

    public static boolean isPlayingMusic() {
        return mMusicPlayer.isPlaying();
    }

    public static void setSoundEnabled(boolean enabled) {
        mSoundEnabled = enabled;
    }

    /**
     * Gives each effect its own listener, which stops and releases that effect's player when
     * playback completes, freeing its native resources.
     */
    private static MediaPlayer.OnCompletionListener onCompletionListenerEvent() {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        };
    }
}
