/*
 * Moves entities around a fixed center at their angular velocity each frame, skipping any entity
 * that carries the stopped marker.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.StoppedComponent;

public class ConstantCircularMotionSystem extends IteratingSystem {

    private ComponentMapper<ConstantCircularMotionComponent> motionMapper = ComponentMapper.getFor(ConstantCircularMotionComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);

    public ConstantCircularMotionSystem() {
        super(Family.all(ConstantCircularMotionComponent.class, PositionComponent.class).exclude(StoppedComponent.class).get());
    }

    /*
     * Rotates the position around the center by the angle covered during this frame.
     */
    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ConstantCircularMotionComponent motionComponent = motionMapper.get(entity);
        // The position vector is changed in place: shifted so the center is the origin, rotated,
        // then shifted back. Example: center (10, 0), position (12, 0), angular velocity π/2 rad/s
        // and deltaTime 1 give offset (2, 0) rotated to (0, 2), so the new position is (10, 2). A
        // negative velocity turns clockwise.
        positionMapper.get(entity).positionVector
                .sub(motionComponent.center)
                .rotateRad(motionComponent.angularVelocity * deltaTime)
                .add(motionComponent.center);

    }
}
