/*
 * Starts a round and checks that each image is loaded once however many entities draw it, that
 * quitting deletes every loaded texture, and that the pickup and attach sounds play only while
 * sound is on.
 */
package com.zalvevel.game;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.zalvevel.game.components.AnchorTagComponent;
import com.zalvevel.game.components.RenderingComponent;
import com.zalvevel.game.components.RightAnchorTagComponent;
import com.zalvevel.game.components.StarTagComponent;

import org.junit.Test;

/**
 * The round's images through LazyTextureLoader, and its sounds through SoundEffectService.
 */
public class LazyTextureLoaderTest extends GameTestBase {

    @Test
    public void startDrawsTheRoundLoadingEachImageOnceAndQuittingDisposesThem() {
        // Empties the recorded texture handles so the counts below cover only what Start loads.
        textures.clear();
        click("Start");
        assertEquals(2, entities(AnchorTagComponent.class).size());
        assertEquals(10, entities(StarTagComponent.class).size());
        // The anchor, rocket and star images, however many entities use them.
        assertEquals(3, textures.size);
        for (int texture : textures.toArray()) {
            // Binding each handle shows that every loaded image is actually drawn.
            verify(gl, atLeastOnce()).glBindTexture(GL20.GL_TEXTURE_2D, texture);
        }
        // The rocket starts turned a quarter turn, HALF_PI radians.
        assertEquals(MathUtils.HALF_PI, rocket().getComponent(RenderingComponent.class).rotationAngleRad, 0.0001f);

        // Further frames must load nothing new, since the loader reuses the textures it already
        // has.
        frames(5);
        assertEquals(3, textures.size);
        game.dispose();
        for (int texture : textures.toArray()) {
            // verify without a count expects exactly one call, so each texture is deleted once.
            verify(gl).glDeleteTexture(texture);
        }
    }

    @Test
    public void pickupAndAttachPlayTheirSoundsOnlyWhileSoundIsOn() {
        click("Start");
        game.setSoundOn(false);
        takeStar();
        tap(RightAnchorTagComponent.class);
        verify(sounds.get("sounds/pickup.mp3"), never()).play(anyFloat());
        verify(sounds.get("sounds/attach.wav"), never()).play(anyFloat());

        game.setSoundOn(true);
        takeStar();
        tap(RightAnchorTagComponent.class);
        // Exactly one call each, so the muted pickup and attach played nothing.
        verify(sounds.get("sounds/pickup.mp3")).play(1f);
        verify(sounds.get("sounds/attach.wav")).play(1f);
    }
}
