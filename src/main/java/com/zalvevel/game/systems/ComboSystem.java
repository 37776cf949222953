/*
 * Forwards each frame's delta time to the combo service so its timing advances once per engine
 * update.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.EntitySystem;
import com.zalvevel.game.services.ComboService;

public class ComboSystem extends EntitySystem {
    private ComboService comboService;

    public ComboSystem(ComboService comboService) {
        this.comboService = comboService;
    }

    @Override
    public void update(float deltaTime) {
        comboService.update(deltaTime);
    }
}
