/*
 * Alternates an entity's color between two colors, switching every period seconds based on the
 * total time since the blink started.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.BlinkComponent;
import com.zalvevel.game.components.ColorComponent;

public class BlinkSystem extends IteratingSystem {

    private ComponentMapper<ColorComponent> colorMapper = ComponentMapper.getFor(ColorComponent.class);
    private ComponentMapper<BlinkComponent> blinkMapper = ComponentMapper.getFor(BlinkComponent.class);

    public BlinkSystem() {
        super(Family.all(BlinkComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        BlinkComponent blinkComponent = blinkMapper.get(entity);
        // Accumulated and never reset here, so the phase depends on the total elapsed time.
        blinkComponent.timeSinceStart += deltaTime;

        if (isEvenPeriod(blinkComponent)) {
            colorMapper.get(entity).color.set(blinkComponent.firstColor);
        } else {
            colorMapper.get(entity).color.set(blinkComponent.secondColor);
        }
    }

    private boolean isEvenPeriod(BlinkComponent blinkComponent) {
        // Counts whole periods elapsed. With period 0.5 and 1.2 seconds elapsed, 1.2 / 0.5 = 2.4
        // truncates to 2, which is even, so firstColor shows. At 1.6 seconds the count is 3 and
        // secondColor shows.
        return (int) (blinkComponent.timeSinceStart / blinkComponent.period) % 2 == 0;
    }
}
