/*
 * Spawns comets at random. Each frame it rolls a chance derived from the configured comets per
 * minute. On success it picks a side, places the comet just beyond that side's outer viewport
 * border at a random height, and gives it the configured velocity pointed toward the other side.
 * Spawn x positions and both velocity vectors are computed once in the constructor, and the system
 * stops processing from the start when comet spawning is off in the config.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.RandomDelegate;
import com.zalvevel.game.StarFlyer;
import com.zalvevel.game.factories.CometFactory;
import com.zalvevel.game.services.ViewportService;

public class CometSystem extends EntitySystem {

    //Because no more than one comet can be created at the same time, we can create a cached instance and reuse it
    private Vector2 positionVector = new Vector2();

    private final StarFlyer.GameConfig gameConfig;
    private final RandomDelegate randomDelegate;
    private final ViewportService viewPortService;

    /**
     * Fixed at construction from the outer borders plus the spawn offset, so later viewport
     * changes do not move the spawn points.
     */
    private float leftSpawnX;
    private float rightSpawnX;
    private Vector2 velocityRight;

    private final Vector2 velocityLeft;

    public CometSystem(StarFlyer.GameConfig gameConfig, RandomDelegate randomDelegate, ViewportService viewPortService) {
        this.gameConfig = gameConfig;
        this.randomDelegate = randomDelegate;
        this.viewPortService = viewPortService;

        float cometSpawnOffset = gameConfig.getCometSpawnOffset();

        leftSpawnX = viewPortService.getOuterLeftBorder() - cometSpawnOffset;
        rightSpawnX = viewPortService.getOuterRightBorder() + cometSpawnOffset;

        velocityRight = gameConfig.getCometVelocity().cpy();
        // The config vector is copied for both directions, so the negation leaves the config's own
        // vector unchanged.
        velocityLeft = gameConfig.getCometVelocity().cpy().scl(-1f);

        //Comets should be spawned if the spawnComets param is true
        setProcessing(gameConfig.isSpawnComets());
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        float cometChance = getCometChance(deltaTime);
        float random = randomDelegate.random(0f, 1f);
        // At most one comet is added per frame, whatever the chance.
        if (random <= cometChance) {
            addComet();
        }

    }

    private void addComet() {
        CometFactory cometFactory = new CometFactory();
        boolean isSpawnRight = randomDelegate.randomBoolean();
        getEngine().addEntity(cometFactory.create(getCometPosition(isSpawnRight), getVelocity(isSpawnRight)));
    }

    private Vector2 getVelocity(boolean isSpawnRight) {
        // A comet spawned on the right gets the negated velocity so it travels left across the
        // view, and the reverse holds on the left.
        return isSpawnRight ? velocityLeft : velocityRight;
    }

    private Vector2 getCometPosition(boolean isSpawnRight) {
        float spawnX = isSpawnRight ? rightSpawnX : leftSpawnX;
        // The height is drawn between the outer bottom and top borders.
        float spawnY = randomDelegate.random(viewPortService.getOuterDownBorder(), viewPortService.getOuterUpBorder());
        positionVector.set(spawnX, spawnY);
        return positionVector;
    }

    private float getCometChance(float deltaTime) {
        int cometsPerMinute = gameConfig.getCometsPerMinute();
        // Expected comets per frame. For example, 6 per minute at deltaTime 1/60 gives 6 * 0.0167
        // / 60 ≈ 0.0017, which over 3600 frames (one minute) averages about 6 comets.
        return cometsPerMinute * deltaTime / 60;
    }
}
