/*
 * Watches the entity tagged as the game timer and notifies the listener when the timer's remaining
 * time is zero or below.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.GameTimerTagComponent;
import com.zalvevel.game.components.TimerComponent;

public class GameOverSystem extends IteratingSystem {

    private final ComponentMapper<TimerComponent> timerMapper = ComponentMapper.getFor(TimerComponent.class);
    private GameOverListener gameOverListener;

    public GameOverSystem(GameOverListener gameOverListener) {
        super(Family.all(GameTimerTagComponent.class).get());
        this.gameOverListener = gameOverListener;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        TimerComponent timerComponent = timerMapper.get(entity);

        // The result is not latched: the listener is called again on every update while the timer
        // stays at or below zero, and once for each timer-tagged entity.
        if (timerComponent.timeLeft <= 0) {
            gameOverListener.onGameOver();
        }
    }

    public interface GameOverListener {
        void onGameOver();
    }
}
