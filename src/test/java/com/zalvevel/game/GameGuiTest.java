/*
 * Checks the GameGui HUD inside a running game: the top bar after a star and a clock change,
 * pausing by Escape or by the application's pause, the sound box, Retry and Exit. Buttons are
 * pressed with click, which touches their middle through the stage. assertFreshRound sets out what
 * a round looks like just after it starts, and both the Retry path and the Exit-then-Start path
 * must lead to it.
 */
package com.zalvevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.zalvevel.game.components.AttachedAnchorComponent;
import com.zalvevel.game.components.LeftAnchorTagComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.RightAnchorTagComponent;
import com.zalvevel.game.components.StarTagComponent;
import com.zalvevel.game.screens.MainMenuScreen;

import org.junit.Test;

public class GameGuiTest extends GameTestBase {

    @Test
    public void topBarFollowsTheScoreTheClockAndTheCombo() {
        click("Start");
        assertTrue(shown("Score: 0") && shown("Time: 60") && shown("x1 "));
        takeStar();
        timer().timeLeft = 42.5f;
        frames(60);
        assertTrue(shown("Score: 1") && shown("Time: 42") && shown("x2 "));
        // Together with the earlier x2 check, a fall of 0.2 over about a second (takeStar plus 60
        // frames) fits a combo window of about five seconds.
        assertEquals(0.8f, find(ProgressBar.class, null).getValue(), 0.01f);
    }

    @Test
    public void pauseStopsTheGameAndKeepsTapsFromTheAnchors() {
        click("Start");
        tap(LeftAnchorTagComponent.class);
        tap(LeftAnchorTagComponent.class);
        key(Input.Keys.ESCAPE);
        // Paused must still show after Escape and then the application's own pause.
        game.pause();
        assertTrue(shown("Paused"));
        Vector2 rocketPosition = position(rocket()).cpy();
        float timeLeft = timer().timeLeft;
        // While paused, a tap on an anchor does not hook the rocket, and 10 frames move neither
        // the rocket nor the clock.
        tap(RightAnchorTagComponent.class);
        frames(10);
        assertEquals(rocketPosition, position(rocket()));
        assertEquals(timeLeft, timer().timeLeft, 0);
        assertNull(rocket().getComponent(AttachedAnchorComponent.class));

        CheckBox sound = find(CheckBox.class, null);
        // showPauseMenu sets the box from the controller, so this reads the game's sound flag, and
        // clicking it turns the flag off.
        assertTrue(sound.isChecked());
        click(sound);
        assertFalse(game.isSoundOn());

        click("Resume");
        assertFalse(shown("Paused"));
        assertNotEquals(rocketPosition, position(rocket()));

        // This time the application's pause opens the menu, Escape closes it, and taps reach the
        // anchors again.
        game.pause();
        assertTrue(shown("Paused"));
        key(Input.Keys.ESCAPE);
        assertFalse(shown("Paused"));
        tap(RightAnchorTagComponent.class);
        assertTrue(rocket().getComponent(AttachedAnchorComponent.class) != null);
    }

    @Test
    public void retryStartsAFreshRoundAndTellsANewBest() {
        click("Start");
        // Setting the clock to 0 ends the round within two frames; with nothing stored yet, the
        // dialog shows a best of 0.
        timer().timeLeft = 0;
        frames(2);
        assertTrue(shown("Best: 0"));
        click("Retry");
        takeStar();
        timer().timeLeft = 0;
        frames(2);
        // Here the round scores 1, above the stored best of 0, so the dialog reads New best.
        assertTrue(shown("New best! Previous best: 0"));

        click("Retry");
        assertFalse(shown("Game Over"));
        assertFreshRound();
    }

    @Test
    public void exitFromThePauseMenuOrTheGameOverDialogGoesToTheMenu() {
        click("Start");
        takeStar();
        key(Input.Keys.ESCAPE);
        click("Exit");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        click("Start");
        assertFalse(shown("Paused"));
        assertFreshRound();

        timer().timeLeft = 0;
        frames(2);
        click("Exit");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        click("Start");
        assertFalse(shown("Game Over"));
        assertFreshRound();
    }

    /**
     * Expected state just after a round starts: no score, about 60.9 s left, ten stars, and the
     * rocket near y 0 flying up at 100.
     */
    private void assertFreshRound() {
        assertEquals(0, score());
        assertEquals(60.9f, timer().timeLeft, 0.05f);
        assertEquals(10, entities(StarTagComponent.class).size());
        assertTrue(position(rocket()).y < 2);
        assertEquals(100, rocket().getComponent(LinearVelocityComponent.class).linearVelocity.y, 0.01f);
    }
}
