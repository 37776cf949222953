package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.EntityUtils;
import com.zalvevel.game.components.AttachedAnchorComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;

/**
 * This systems checks for entities which aren't 'tout',
 * and makes them 'tout' when they become so.
 */
public class LineToutingSystem extends IteratingSystem {

    private ComponentMapper<AttachedAnchorComponent> anchorMapper = ComponentMapper
            .getFor(AttachedAnchorComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<LinearVelocityComponent> linearVelocityMapper = ComponentMapper
            .getFor(LinearVelocityComponent.class);

    public LineToutingSystem() {
        super(Family.all(AttachedAnchorComponent.class, PositionComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        final AttachedAnchorComponent attachedAnchorComponent = anchorMapper.get(entity);
        // Short-circuit: once isTout is set, distance is no longer tracked for this entity, so it
        // switches at most once.
        if (!attachedAnchorComponent.isTout && hasEntityBecomeTaut(entity)) {
            attachedAnchorComponent.isTout = true;

            // if this is linear moving -> make it circular rotating
            if (linearVelocityMapper.has(entity)) {
                // make it rotate around the anchor and remove linear movement

                final Vector2 anchorPosition = positionMapper.get(attachedAnchorComponent.anchor).positionVector;
                // The anchor entity must carry a PositionComponent.
                EntityUtils.replaceLinearWithCircularMotion(entity, anchorPosition);
            }
        }
    }


    /**
     * @return true if the entity is now farther from the anchor than at the
     * last check; otherwise the closer distance is remembered
     */
    private boolean hasEntityBecomeTaut(Entity entity) {
        final AttachedAnchorComponent attachedAnchorComponent = anchorMapper.get(entity);

        // Squared distances avoid a square root and compare in the same order as real distances.
        float distanceToAnchor = EntityUtils.getDistanceSquared(entity, attachedAnchorComponent.anchor);
        boolean taut;
        if (distanceToAnchor > attachedAnchorComponent.lastDistanceSquared) {
            taut = true;
        } else {
            // The stored value only ever shrinks, so it marks the closest approach. Example: 25,
            // 16 and 9 are stored in turn; a next reading of 10 is larger than 9 and counts as
            // taut.
            attachedAnchorComponent.lastDistanceSquared = distanceToAnchor;
            taut = false;
        }

        return taut;
    }
}
