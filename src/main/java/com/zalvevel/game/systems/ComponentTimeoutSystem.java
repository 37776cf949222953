/*
 * Counts down a per-entity timer and, when it runs out, removes both the timer and the component
 * type it names, giving components a limited lifetime.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.ComponentTimeoutComponent;

public class ComponentTimeoutSystem extends IteratingSystem {

    private final ComponentMapper<ComponentTimeoutComponent> componentTimeoutMapper = ComponentMapper.getFor(ComponentTimeoutComponent.class);

    public ComponentTimeoutSystem() {
        super(Family.all(ComponentTimeoutComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ComponentTimeoutComponent componentTimeoutComponent = componentTimeoutMapper.get(entity);
        if (componentTimeoutComponent != null) {
            //Simple timeout countdown timer
            componentTimeoutComponent.componentTimeout -= deltaTime;
            // The check is at or below zero, so a timer that starts at 0 expires on its first
            // update.
            if (componentTimeoutComponent.componentTimeout <= 0f) {
                // Both removals happen in the same frame, and removing the timer takes the entity
                // out of this family so expiry is handled once.
                entity.remove(ComponentTimeoutComponent.class);
                entity.remove(componentTimeoutComponent.componentType);
            }
        }
    }
}
