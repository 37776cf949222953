package com.zalvevel.game.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.domain.BoundingCircle;

/**
 * Tests every unordered pair once, so n entities need n(n-1)/2 checks, for example 6 checks for 4
 * entities. Each overlap is recorded on both entities.
 */
public class CollisionSystem extends EntitySystem {

    private ImmutableArray<Entity> collidableCircles;

    private BoundingCircle boundingCircle1 = new BoundingCircle();
    private BoundingCircle boundingCircle2 = new BoundingCircle();

    @Override
    public void addedToEngine(Engine engine) {
        collidableCircles = engine.getEntitiesFor(Family.all(PositionComponent.class, BoundingCircleCollisionComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {

        //We get each pair of circles (AB and BA are the same so we don't need to process one of them).
        for (int i = 0; i < collidableCircles.size() - 1; i++) {
            // The outer loop stops one short of the end because the last entity has no later
            // partner. With zero or one entity, nothing runs.
            Entity circleEntity1 = collidableCircles.get(i);
            //We will operate on this instance for pair generation, so no GC required
            boundingCircle1.reset(circleEntity1);

            for (int j = i + 1; j < collidableCircles.size(); j++) {
                Entity circleEntity2 = collidableCircles.get(j);
                //We will operate on this instance for pair generation, so no GC required
                boundingCircle2.reset(circleEntity2);

                if (boundingCircle1.overlaps(boundingCircle2)) {
                    //We add collided circles to entities to remove them or perform some other logic in the following systems
                    boundingCircle1.addCollidedWith(boundingCircle2);
                    // Recording the hit in both directions lets systems that look at either entity
                    // see it.
                    boundingCircle2.addCollidedWith(boundingCircle1);
                }
            }
        }
    }
}
