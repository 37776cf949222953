/*
 * Handles a tap on an anchor: for each anchor entity marked as clicked, every rocket's attachment
 * to that anchor is toggled. Any rocket in circular motion is switched back to linear motion
 * first. After the rockets are updated, one attach sound plays and the click mark is cleared. The
 * rocket list comes from the engine when the system is added, and a single Rocket wrapper is
 * re-pointed at each rocket entity in turn.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.zalvevel.game.components.AnchorTagComponent;
import com.zalvevel.game.components.ClickedComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.domain.Rocket;
import com.zalvevel.game.services.SoundEffectService;
import com.zalvevel.game.services.StartIndicatorService;

public class AnchorToggleSystem extends IteratingSystem {

    private ImmutableArray<Entity> rockets;
    /**
     * Reused wrapper; reset(entity) re-points it before each use, so no allocation happens per
     * rocket.
     */
    private Rocket rocket = new Rocket();

    private final StartIndicatorService startIndicatorService;
    private final SoundEffectService soundEffectService;

    public AnchorToggleSystem(StartIndicatorService startIndicatorService, SoundEffectService soundEffectService) {
        super(Family.all(AnchorTagComponent.class, ClickedComponent.class).get());
        this.startIndicatorService = startIndicatorService;
        this.soundEffectService = soundEffectService;
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);

        rockets = engine.getEntitiesFor(Family.all(RocketTagComponent.class).get());
    }

    @Override
    protected void processEntity(Entity anchor, float deltaTime) {
        // Notified with the tapped anchor before any rocket is changed.
        startIndicatorService.onTap(anchor);

        for (Entity rocketEntity : rockets) {
            rocket.reset(rocketEntity);

            // Linear motion is restored before the attach or detach step, so that step always
            // starts from linear motion.
            if (rocket.isMotionCircular()) {
                rocket.makeMotionLinear();
            }

            if (rocket.isAttachedToAnchor(anchor)) {
                rocket.detachFromAnchor();
            } else {
                rocket.attachToAnchor(anchor);
            }
        }

        soundEffectService.playAttachSound();
        // Removing the click mark takes the anchor out of this system's family, so one tap is
        // handled exactly once.
        anchor.remove(ClickedComponent.class);
    }
}
