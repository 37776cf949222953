/*
 * Reacts to comets that have collided: each rocket among a comet's collided entities is put back
 * into its start state, the combo is reset, and the collision list is emptied. Entities in the
 * list without the rocket tag are ignored.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.CollidedComponent;
import com.zalvevel.game.components.CometTagComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.domain.Rocket;
import com.zalvevel.game.services.ComboService;

public class CometCollisionSystem extends IteratingSystem {

    private ComponentMapper<CollidedComponent> collidedMapper = ComponentMapper.getFor(CollidedComponent.class);
    private ComponentMapper<RocketTagComponent> rocketMapper = ComponentMapper.getFor(RocketTagComponent.class);

    /**
     * One reusable wrapper, re-pointed at each hit rocket with reset.
     */
    private Rocket rocket = new Rocket();
    private ComboService comboService;

    public CometCollisionSystem(ComboService comboService) {
        super(Family.all(CometTagComponent.class, CollidedComponent.class).get());

        this.comboService = comboService;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {

        CollidedComponent collidedComponent = collidedMapper.get(entity);
        for (Entity collidedEntity : collidedComponent.collidedEntities) {
            if (rocketMapper.has(collidedEntity)) {
                rocket.reset(collidedEntity);
                rocket.resetToStartState();
                // Runs once per hit rocket, so several rockets hitting one comet reset the combo
                // several times in the same frame.
                comboService.reset();
            }

        }
        // Clearing ensures the same hits are not handled again if the comet still matches this
        // family on a later frame.
        collidedComponent.collidedEntities.clear();
    }
}
