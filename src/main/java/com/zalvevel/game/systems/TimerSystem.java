package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.TimerComponent;

/**
 * Makes time pass for timers: each frame lowers every timeLeft by the frame's time.
 */
public class TimerSystem extends IteratingSystem {

    private final ComponentMapper<TimerComponent> timerMapper = ComponentMapper.getFor(TimerComponent.class);

    public TimerSystem() {
        super(Family.all(TimerComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        timerMapper.get(entity).timeLeft -= deltaTime;
    }
}
