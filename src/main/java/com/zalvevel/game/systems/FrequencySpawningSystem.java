/*
 * Spawns entities from registered factories at random, each at its own average rate per minute.
 * Factories are added through addSpawnFactory and kept in registration order. On every update each
 * factory gets an independent roll.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.zalvevel.game.RandomDelegate;

import java.util.ArrayList;
import java.util.List;

public class FrequencySpawningSystem extends EntitySystem {

    private List<FactorySpawnsPair> spawnFactories = new ArrayList<>();

    private final RandomDelegate randomDelegate;

    public FrequencySpawningSystem(RandomDelegate randomDelegate) {
        this.randomDelegate = randomDelegate;
    }

    @Override
    public void update(float deltaTime) {
        for (FactorySpawnsPair factorySpawnsPair : spawnFactories) {
            // Each factory spawns at most one entity per frame, however large the chance.
            if (randomDelegate.random(0f, 1f) <= getSpawnChance(deltaTime, factorySpawnsPair.spawnsPerMinute)) {
                getEngine().addEntity(factorySpawnsPair.entityFactory.create());
            }
        }
    }

    public void addSpawnFactory(EntityFactory entityFactory, int spawnsPerMinute) {
        spawnFactories.add(new FactorySpawnsPair(entityFactory, spawnsPerMinute));
    }

    private float getSpawnChance(float deltaTime, int spawnsPerMinute) {
        // Example: 30 spawns per minute at deltaTime 0.02 gives 30 * 0.02 / 60 = 0.01.
        return spawnsPerMinute * deltaTime / 60;
    }

    private class FactorySpawnsPair {
        public final EntityFactory entityFactory;
        public final int spawnsPerMinute;

        public FactorySpawnsPair(EntityFactory entityFactory, int spawnsPerMinute) {
            this.entityFactory = entityFactory;
            this.spawnsPerMinute = spawnsPerMinute;
        }
    }

    /**
     * Supplies a new entity for each successful roll.
     */
    public interface EntityFactory {
        Entity create();
    }
}
