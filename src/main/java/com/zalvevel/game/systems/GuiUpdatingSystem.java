/*
 * Copies game state into the GUI once per frame. update reads the score from each
 * GameScoreComponent entity and the remaining time from each entity tagged GameTimerTagComponent.
 * It then asks ComboService for the multiplier and the combo's remaining-time percentage, and
 * hands all four values to GameGui. The entity lists are looked up in addedToEngine, so update
 * depends on that having run first.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.zalvevel.game.components.GameScoreComponent;
import com.zalvevel.game.components.GameTimerTagComponent;
import com.zalvevel.game.components.TimerComponent;
import com.zalvevel.game.services.ComboService;
import com.zalvevel.game.services.GameGui;

public class GuiUpdatingSystem extends EntitySystem {
    private final GameGui gameGui;
    private final ComboService comboService;

    private ImmutableArray<Entity> scoreEntities;
    private ComponentMapper<GameScoreComponent> scoreMapper = ComponentMapper.getFor(GameScoreComponent.class);

    private ImmutableArray<Entity> gameTimerEntities;
    private ComponentMapper<TimerComponent> timerMapper = ComponentMapper.getFor(TimerComponent.class);

    public GuiUpdatingSystem(final GameGui gameGui,
                             final ComboService comboService) {
        this.gameGui = gameGui;
        this.comboService = comboService;
    }

    @Override
    public void addedToEngine(final Engine engine) {
        // These are live family views from the engine, so they follow entities added or removed
        // later without being queried again each frame.
        scoreEntities = engine.getEntitiesFor(Family.all(GameScoreComponent.class).get());
        gameTimerEntities = engine.getEntitiesFor(Family.all(GameTimerTagComponent.class).get());

    }

    @Override
    public void update(final float deltaTime) {
        // With several score entities each one calls setScore in turn, so the last one in the
        // array is what stays shown.
        for (Entity scoreEntity : scoreEntities) {
            int score = scoreMapper.get(scoreEntity).score;
            gameGui.setScore(score);
        }

        for (Entity gameTimerEntity : gameTimerEntities) {
            float timeLeft = timerMapper.get(gameTimerEntity).timeLeft;
            // The cast truncates toward zero, so 12.9 seconds shows as 12.
            gameGui.setTimeLeft((int) timeLeft);
        }

        gameGui.setCombo(comboService.getMultiplier());

        gameGui.setComboTimeLeft(comboService.getPercentTimeLeft());
    }

}
