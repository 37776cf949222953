/*
 * Covers the round clock: it holds while the opening hint waits, the round ends in a Game Over
 * dialog when it runs out, and the last star of a set and time pickups add time, capped at 61
 * seconds.
 */
package com.zalvevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalvevel.game.components.LeftAnchorTagComponent;
import com.zalvevel.game.components.StarTagComponent;
import com.zalvevel.game.components.TimePickupTagComponent;
import com.zalvevel.game.factories.TimePickupFactory;
import com.zalvevel.game.screens.MainMenuScreen;
import com.zalvevel.game.services.HighScoreService;

import org.junit.Test;

public class TimerSystemTest extends GameTestBase {

    @Test
    public void clockStandsWhileTheHintWaitsAndRunsOnceItIsDone() {
        click("Start");
        // Sixty frames pass without the clock moving from its starting 60.9.
        frames(60);
        assertEquals(60.9f, timer().timeLeft, 0.0001f);
        // A tap out of turn ends the hint.
        tap(LeftAnchorTagComponent.class);
        // Once the hint is gone, these 59 frames take one second off.
        frames(59);
        assertEquals(59.9f, timer().timeLeft, 0.001f);
    }

    @Test
    public void roundEndsWhenTheClockReachesZero() {
        // The restarted game reads this stored best of 3, and the dialog shows it as Best.
        new HighScoreService().addHighScore(1, 3);
        restartGame();
        click("Start");
        tap(LeftAnchorTagComponent.class);
        takeStar();
        // Just above zero, so the next frames run the clock out.
        timer().timeLeft = 0.01f;
        frames(2);

        Group dialog = find(Label.class, "Game Over").getParent();
        assertNotNull(find(dialog, Label.class, "Score: 1"));
        assertNotNull(find(dialog, Label.class, "Best: 3"));
        assertTrue(Gdx.app.getPreferences("StarFlyer").getString("HighScores").contains("score:1"));
        // A copy of the position at Game Over; ten more frames must not move the rocket.
        Vector2 rocketPosition = position(rocket()).cpy();
        frames(10);
        assertEquals(rocketPosition, position(rocket()));
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        click("High Scores");
        assertTrue(shown("1"));
    }

    @Test
    public void lastStarOfASetAndTimePickupsAddTimeUpTo61() {
        click("Start");
        // From 30, the last star adds 20 to reach 50 and spawns a new set of ten; the next last
        // star would give 70, capped at 61.
        timer().timeLeft = 30;
        takeLastStar();
        assertEquals(10, entities(StarTagComponent.class).size());
        assertEquals(50, timer().timeLeft, 0.0001f);
        takeLastStar();
        assertEquals(61, timer().timeLeft, 0.0001f);

        TimePickupFactory factory = field(gameScreen(), "leftTimePickupFactory");
        Entity pickup = factory.create();
        engine().addEntity(pickup);
        timer().timeLeft = 40;
        // Placing the pickup on the rocket makes the next frame collect it: 40 + 15 = 55, then 55
        // + 15 = 70, capped at 61.
        position(pickup).set(position(rocket()));
        frames(1);
        assertEquals(55, timer().timeLeft, 0.0001f);
        assertEquals(0, entities(TimePickupTagComponent.class).size());
        pickup = factory.create();
        engine().addEntity(pickup);
        position(pickup).set(position(rocket()));
        frames(1);
        assertEquals(61, timer().timeLeft, 0.0001f);
    }

    private void takeLastStar() {
        ImmutableArray<Entity> stars = entities(StarTagComponent.class);
        // Stars are removed directly, so they score nothing; the loop ends only because stars
        // shrinks as the engine drops each entity.
        while (stars.size() > 1) {
            engine().removeEntity(stars.first());
        }
        takeStar();
    }
}
