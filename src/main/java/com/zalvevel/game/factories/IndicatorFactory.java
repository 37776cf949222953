package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.zalvevel.game.components.ColorComponent;
import com.zalvevel.game.components.EntityTimeoutComponent;
import com.zalvevel.game.components.IndicatorTagComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PeriodicVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderableTextComponent;

/**
 * Factory used to create indicator entities
 */
public class IndicatorFactory {

    /**
     * Create an indicator entity at the position specified by {@code x} and {@code y}
     * @param x - the position x
     * @param y - the position y
     * @param text - the text to be rendered
     * @return an indicator entity
     */
    public Entity create(float x, float y, String text) {

        Entity entity = new Entity();


        RenderableTextComponent renderableTextComponent = new RenderableTextComponent();
        renderableTextComponent.text = text;
        renderableTextComponent.scale = 0.75f;
        entity.add(renderableTextComponent);

        ColorComponent colorComponent = new ColorComponent();
        // set() copies the constant into the component's own color, so later changes to it never
        // alter the shared Color.GREEN.
        colorComponent.color.set(Color.GREEN);
        entity.add(colorComponent);

        PositionComponent positionComponent = new PositionComponent();
        positionComponent.positionVector.set(x, y);
        entity.add(positionComponent);

        EntityTimeoutComponent entityTimeoutComponent = new EntityTimeoutComponent();
        // In the same unit as the 0.5 period below, a timeout of 5 spans ten periods.
        entityTimeoutComponent.timeLeft = 5f;
        entity.add(entityTimeoutComponent);

        LinearVelocityComponent linearVelocityComponent = new LinearVelocityComponent();
        // Left at its default; the moving values are held in the periodic component below.
        entity.add(linearVelocityComponent);

        PeriodicVelocityComponent periodicVelocityComponent = new PeriodicVelocityComponent();
        // Equal and opposite y speeds: each 0.5 phase moves 7.5 up, then 7.5 down, so the text
        // bobs in place rather than drifting.
        periodicVelocityComponent.firstVelocity.set(0f, 15f);
        periodicVelocityComponent.secondVelocity.set(0f, -15f);
        periodicVelocityComponent.period = 0.5f;
        entity.add(periodicVelocityComponent);

        entity.add(new IndicatorTagComponent());

        return entity;
    }
}
