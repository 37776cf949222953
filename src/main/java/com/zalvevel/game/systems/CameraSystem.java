/*
 * Moves the camera entity's stored position toward each rocket's normalized offset from the
 * viewport service, then copies that position into the libGDX camera. The easing step is
 * proportional to the remaining distance. Rockets are looked up once when the system joins the
 * engine, and with several rockets the pulls are applied one after another in the same frame.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.CameraTagComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.services.ViewportService;

public class CameraSystem extends IteratingSystem {

    private ImmutableArray<Entity> rockets;
    private final ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    //Vectors to store values needed for update loop
    private Vector2 offset = new Vector2();

    private final Camera camera;
    private final ViewportService viewportService;

    public CameraSystem(Camera camera, ViewportService viewportService) {
        super(Family.all(CameraTagComponent.class).get());
        this.camera = camera;
        this.viewportService = viewportService;
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        rockets = engine.getEntitiesFor(Family.all(RocketTagComponent.class).get());
    }

    @Override
    protected void processEntity(Entity cameraEntity, float deltaTime) {

        Vector2 positionVector = positionMapper.get(cameraEntity).positionVector;
        // Each pass moves a fraction min(1, 5 * deltaTime) of the remaining gap. At 60 frames per
        // second that is about 8.3 percent, and a frame of 0.2 seconds or longer snaps straight
        // onto the target.
        for (Entity rocket : rockets) {
            // Copies the target into the scratch vector because the sub and scl calls below modify
            // it in place.
            offset.set(viewportService.getNormalizedOffset(rocket));
            //This code ensures that the camera approaches the target with a speed that depends on the distance.
            positionVector.add(offset.sub(positionVector).scl(Math.min(1f, 5f * deltaTime)));
        }

        // The camera's z coordinate is set to 0.
        camera.position.set(positionVector, 0);
    }

}
