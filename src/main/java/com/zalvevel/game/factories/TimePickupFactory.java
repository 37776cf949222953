package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.RandomDelegate;
import com.zalvevel.game.components.BoundingCircleCollisionComponent;
import com.zalvevel.game.components.DeleteOutsideViewportTag;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;
import com.zalvevel.game.components.TimePickupTagComponent;
import com.zalvevel.game.systems.FrequencySpawningSystem;

/**
 * Factory used to create time pickup entities
 */

public class TimePickupFactory implements FrequencySpawningSystem.EntityFactory {

    private static final float PICKUP_RADIUS = 12f;

    /**
     * create() takes no arguments, so the velocity fixed here and the rectangle below decide every
     * pickup it spawns.
     */
    private Vector2 velocity;
    private RandomDelegate randomDelegate;
    private Rectangle spawningRectangle;

    /**
     * Constructor
     * This method copies all contents of {@code velocity}, so it's safe to
     * make any additional changes to it
     * @param velocity - the linear velocity of the pickup entity
     * @param randomDelegate - the random delegate
     * @param spawningRectangle - the spawning area rectangle
     */
    public TimePickupFactory(Vector2 velocity, RandomDelegate randomDelegate, Rectangle spawningRectangle) {
        this.velocity = new Vector2();
        this.velocity.set(velocity);

        this.randomDelegate = randomDelegate;
        // The rectangle is kept by reference, not copied: changing it later moves the area where
        // subsequent pickups spawn.
        this.spawningRectangle = spawningRectangle;
    }

    @Override
    public Entity create() {

        Entity entity = new Entity();

        entity.add(new TimePickupTagComponent());

        PositionComponent positionComponent = new PositionComponent();
        // Java evaluates arguments left to right, so X is always drawn before Y from the random
        // delegate.
        positionComponent.positionVector.set(
                getPositionX(),
                getPositionY());
        entity.add(positionComponent);

        LinearVelocityComponent linearVelocityComponent = new LinearVelocityComponent();
        // Copied again into the component, so pickups never share the factory's velocity vector.
        linearVelocityComponent.linearVelocity.set(velocity);
        entity.add(linearVelocityComponent);

        RenderingComponent renderingComponent = new RenderingComponent();
        renderingComponent.image = "time.png";
        entity.add(renderingComponent);

        BoundingCircleCollisionComponent boundingCircleCollisionComponent =
                new BoundingCircleCollisionComponent();
        boundingCircleCollisionComponent.radius = PICKUP_RADIUS;
        boundingCircleCollisionComponent.ignoresCollisions = false;
        entity.add(boundingCircleCollisionComponent);

        entity.add(new DeleteOutsideViewportTag());

        return entity;
    }

    /**
     * Get a random Y position based on the spawning rectangle
     * @return a available Y position
     */
    private float getPositionY() {
        // Spans the rectangle from its bottom edge y to y + height; for y = 40 and height = 400
        // that is 40 to 440.
        return randomDelegate.random(
                spawningRectangle.y,
                spawningRectangle.y + spawningRectangle.height);
    }

    /**
     * Get a random X position based on the spawning rectangle
     * @return a available X position
     */
    private float getPositionX() {
        return randomDelegate.random(
                spawningRectangle.x,
                spawningRectangle.x + spawningRectangle.width);
    }
}
