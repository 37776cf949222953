/*
 * Wraps one rocket entity at a time: reset selects the entity and caches its
 * AttachedAnchorComponent, and the other methods read or change that entity's anchor attachment,
 * motion type, heading and position. reset must run before any other method, and attach and detach
 * must go through this class so that the cache matches the entity. resetToStartState switches
 * circular motion to linear, detaches, sets the velocity angle to pi/2 and moves the rocket to the
 * origin.
 */
package com.zalvevel.game.domain;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.EntityUtils;
import com.zalvevel.game.components.AttachedAnchorComponent;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;

/**
 * Encapsulates operations on a rocket entity.
 * Methods will fail if an expected component is missing (hence extra exception safety checking is prudent).
 */
@SuppressWarnings("unchecked")
public class Rocket {

    private Entity rocket;

    private ComponentMapper<AttachedAnchorComponent> attachedAnchorMapper = ComponentMapper.getFor(AttachedAnchorComponent.class);
    private ComponentMapper<ConstantCircularMotionComponent> circularMapper = ComponentMapper.getFor(ConstantCircularMotionComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper.getFor(LinearVelocityComponent.class);

    /**
     * Cache of the rocket's component, null when detached; only reset, attach and detach refresh
     * it.
     */
    private AttachedAnchorComponent attachedAnchorComponent;

    /**
     * The same instance can be reused for another rocket by calling reset again.
     */
    public void reset(Entity rocket) {
        this.rocket = rocket;
        attachedAnchorComponent = attachedAnchorMapper.get(rocket);
    }

    public void attachToAnchor(Entity anchor) {
        updateAttachedAnchorComponent(anchor);
    }

    public boolean isMotionCircular() {
        return circularMapper.has(rocket);
    }

    public void makeMotionLinear() {
        EntityUtils.replaceCircularWithLinearMotion(rocket);
    }

    /**
     * Compares by reference, and gives false whenever the rocket is not attached.
     */
    public boolean isAttachedToAnchor(Entity anchor) {
        return attachedAnchorComponent != null && attachedAnchorComponent.anchor == anchor;

    }

    /**
     * The cached component is dropped too, so a later attach adds a fresh one to the entity.
     */
    public void detachFromAnchor() {
        rocket.remove(AttachedAnchorComponent.class);
        attachedAnchorComponent = null;
    }

    public void resetToStartState() {
        if (isMotionCircular()) {
            makeMotionLinear();
        }
        detachFromAnchor();
        // setRotationRad changes only the velocity's angle and keeps its length.
        setRotationRad(MathUtils.HALF_PI);
        // Copies the zero vector's values into the position, leaving Vector2.Zero itself
        // unchanged.
        setPosition(Vector2.Zero);
    }

    public boolean isAttached() {
        return attachedAnchorComponent != null;
    }


    private void setPosition(Vector2 position) {
        positionMapper.get(rocket).positionVector.set(position);
    }

    /**
     * Reuses the cached component when already attached, so reattaching to another anchor only
     * overwrites its fields.
     */
    private void updateAttachedAnchorComponent(Entity anchor)
    {
        if (attachedAnchorComponent == null) {
            attachedAnchorComponent = new AttachedAnchorComponent();
            rocket.add(attachedAnchorComponent);
        }

        attachedAnchorComponent.anchor = anchor;
        // Stores the squared distance at the moment of attaching.
        attachedAnchorComponent.lastDistanceSquared = EntityUtils.getDistanceSquared(rocket, anchor);
        attachedAnchorComponent.isTout = false;
    }

    private void setRotationRad(float radians) {
        // Rotates the velocity to this absolute angle; a zero-length velocity stays zero and so
        // has no heading.
        velocityMapper.get(rocket).linearVelocity.setAngleRad(radians);
    }

}
