/*
 * Plays whole rounds through GameTestBase. Each test clicks Start, taps anchors at the screen
 * points the game camera maps them to, runs frames and reads entities and screen fields back. At
 * 1/60 s a frame, frames(60) is one second of game time. Besides the anchor hint and hooking, the
 * tests check stars, combo and speed, the screen borders and comets.
 */
package com.zalvevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zalvevel.game.components.AttachedAnchorComponent;
import com.zalvevel.game.components.ColorComponent;
import com.zalvevel.game.components.CometTagComponent;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.IndicatorTagComponent;
import com.zalvevel.game.components.LeftAnchorTagComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.RenderableTextComponent;
import com.zalvevel.game.components.RightAnchorTagComponent;
import com.zalvevel.game.components.ScoreIndicatorTagComponent;
import com.zalvevel.game.components.StoppedComponent;
import com.zalvevel.game.domain.Rocket;
import com.zalvevel.game.factories.TimePickupFactory;
import com.zalvevel.game.screens.GameScreen;
import com.zalvevel.game.services.ComboService;
import com.zalvevel.game.services.HighScoreService;

import org.junit.Test;

/**
 * Taps on the anchors, with screen coordinates, and the play that they start.
 */
public class ClickableRectangleSystemTest extends GameTestBase {

    @Test
    public void hintAsksForTheRightThenTheLeftAnchorAndIgnoresMisses() {
        click("Start");
        assertHintUnder(RightAnchorTagComponent.class);
        // After 70 frames, a little over a second, the rocket must be stopped and waiting for the
        // hinted tap.
        frames(70);
        assertTrue(rocket().getComponent(StoppedComponent.class) != null);

        // The anchors' touch targets are 100 x 100, centred on them.
        tap(position(entities(RightAnchorTagComponent.class).first()).cpy().add(55, 0));
        // The tap 55 units right of the centre falls outside the 50-unit half-width, so it misses
        // and the hint stays on the right anchor.
        assertHintUnder(RightAnchorTagComponent.class);
        // A hit on the right anchor moves the hint to the left anchor and lifts the stop.
        tap(RightAnchorTagComponent.class);
        assertHintUnder(LeftAnchorTagComponent.class);
        assertNull(rocket().getComponent(StoppedComponent.class));
        // The first left tap keeps the hint on the left anchor; only the second one clears every
        // indicator.
        tap(LeftAnchorTagComponent.class);
        assertHintUnder(LeftAnchorTagComponent.class);
        tap(LeftAnchorTagComponent.class);
        assertEquals(0, entities(IndicatorTagComponent.class).size());
    }

    /**
     * Tapping the left anchor while the hint points right removes the indicator at once, and 70
     * frames later the rocket is still not stopped.
     */
    @Test
    public void tapOutOfTurnEndsTheHintAtOnce() {
        click("Start");
        frames(70);
        tap(LeftAnchorTagComponent.class);
        assertEquals(0, entities(IndicatorTagComponent.class).size());
        frames(70);
        assertNull(rocket().getComponent(StoppedComponent.class));
    }

    @Test
    public void tappingAnAnchorHooksTheRocketAndTappingAgainLetsItGo() {
        click("Start");
        Entity left = entities(LeftAnchorTagComponent.class).first();
        // An offset of (-45, 45) lies inside the 100 x 100 target near its corner, so the tap
        // still hooks the left anchor.
        tap(position(left).cpy().add(-45, 45));
        assertSame(left, rocket().getComponent(AttachedAnchorComponent.class).anchor);

        frames(2);
        // Checked on the GL mock: once the rocket is hooked, at least one GL_LINES draw of two
        // vertices happens.
        verify(gl, atLeastOnce()).glDrawArrays(eq(GL20.GL_LINES), anyInt(), eq(2));
        assertEquals(position(left), rocket().getComponent(ConstantCircularMotionComponent.class).center);
        float radius = position(rocket()).dst(position(left));
        frames(30);
        // While hooked, the rocket circles the anchor, so after 30 frames its distance to the
        // anchor stays within 0.01 of the starting radius.
        assertEquals(radius, position(rocket()).dst(position(left)), 0.01f);

        tap(LeftAnchorTagComponent.class);
        assertNull(rocket().getComponent(AttachedAnchorComponent.class));
        assertNull(rocket().getComponent(ConstantCircularMotionComponent.class));
        // Letting go leaves the rocket flying straight at speed 100.
        assertEquals(100, rocket().getComponent(LinearVelocityComponent.class).linearVelocity.len(), 0.01f);
        tap(RightAnchorTagComponent.class);
        assertSame(entities(RightAnchorTagComponent.class).first(), rocket().getComponent(AttachedAnchorComponent.class).anchor);

        // A separate Rocket reset onto the same entity can hook it to an anchor directly, without
        // a tap.
        Rocket hook = new Rocket();
        hook.reset(rocket());
        hook.resetToStartState();
        hook.attachToAnchor(left);
        assertSame(left, rocket().getComponent(AttachedAnchorComponent.class).anchor);
    }

    @Test
    public void starsScoreTheComboWhichRaisesTheSpeedAndFallsBackByTwo() {
        click("Start");
        takeStar();
        takeStar();
        takeStar();
        // Each star scores the multiplier in force when it is taken: 1, 2 and then 3 make 6, and
        // the multiplier ends at 4.
        assertEquals(1 + 2 + 3, score());
        Entity indicator = entities(ScoreIndicatorTagComponent.class).get(2);
        assertEquals("+3", indicator.getComponent(RenderableTextComponent.class).text);
        assertEquals(4, combo().getMultiplier());
        frames(1);
        // The asserted speeds fit 100 plus 10 for each step above 1: 130 at multiplier 4 and,
        // further down, 110 at multiplier 2.
        assertEquals(130, speed(), 0.01f);

        float y = position(indicator).y;
        frames(60);
        // Within a second, the third score indicator has risen and started to fade.
        assertTrue(position(indicator).y > y);
        assertTrue(indicator.getComponent(ColorComponent.class).color.a < 1);
        // After 306 frames in all, about 5.1 s, the multiplier has fallen from 4 to 2 and every
        // score indicator is gone.
        frames(245);
        assertEquals(2, combo().getMultiplier());
        assertEquals(110, speed(), 0.01f);
        assertEquals(0, entities(ScoreIndicatorTagComponent.class).size());
    }

    @Test
    public void rocketLeavingTheBordersUnhookedComesBackToTheCentreFlyingUp() {
        click("Start");
        takeStar();
        // With a star taken, moving the rocket up to y 500 makes the camera follow it above y 50
        // within 30 frames.
        position(rocket()).set(0, 500);
        frames(30);
        OrthographicCamera camera = field(gameScreen(), "camera");
        assertTrue(camera.position.y > 50);

        position(rocket()).set(0, 700);
        // At y 700 while unhooked, one frame puts the rocket back at x 0 with y under 2, flying
        // straight up (angle pi/2), and resets the multiplier to 1.
        frames(1);
        assertEquals(0, position(rocket()).x, 0.01f);
        assertTrue(position(rocket()).y < 2);
        assertEquals(MathUtils.HALF_PI, rocket().getComponent(LinearVelocityComponent.class).linearVelocity.angleRad(), 0.0001f);
        assertEquals(1, combo().getMultiplier());

        // Once the rocket is hooked, the same move to y 700 is left alone.
        tap(RightAnchorTagComponent.class);
        position(rocket()).set(0, 700);
        frames(1);
        assertTrue(position(rocket()).y > 600);
    }

    @Test
    public void cometsCrossFromBothSidesAndSendTheRocketBack() {
        // A height of 1001 and 3600 comets a minute, which is 60 a second or one per 1/60 s frame,
        // so 20 frames are expected to bring comets from both sides.
        StarFlyer.GameConfig gameConfig = new StarFlyer.GameConfig(StarFlyer.VIEW_PORT_WIDTH, 1001);
        gameConfig.setSpawnComets(true);
        gameConfig.setCometsPerMinute(3600);
        Skin skin = field(game, "skin");
        GameScreen screen = new GameScreen(skin, gameConfig, game, new HighScoreService());
        game.setScreen(screen);
        frames(20);
        boolean fromLeft = false;
        boolean fromRight = false;
        for (Entity comet : entities(CometTagComponent.class)) {
            float velocity = comet.getComponent(LinearVelocityComponent.class).linearVelocity.x;
            // A comet counts as coming from the left when it is left of x 0 and moving right; the
            // right side is the mirror case.
            fromLeft |= velocity > 0 && position(comet).x < 0;
            fromRight |= velocity < 0 && position(comet).x > 0;
        }
        assertTrue(fromLeft && fromRight);

        // With the multiplier raised, a comet placed on the rocket sends the rocket back within 2
        // units of the origin and resets the multiplier to 1.
        combo().increaseMultiplier(3);
        position(rocket()).set(100, 200);
        position(entities(CometTagComponent.class).first()).set(100, 200);
        frames(1);
        assertTrue(position(rocket()).len() < 2);
        assertEquals(1, combo().getMultiplier());

        Entity comet = entities(CometTagComponent.class).first();
        position(comet).set(1000, 0);
        // The pickup comes from the screen's private factory, read through field.
        Entity pickup = ((TimePickupFactory) field(screen, "rightTimePickupFactory")).create();
        engine().addEntity(pickup);
        position(pickup).set(0, -1000);
        frames(1);
        // After one frame, the comet at x 1000 and the pickup at y -1000 are both gone from the
        // engine.
        assertFalse(engine().getEntities().contains(comet, true));
        assertFalse(engine().getEntities().contains(pickup, true));
    }

    private void assertHintUnder(Class<? extends Component> anchor) {
        // Exactly one indicator, horizontally within 0.01 of the given anchor's first entity.
        assertEquals(1, entities(IndicatorTagComponent.class).size());
        assertEquals(position(entities(anchor).first()).x, position(entities(IndicatorTagComponent.class).first()).x, 0.01f);
    }

    private ComboService combo() {
        // Read by reflection from the game screen that gameScreen() picks.
        return field(gameScreen(), "comboService");
    }

    private float speed() {
        return rocket().getComponent(LinearVelocityComponent.class).linearVelocity.len();
    }
}
