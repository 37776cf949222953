package com.zalvevel.game.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.ColorComponent;
import com.zalvevel.game.components.FadeOutComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderableTextComponent;
import com.zalvevel.game.components.ScoreIndicatorTagComponent;

/**
 * Factory used to create score indicator entities
 */

public class ScoreIndicatorFactory {

    /**
     * Creates a score indicator entity
     * This method copies the contents of all vector parameters, so it's safe to
     * make any changes after calling this method
     * @param positionVector - the position vector
     * @param text - the text to be rendered
     * @return a score indicator entity
     */
    public Entity create(Vector2 positionVector, String text) {

        Entity entity = new Entity();

        PositionComponent positionComponent = new PositionComponent();
        positionComponent.positionVector = positionVector.cpy();
        entity.add(positionComponent);

        LinearVelocityComponent linearVelocityComponent =
                new LinearVelocityComponent();
        // A new vector per entity, so no two indicators share one velocity; each rises 10 units
        // per unit of time.
        linearVelocityComponent.linearVelocity = new Vector2(0, 10);
        entity.add(linearVelocityComponent);

        RenderableTextComponent renderableTextComponent =
                new RenderableTextComponent();
        renderableTextComponent.text = text;
        entity.add(renderableTextComponent);

        FadeOutComponent fadeOutComponent = new FadeOutComponent();
        // Color.GREEN has alpha 1, so at 0.5 per second the text fades out in 2 seconds, rising
        // about 20 units meanwhile.
        fadeOutComponent.subAlphaPerSec = 0.5f;
        entity.add(fadeOutComponent);

        ColorComponent colorComponent = new ColorComponent();
        // set() copies the constant, so fading this entity's alpha leaves the shared Color.GREEN
        // untouched.
        colorComponent.color.set(Color.GREEN);
        entity.add(colorComponent);

        entity.add(new ScoreIndicatorTagComponent());

        return entity;
    }
}
