/*
 * Builds a single moving comet entity from a caller-given position and velocity. It attaches a
 * tag, a position, a linear velocity, an image, a 12-unit collision circle that does not ignore
 * collisions, and a viewport-deletion tag. The radius constant is the only value shared between
 * calls, so each call returns a fresh, independent entity.
 */
package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.CometTagComponent;
import com.zalvevel.game.components.DeleteOutsideViewportTag;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;

/**
 * Factory used to create comet entities
 */

public class CometFactory {

    private static final float COMET_RADIUS = 12f;

    /**
     * Creates a comet entity
     * @param position - the initial position
     * @param velocity - the initial velocity
     * @return a comet entity
     */
    public Entity create(Vector2 position, Vector2 velocity) {

        Entity entity = new Entity();

        entity.add(new CometTagComponent());

        PositionComponent positionComponent = new PositionComponent();
        // set copies the x and y values into the component's own vector, so later changes to the
        // caller's position or velocity vectors do not move the comet.
        positionComponent.positionVector.set(position);
        entity.add(positionComponent);

        LinearVelocityComponent linearVelocityComponent = new LinearVelocityComponent();
        linearVelocityComponent.linearVelocity.set(velocity);
        entity.add(linearVelocityComponent);

        RenderingComponent renderingComponent = new RenderingComponent();
        renderingComponent.image = "comet.png";
        entity.add(renderingComponent);

        BoundingCircleCollisionComponent boundingCircleCollisionComponent =
                new BoundingCircleCollisionComponent();
        // The radius comes from the shared constant, so every comet gets the same 12-unit circle.
        boundingCircleCollisionComponent.radius = COMET_RADIUS;
        boundingCircleCollisionComponent.ignoresCollisions = false;
        entity.add(boundingCircleCollisionComponent);

        entity.add(new DeleteOutsideViewportTag());

        return entity;
    }
}
