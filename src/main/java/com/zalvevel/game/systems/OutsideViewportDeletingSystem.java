/*
 * Removes from the engine each entity carrying DeleteOutsideViewportTag whose position lies
 * outside the rectangle given at construction, checked once per frame.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Rectangle;
import com.zalvevel.game.components.DeleteOutsideViewportTag;
import com.zalvevel.game.components.PositionComponent;

/**
 * This system removes entities that are outside the specified game bounds.
 */
public class OutsideViewportDeletingSystem extends IteratingSystem {

    private final Rectangle gameBounds;
    private final ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);

    public OutsideViewportDeletingSystem(final Rectangle gameBounds) {
        super(Family.all(DeleteOutsideViewportTag.class).get());
        this.gameBounds = gameBounds;
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        // Rectangle.contains counts points on the edges as inside, so only a position strictly
        // beyond a side triggers removal; the engine defers removals made during its update.
        if (!gameBounds.contains(positionMapper.get(entity).positionVector)) {
            getEngine().removeEntity(entity);
        }
    }
}
