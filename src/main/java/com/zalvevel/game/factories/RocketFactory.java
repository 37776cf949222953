package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.components.RotateVelocityTag;

/**
 * Factory used to create rocket entities
 */

public class RocketFactory {

    /**
     * Create a rocket entity
     * This method copies values inside the two vector parameters, so it's safe to
     * make any changes to them after using them with this method.
     * @param positionVector - the position
     * @param velocityVector - the velocity
     * @return - a rocket entity
     */
    public Entity create(Vector2 positionVector, Vector2 velocityVector) {

        Entity entity = new Entity();

        PositionComponent positionComponent = new PositionComponent();
        // cpy() gives the rocket its own vectors, so later changes by the caller never move or
        // redirect it.
        positionComponent.positionVector = positionVector.cpy();
        entity.add(positionComponent);

        LinearVelocityComponent linearVelocityComponent =
                new LinearVelocityComponent();
        linearVelocityComponent.linearVelocity = velocityVector.cpy();
        entity.add(linearVelocityComponent);

        entity.add(new RotateVelocityTag());

        RenderingComponent renderingComponent = new RenderingComponent();
        renderingComponent.image = "rocket.png";
        entity.add(renderingComponent);

        BoundingCircleCollisionComponent boundingCircleCollisionComponent =
                new BoundingCircleCollisionComponent();
        boundingCircleCollisionComponent.radius = 10f;
        // Radius 10 is slightly smaller than the 12 used by comets, stars and time pickups; like
        // the anchor, the rocket is flagged to ignore collisions.
        boundingCircleCollisionComponent.ignoresCollisions = true;
        entity.add(boundingCircleCollisionComponent);

        entity.add(new RocketTagComponent());

        return entity;

    }
}
