package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.AnchorTagComponent;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.ClickableRectangleComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;

/**
 * Factory used to create anchor entities
 */

public class AnchorFactory {

    /**
     * Creates an anchor entity at the position specified by {@code position}
     * This method copies the contents of {@code position}, so it's safe to
     * make any changes after this method has been called
     * @param position - the position vector
     * @return an anchor entity
     */
    public Entity create(Vector2 position)  {
        Entity entity = new Entity();

        // Position component
        PositionComponent positionComponent = new PositionComponent();
        // cpy() gives the component its own vector instead of the caller's, which is what keeps
        // the copy promise above.
        positionComponent.positionVector = position.cpy();
        entity.add(positionComponent);

        // Rendering component
        RenderingComponent renderingComponent = new RenderingComponent();
        renderingComponent.image = "anchor.png";
        entity.add(renderingComponent);

        // AnchorTagComponent
        AnchorTagComponent anchorTagComponent = new AnchorTagComponent();
        entity.add(anchorTagComponent);

        // Collision component
        BoundingCircleCollisionComponent boundingCircleCollisionComponent =
                new BoundingCircleCollisionComponent();
        boundingCircleCollisionComponent.radius = 12f;
        // The anchor keeps a 12-unit circle but is flagged to ignore collisions, unlike comets,
        // stars and time pickups.
        boundingCircleCollisionComponent.ignoresCollisions = true;
        entity.add(boundingCircleCollisionComponent);

        ClickableRectangleComponent clickableRectangleComponent =
                new ClickableRectangleComponent();
        // The 100 x 100 click area is far larger than the collision circle's 24-unit diameter,
        // giving an easy touch target.
        clickableRectangleComponent.size = new Vector2(100, 100);
        entity.add(clickableRectangleComponent);

        return entity;
    }
}
