/*
 * Acts both as an Ashley system and as an InputProcessor. When it is added to an engine it takes
 * the engine's family of entities that have a clickable rectangle and a position. Each touchDown
 * then tests the touch point against every one of them and marks each hit with a ClickedComponent
 * for other code to read. Only touch-down is used; every other input method declines its event.
 * touchDown must not run before addedToEngine, because clickables is only set there.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zalvevel.game.components.ClickableRectangleComponent;
import com.zalvevel.game.components.ClickedComponent;
import com.zalvevel.game.components.PositionComponent;

/**
 * Turns a touch into world coordinates through the camera and gives a ClickedComponent to every
 * entity whose clickable rectangle, centred on its position, holds the point.
 */
public class ClickableRectangleSystem extends EntitySystem implements InputProcessor {

    private final ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private final ComponentMapper<ClickableRectangleComponent> clickableMapper = ComponentMapper.getFor(ClickableRectangleComponent.class);
    /**
     * This is the engine's live family view, so entities added or removed later show up here
     * without a refresh.
     */
    private ImmutableArray<Entity> clickables;

    // scratch objects, reused for every touch
    private final Vector3 touchPoint = new Vector3();
    /**
     * It is resized and recentred for each entity in turn, so its value means nothing outside
     * touchDown.
     */
    private final Rectangle rectangle = new Rectangle();

    /**
     * This must be the camera that draws these entities, since unproject maps screen pixels into
     * that camera's world.
     */
    private final Camera camera;

    public ClickableRectangleSystem(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void addedToEngine(Engine engine) {
        clickables = engine.getEntitiesFor(Family.all(ClickableRectangleComponent.class, PositionComponent.class).get());
    }

    /**
     * The touch counts as handled only when it hit at least one rectangle.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // unproject flips the screen's downward y and turns pixels into world units, writing the
        // result back into touchPoint.
        camera.unproject(touchPoint.set(screenX, screenY, 0));
        boolean clicked = false;
        for (Entity entity : clickables) {
            Vector2 size = clickableMapper.get(entity).size;
            // setCenter after setSize places the corner at the position minus half the size. For
            // example, a 100 x 100 target at (0, 300) spans x -50 to 50 and y 250 to 350.
            rectangle.setSize(size.x, size.y).setCenter(positionMapper.get(entity).positionVector);
            // The loop does not stop at the first hit, so every overlapping rectangle that holds
            // the point is marked.
            if (rectangle.contains(touchPoint.x, touchPoint.y)) {
                // Ashley replaces a component of the same class, so a second hit before the marker
                // is read still leaves one ClickedComponent.
                entity.add(new ClickedComponent());
                clicked = true;
            }
        }
        // Returning false when nothing was hit lets a processor after this one, such as the GUI's,
        // take the touch.
        return clicked;
    }

    /**
     * Like this one, each remaining InputProcessor method declines its event by returning false.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
