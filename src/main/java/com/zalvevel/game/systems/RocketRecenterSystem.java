package com.zalvevel.game.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.domain.Rocket;
import com.zalvevel.game.services.ComboService;
import com.zalvevel.game.services.ViewportService;

/**
 * This system resets a rocket to its start state and resets the combo
 * when the rocket is outside the borders and not attached.
 */
public class RocketRecenterSystem extends IteratingSystem {
    private ViewportService viewportService;
    /**
     * One Rocket instance is reused for every matching entity; reset(entity) is called first each
     * time so it refers to the current entity.
     */
    private Rocket rocket = new Rocket();
    private final ComboService comboService;

    public RocketRecenterSystem(ViewportService viewportService, ComboService comboService) {
        super(Family.all(RocketTagComponent.class).get());
        this.viewportService = viewportService;
        this.comboService = comboService;
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        rocket.reset(entity);
        if (!viewportService.isWithinBorders(entity) && !rocket.isAttached()) {
            rocket.resetToStartState();
            // The combo is lost only when the rocket leaves the borders while unattached. Leaving
            // while attached changes nothing.
            comboService.reset();
        }

    }

}
