package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;
import com.zalvevel.game.components.StarTagComponent;

/**
 * Factory used to create star pickup entities
 */

public class StarFactory {

    /**
     * Also returned by getStarRadius(), so callers placing stars use the same value as the
     * collision circle.
     */
    private static final int STAR_RADIUS = 12;

    /**
     * Creates a star entity
     * This method copies all values inside {@code position}, so it's safe to
     * make any changes to it after calling this method.
     * @param position - the position vector
     * @return a star entity
     */
    public Entity create(Vector2 position) {

        Entity entity = new Entity();

        PositionComponent positionComponent = new PositionComponent();
        // cpy() gives the star its own position vector.
        positionComponent.positionVector = position.cpy();
        entity.add(positionComponent);

        RenderingComponent renderingComponent = new RenderingComponent();
        renderingComponent.image = "pickup.png";
        entity.add(renderingComponent);

        BoundingCircleCollisionComponent boundingCircleCollisionComponent =
                new BoundingCircleCollisionComponent();
        boundingCircleCollisionComponent.radius = STAR_RADIUS;
        // Stars collide but, unlike comets and time pickups, get no velocity component and no
        // viewport-deletion tag.
        boundingCircleCollisionComponent.ignoresCollisions = false;
        entity.add(boundingCircleCollisionComponent);

        StarTagComponent starTagComponent = new StarTagComponent();
        entity.add(starTagComponent);

        return entity;
    }

    /**
     * Gets the radius of the star entity
     * @return the star's radius
     */
    public int getStarRadius() {
        return STAR_RADIUS;
    }
}
