/*
 * Tests entities for circle overlap, using each entity's PositionComponent vector as the center
 * and its BoundingCircleCollisionComponent radius. A BoundingCircle is a reusable wrapper: reset
 * loads one entity's circle, and overlaps and addCollidedWith then act on it. The static checks
 * reuse two shared instances, so calls from two threads at once would overwrite each other's
 * circles. addCollidedWith records an overlap in the entity's CollidedComponent set unless that
 * entity ignores collisions.
 */
package com.zalvevel.game.domain;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.CollidedComponent;
import com.zalvevel.game.components.PositionComponent;

@SuppressWarnings("unchecked")
public class BoundingCircle {

    /**
     * Scratch instances shared by both static checks; reset overwrites them on every call, so
     * their state holds only until the next check.
     */
    private static final BoundingCircle boundingCircle1 = new BoundingCircle();
    private static final BoundingCircle boundingCircle2 = new BoundingCircle();

    /**
     * Entity loaded by the last reset; addCollidedWith and ignoresCollision need it to be
     * non-null.
     */
    private Entity circleEntity;

    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<BoundingCircleCollisionComponent> collidableCircleMapper = ComponentMapper.getFor(BoundingCircleCollisionComponent.class);
    private ComponentMapper<CollidedComponent> collidedMapper = ComponentMapper.getFor(CollidedComponent.class);

    private final Circle circle = new Circle();

    /**
     * Checks every unordered pair once: with 3 entities it tests (0,1), (0,2) and (1,2). Returns
     * false for fewer than two entities and stops at the first overlap found.
     */
    public static boolean doAnyCollide(ImmutableArray<Entity> circles) {
        boolean collides = false;
        int counter;


        // The outer index stops at size minus 1 because the last entity has no later partner.
        for (counter = 0; counter < circles.size() - 1; counter++) {

            Entity circleEntity1 = circles.get(counter);

            // compare circle1 against all other circles
            boundingCircle1.reset(circleEntity1);
            for (int counter2 = counter + 1; counter2 < circles.size(); counter2++) {

                Entity circleEntity2 = circles.get(counter2);

                boundingCircle2.reset(circleEntity2);

                if (boundingCircle1.overlaps(boundingCircle2)) {
                    collides = true;
                    break;
                }
            }
            if (collides) {
                break;
            }
        }


        return collides;
    }

    /**
     * Returns true at the first entity in circles that overlaps circle; if circle is itself in the
     * array with a positive radius, it matches itself.
     */
    public static boolean doesCollideWithAny(ImmutableArray<Entity> circles, Entity circle) {
        boolean collides = false;
        int counter;

        // Loaded once before the loop because the tested entity does not change.
        boundingCircle1.reset(circle);

        for (counter = 0; counter < circles.size(); counter++) {

            Entity circleEntity1 = circles.get(counter);

            // compare circle1 against all other circles
            boundingCircle2.reset(circleEntity1);


            if (boundingCircle1.overlaps(boundingCircle2)) {
                collides = true;
                break;
            }

        }

        return collides;
    }

    /**
     * Throws NullPointerException if the entity lacks either component; circle.set copies the
     * coordinates, so a later move needs another reset.
     */
    public void reset(Entity circleEntity) {
        this.circleEntity = circleEntity;
        final Vector2 position = positionMapper.get(circleEntity).positionVector;
        final float radius = collidableCircleMapper.get(circleEntity).radius;
        circle.set(position, radius);
    }

    /**
     * Circle.overlaps uses a strict comparison, so touching circles do not count: centers 2 apart
     * with radii 1 and 1 give 4 < 4, false.
     */
    public boolean overlaps(BoundingCircle boundingCircle) {
        return circle.overlaps(boundingCircle.getBoundingCircle());
    }

    /**
     * Only this side is recorded; the other entity's set changes only if addCollidedWith is also
     * called on its wrapper.
     */
    public void addCollidedWith(BoundingCircle boundingCircle) {
        if (!ignoresCollision()) {
            CollidedComponent collidedComponent = collidedMapper.get(circleEntity);
            // The component is created on the first recorded collision; later calls reuse the
            // existing set.
            if (collidedComponent == null) {
                collidedComponent = new CollidedComponent();
            }
            collidedComponent.collidedEntities.add(boundingCircle.getCircleEntity());

            // Needed to attach a new component; for an existing one, Ashley replaces it with the
            // same instance.
            circleEntity.add(collidedComponent);
        }

    }

    public Entity getCircleEntity() {
        return circleEntity;
    }

    private Circle getBoundingCircle() {
        return circle;
    }

    private boolean ignoresCollision() {
        return collidableCircleMapper.get(circleEntity).ignoresCollisions;
    }

}
