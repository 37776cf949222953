/*
 * Runs the opening tutorial as a state machine over the Ashley engine. onBegin points at the right
 * anchor, schedules the rockets to stop after one second and pauses TimerSystem. Each onTap
 * removes the indicators and StoppedComponent, then goes on only if the expected anchor was
 * tapped: right, then left, then left again. Any other tap, or a repeated onBegin, moves straight
 * to END. The anchors are looked up through their tag components on each call, so they must exist
 * in the engine whenever these methods run.
 */
package com.zalvevel.game.services;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.IndicatorTagComponent;
import com.zalvevel.game.components.LeftAnchorTagComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RightAnchorTagComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.components.StoppedComponent;
import com.zalvevel.game.components.TimedComponentAddComponent;
import com.zalvevel.game.factories.IndicatorFactory;
import com.zalvevel.game.systems.TimerSystem;

public class StartIndicatorService {
    /**
     * Distance along y by which an indicator sits below its anchor's position.
     */
    private static final float INDICATOR_DISTANCE = 30f;
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private State state = State.START;
    private Engine engine;
    private final IndicatorFactory indicatorFactory;

    public StartIndicatorService(Engine engine) {
        this.engine = engine;
        this.indicatorFactory = new IndicatorFactory();
    }

    public void onBegin() {
        // Any onBegin after the first one ends the tutorial; the TimerSystem processing flag is
        // not changed on this path.
        if (state != State.START) {
            state = State.END;
        } else {
            state = State.BEGAN;
            Entity rightAnchor = getRightAnchor();
            addIndicatorUnder(rightAnchor, "^\nTAP CIRCLE");
            stopRocketsAfter(1);
            // TimerSystem stays paused until a tap either ends the tutorial or breaks its
            // sequence.
            engine.getSystem(TimerSystem.class).setProcessing(false);
        }
    }

    public void onTap(Entity entity) {
        // Every tap clears the indicators and releases the rockets first, even once the tutorial
        // has ended.
        clearIndicators();
        resumeRocketMovement();
        Entity rightAnchor = getRightAnchor();
        Entity leftAnchor = getLeftAnchor();
        if (state == State.BEGAN && entity == rightAnchor) {
            state = State.ATTACH_FIRST;
            addIndicatorUnder(leftAnchor, "^\nTAP CIRCLE");
            stopRocketsAfter(1);
        } else if (state == State.ATTACH_FIRST && entity == leftAnchor) {
            state = State.ATTACH_SECOND;
            addIndicatorUnder(leftAnchor, "^\nTAP CIRCLE");
            stopRocketsAfter(1);
        } else if (state == State.ATTACH_SECOND && entity == leftAnchor) {
            state = State.END;
            engine.getSystem(TimerSystem.class).setProcessing(true);
        } else {
            engine.getSystem(TimerSystem.class).setProcessing(true);
            state = State.END;
        }
    }

    /**
     * Gives every rocket-tagged entity a TimedComponentAddComponent that carries a new
     * StoppedComponent and a timeLeft equal to seconds. Ashley's Entity.add replaces an earlier
     * component of the same class.
     */
    private void stopRocketsAfter(int seconds) {
        for (Entity entity : engine.getEntitiesFor(Family.all(RocketTagComponent.class).get())) {
            TimedComponentAddComponent timedComponentAddComponent = new TimedComponentAddComponent();
            timedComponentAddComponent.timeLeft = seconds;
            timedComponentAddComponent.component = new StoppedComponent();
            entity.add(timedComponentAddComponent);
        }
    }

    private void resumeRocketMovement() {
        for (Entity entity : engine.getEntitiesFor(Family.all(RocketTagComponent.class).get())) {
            // Removing a component the entity does not have has no effect, so rockets that were
            // never stopped are unaffected.
            entity.remove(StoppedComponent.class);
        }
    }

    private void addIndicatorUnder(Entity anchor, String text) {
        Vector2 anchorPosition = getAnchorPosition(anchor);
        Entity indicator = indicatorFactory.create(anchorPosition.x, anchorPosition.y - INDICATOR_DISTANCE, text);
        engine.addEntity(indicator);
    }

    private Vector2 getAnchorPosition(Entity anchor) {
        return positionMapper.get(anchor).positionVector;
    }

    private Entity getRightAnchor() {
        // Relies on at least one entity carrying the tag; if more than one does, only the first is
        // used.
        return engine.getEntitiesFor(Family.all(RightAnchorTagComponent.class).get()).first();
    }

    private Entity getLeftAnchor() {
        return engine.getEntitiesFor(Family.all(LeftAnchorTagComponent.class).get()).first();
    }

    private void clearIndicators() {
        for (Entity entity : engine.getEntitiesFor(Family.all(IndicatorTagComponent.class).get())) {
            engine.removeEntity(entity);
        }
    }

    private static enum State {
        START, BEGAN, ATTACH_FIRST, ATTACH_SECOND, END
    }
}
