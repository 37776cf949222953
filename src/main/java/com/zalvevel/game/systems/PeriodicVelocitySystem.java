/*
 * Switches an entity's linear velocity between two fixed vectors on a timer. Each frame it adds
 * the frame time to the component's elapsed time and works out which period that falls in. It
 * copies firstVelocity in even periods and secondVelocity in odd ones, so the velocity alternates
 * every period.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PeriodicVelocityComponent;

public class PeriodicVelocitySystem extends IteratingSystem {

    private ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper
            .getFor(LinearVelocityComponent.class);
    private ComponentMapper<PeriodicVelocityComponent> periodicMapper = ComponentMapper
            .getFor(PeriodicVelocityComponent.class);

    public PeriodicVelocitySystem() {
        super(Family.all(PeriodicVelocityComponent.class).get());
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        final PeriodicVelocityComponent periodicComponent = periodicMapper.get(entity);
        periodicComponent.timeSinceStart += deltaTime;

        if (isEvenPeriod(periodicComponent)) {
            velocityMapper.get(entity).linearVelocity.set(periodicComponent.firstVelocity);
        } else {
            velocityMapper.get(entity).linearVelocity.set(periodicComponent.secondVelocity);
        }

    }

    private boolean isEvenPeriod(final PeriodicVelocityComponent periodicComponent) {
        // The period index is the elapsed time divided by period, truncated. With period 2, t =
        // 1.5 gives 0 (first), t = 3 gives 1 (second), and t = 4.2 gives 2 (first again).
        return ((int) (periodicComponent.timeSinceStart / periodicComponent.period)) % 2 == 0;
    }
}
