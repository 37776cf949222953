/*
 * Handles stars that have recorded collisions. When a collided entity is a rocket, the star is
 * removed, points are added to the score and a floating "+n" indicator spawns at the star's
 * position. The combo multiplier is then raised and a pick-up sound plays. After each collided
 * star it checks whether any star not pending removal remains; if none do, it spawns a fresh set
 * and adds bonus time to the game timers. The score, timer, anchor and star lists come from
 * addedToEngine.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.zalvevel.game.components.AnchorTagComponent;
import com.zalvevel.game.components.CollidedComponent;
import com.zalvevel.game.components.GameScoreComponent;
import com.zalvevel.game.components.GameTimerTagComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.components.StarTagComponent;
import com.zalvevel.game.components.TimerComponent;
import com.zalvevel.game.factories.ScoreIndicatorFactory;
import com.zalvevel.game.services.ComboService;
import com.zalvevel.game.services.SoundEffectService;
import com.zalvevel.game.services.StarGenerationService;

public class StarCollisionHandlerSystem extends IteratingSystem {

    /**
     * Bonus seconds added to each game timer once every star has been collected.
     */
    private static final float SECONDS_ADDED_AFTER_ALL_STARS_PICKED_UP = 20f;
    private ScoreIndicatorFactory scoreIndicatorFactory;

    private ComponentMapper<CollidedComponent> collidedMapper = ComponentMapper.getFor(CollidedComponent.class);
    private ComponentMapper<RocketTagComponent> rocketMapper = ComponentMapper.getFor(RocketTagComponent.class);

    private ImmutableArray<Entity> scoreEntities;
    private ComponentMapper<GameScoreComponent> scoreMapper = ComponentMapper.getFor(GameScoreComponent.class);

    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<TimerComponent> timerMapper = ComponentMapper.getFor(TimerComponent.class);
    private ImmutableArray<Entity> gameTimers;
    private ImmutableArray<Entity> anchors;
    private ImmutableArray<Entity> starEntities;

    private StarGenerationService starGenerationService;
    private final SoundEffectService soundEffectsService;
    private final ComboService comboService;

    public StarCollisionHandlerSystem(final ScoreIndicatorFactory scoreIndicatorFactory,
                                      final StarGenerationService starGenerationService,
                                      final SoundEffectService soundEffectsService,
                                      final ComboService comboService) {
        super(Family.all(StarTagComponent.class, CollidedComponent.class).get());
        this.scoreIndicatorFactory = scoreIndicatorFactory;
        this.starGenerationService = starGenerationService;
        this.soundEffectsService = soundEffectsService;
        this.comboService = comboService;
    }

    @Override
    public void addedToEngine(final Engine engine) {
        // The super call lets IteratingSystem build its own list of collided stars; without it
        // processEntity would never run.
        super.addedToEngine(engine);
        scoreEntities = engine.getEntitiesFor(Family.all(GameScoreComponent.class).get());
        gameTimers = engine.getEntitiesFor(Family.all(GameTimerTagComponent.class).get());
        anchors = engine.getEntitiesFor(Family.all(AnchorTagComponent.class).get());
        starEntities = engine.getEntitiesFor(Family.all(StarTagComponent.class).get());
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        final CollidedComponent collidedComponent = collidedMapper.get(entity);

        if (wasThereACollision(collidedComponent)) {
            for (Entity collidedEntity :  collidedComponent.collidedEntities) {
                // Only rockets count; collisions with other entity types leave the star in place.
                if (rocketMapper.has(collidedEntity)) {
                    getEngine().removeEntity(entity);
                    // Score, indicator and multiplier update in this order, so the indicator shows
                    // the points just added before the multiplier grows. At multiplier 3 the score
                    // gains 3, the indicator reads "+3", and then increaseMultiplier(1) is called.
                    updateScore();
                    createScoreIndicator(entity);
                    continueCombo();
                    soundEffectsService.playPickUpSound();
                }
            }
            // Runs for every collided star, rocket or not, and stops early at the first live star.
            if(!areAnyStarsLeft()) {
                regenerateStars();
                updateTimer();
            }
        }
    }

    private boolean wasThereACollision(final CollidedComponent collidedComponent) {
        // An empty collision list means there is nothing to handle for this star this frame.
        return collidedComponent.collidedEntities.size != 0;
    }

    private void regenerateStars() {
        // Always asks for 10 new stars, passing the anchors to the generation service, and adds
        // each returned entity to the engine.
        for (Entity star : starGenerationService.generate(10, anchors)) {
            getEngine().addEntity(star);
        }
    }

    private boolean areAnyStarsLeft() {
        for (Entity starEntity : starEntities) {
            // Removals made during the engine's update are deferred, so a star just taken above is
            // still in starEntities; checking isScheduledForRemoval keeps it from counting as
            // left.
            if (!starEntity.isScheduledForRemoval()) return true;
        }
        return false;
    }

    private void continueCombo() {
        comboService.increaseMultiplier(1);
    }

    private void createScoreIndicator(Entity star) {
        // The label uses the multiplier before continueCombo raises it, matching the points
        // updateScore added.
        Entity scoreIndicator = scoreIndicatorFactory.create(positionMapper.get(star).positionVector, "+" + comboService.getMultiplier());
        getEngine().addEntity(scoreIndicator);
    }

    /**
     * Applies the bonus to every game timer entity.
     */
    private void updateTimer() {
        for (Entity gameTimer : gameTimers) {
            final TimerComponent timerComponent = timerMapper.get(gameTimer);
           timerComponent.timeLeft = timerComponent.timeLeft + SECONDS_ADDED_AFTER_ALL_STARS_PICKED_UP < 60 ? timerComponent.timeLeft + SECONDS_ADDED_AFTER_ALL_STARS_PICKED_UP: 61;
        }
    }

    private void updateScore() {
        for (Entity scoreEntity : scoreEntities) {
            // Each score entity gains the current multiplier, so the points per star grow with the
            // combo.
            scoreMapper.get(scoreEntity).score += comboService.getMultiplier();
        }
    }
}
