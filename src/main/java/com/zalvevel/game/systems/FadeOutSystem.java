/*
 * Lowers an entity's color alpha at a fixed rate per second and removes the entity from the engine
 * once it is fully transparent.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.Color;
import com.zalvevel.game.components.ColorComponent;
import com.zalvevel.game.components.FadeOutComponent;

public class FadeOutSystem extends IteratingSystem {

    private ComponentMapper<FadeOutComponent> fadeOutMapper = ComponentMapper.getFor(FadeOutComponent.class);
    private ComponentMapper<ColorComponent> colorMapper = ComponentMapper.getFor(ColorComponent.class);

    public FadeOutSystem() {
        super(Family.all(ColorComponent.class, FadeOutComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        // libGDX Color.sub clamps each channel to 0..1, so alpha lands exactly on 0 instead of
        // going negative, which the equality check relies on. At 2 per second and deltaTime 0.1,
        // an alpha of 1 becomes 0.8.
        Color newColor = colorMapper.get(entity).color.sub(0f, 0f, 0f,fadeOutMapper.get(entity).subAlphaPerSec * deltaTime);
        if (newColor.a == 0f)
            getEngine().removeEntity(entity);
    }
}
