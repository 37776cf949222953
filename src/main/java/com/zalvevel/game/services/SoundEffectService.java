/*
 * Loads the pick-up and attach sounds through a replaceable SoundLoader and plays them at the
 * current volume while the on flag is set. load must run before any play or dispose call, because
 * the Sound fields start null. A loader set with setSoundLoader only takes effect if it is set
 * before load.
 */
package com.zalvevel.game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundEffectService implements Disposable {

    private Sound pickUpSound;
    private Sound attachSound;
    /**
     * The default loader reads the sound files as internal assets through Gdx.audio.
     */
    private SoundLoader soundLoader = new GdxSoundLoader();
    private float volume = 1f;
    private boolean on = true;


    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void load() {
        pickUpSound = soundLoader.load("sounds/pickup.mp3");
        attachSound = soundLoader.load("sounds/attach.wav");
    }


    @Override
    public void dispose() {
        pickUpSound.dispose();
        attachSound.dispose();
    }

    public void playPickUpSound() {
        playSound(pickUpSound);
    }

    public void playAttachSound() {
        playSound(attachSound);
    }

    public SoundLoader getSoundLoader() {
        return soundLoader;
    }

    public void setSoundLoader(SoundLoader soundLoader) {
        this.soundLoader = soundLoader;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    private void playSound(Sound sound) {
        if (on) {
            // Volume is read on each play, so a change affects only sounds started afterwards;
            // when the flag is off, nothing plays.
            sound.play(volume);
        }
    }

    /**
     * Lets callers provide sounds from a source other than Gdx.audio by passing another loader to
     * setSoundLoader.
     */
    public static interface SoundLoader {
        Sound load(String name);
    }

    private static class GdxSoundLoader implements SoundLoader {

        @Override
        public Sound load(String path) {
            return Gdx.audio.newSound(Gdx.files.internal(path));
        }
    }
}
