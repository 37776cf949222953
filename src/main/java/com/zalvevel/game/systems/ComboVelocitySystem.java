/*
 * Keeps every rocket's speed in step with the current combo multiplier, whichever motion the
 * rocket is in. A rocket with linear velocity has its vector rescaled to the combo speed, keeping
 * its direction. A rocket in circular motion gets an angular velocity equal to that speed divided
 * by its current distance to the center, keeping the rotation direction.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.StarFlyer;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.services.ComboService;

public class ComboVelocitySystem extends IteratingSystem {

    private ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper.getFor(LinearVelocityComponent.class);
    private ComponentMapper<ConstantCircularMotionComponent> circularMapper = ComponentMapper.getFor(ConstantCircularMotionComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);

    private StarFlyer.GameConfig gameConfig;
    private final ComboService comboService;

    public ComboVelocitySystem(StarFlyer.GameConfig gameConfig, ComboService comboService) {
        super(Family.all(RocketTagComponent.class).get());
        this.gameConfig = gameConfig;
        this.comboService = comboService;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {

        LinearVelocityComponent linearVelocityComponent = velocityMapper.get(entity);
        // The null checks are needed because the family requires only the rocket tag, so a rocket
        // may have either motion component, both, or neither.
        if (linearVelocityComponent != null) {
            //We set the length the vector that represents linear speed depending on initial speed and multiplier
            linearVelocityComponent.linearVelocity.setLength(calculateComboSpeed());
        }

        ConstantCircularMotionComponent constantCircularMotionComponent = circularMapper.get(entity);
        if (constantCircularMotionComponent != null) {
            PositionComponent positionComponent = positionMapper.get(entity);
            // The radius is measured every frame, so the angular speed follows any change in orbit
            // size. Example: speed 60 at radius 30 gives an angular velocity of ±2 rad/s. A zero
            // angular velocity stays zero because signum(0) is 0.
            float radius = positionComponent.positionVector.dst(constantCircularMotionComponent.center);
            //angularVelocity = speed / r. However we keep angularVelocity sign, because it controls the direction of rotation.
            constantCircularMotionComponent.angularVelocity = Math.signum(constantCircularMotionComponent.angularVelocity) * calculateComboSpeed() / radius;
        }
    }

    private float calculateComboSpeed() {
        float initialSpeed = gameConfig.getInitialSpeed();
        // Adds 10 per multiplier step above 1, capped at 20 steps. A multiplier of 4 gives
        // initialSpeed + 30, and any multiplier of 21 or more gives initialSpeed + 200.
        return initialSpeed + 10 * (comboService.getMultiplier() - 1 < 20 ? comboService.getMultiplier() - 1 : 20);
    }
}
