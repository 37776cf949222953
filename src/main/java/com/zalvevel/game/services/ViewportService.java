/*
 * Derives an origin-centred border layout from the viewport size and a coefficient for each axis.
 * The inner box edge is at half the dimension minus dimension × coefficient, and the outer box
 * edge at half plus that product. For example, a width of 480 with coefficient 0.1 puts the inner
 * right edge at 192, the outer right edge at 288, and gives a border size of 48. getOffset
 * measures how far an entity lies beyond the inner box, getNormalizedOffset caps that at the
 * border size, and the spawn and bounds rectangles are built from the outer box.
 */
package com.zalvevel.game.services;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.StarFlyer;
import com.zalvevel.game.components.PositionComponent;

public class ViewportService {
    private static final float BOUND_PADDING = 30f;
    private final ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    /**
     * Shared output vector: getOffset and getNormalizedOffset return this same instance, which the
     * next call overwrites, so callers must copy it if they need to keep the value.
     */
    private final Vector2 result = new Vector2();
    private final StarFlyer.GameConfig gameConfig;
    private final float width;
    private final float height;
    private final float xBorderSize;
    private final float yBorderSize;

    public ViewportService(StarFlyer.GameConfig gameConfig) {
        this.gameConfig = gameConfig;
        this.width = gameConfig.getViewPortWidth();
        this.height = gameConfig.getViewPortHeight();
        this.xBorderSize = getXBorderSize();
        this.yBorderSize = getYBorderSize();
    }

    public boolean isWithinBorders(Entity entity) {
        Vector2 offset = getOffset(entity);
        // Inner edge plus twice the border size equals the outer edge (192 + 96 = 288 in the
        // example), so this tests whether the entity lies inside the outer box, edges included.
        return !(Math.abs(offset.x) > xBorderSize * 2f || Math.abs(offset.y) > yBorderSize * 2f);
    }

    public Vector2 getOffset(Entity entity) {
        Vector2 positionVector = positionMapper.get(entity).positionVector;
        float leftBorder = getInnerLeftBorder();
        float rightBorder = getInnerRightBorder();
        float upBorder = getInnerUpBorder();
        float downBorder = getInnerDownBorder();
        float posx = positionVector.x;
        float posy = positionVector.y;

        // Corner regions are checked first so that both components are kept; single-axis cases
        // follow. Inside the inner box the shared Vector2.Zero constant is returned, and it must
        // not be modified.
        return posx < leftBorder && posy > upBorder ? setAndReturnResult(posx - leftBorder, posy - upBorder)
                : posx > rightBorder && posy > upBorder ? setAndReturnResult(posx - rightBorder, posy - upBorder)
                : posx > rightBorder && posy < downBorder ? setAndReturnResult(posx - rightBorder, posy - downBorder)
                : posx < leftBorder && posy < downBorder ? setAndReturnResult(posx - leftBorder, posy - downBorder)
                : posx < leftBorder ? setAndReturnResult(posx - leftBorder, 0f)
                : posx > rightBorder ? setAndReturnResult(posx - rightBorder, 0f)
                : posy > upBorder ? setAndReturnResult(0f, posy - upBorder)
                : posy < downBorder ? setAndReturnResult(0f, posy - downBorder)
                : Vector2.Zero;
    }

    public Vector2 getNormalizedOffset(Entity entity) {
        return getNormalized(getOffset(entity));
    }

    public Rectangle getLeftSpawningRectangle() {
        // A strip 10 units wide that runs the full outer height, extending inward from the outer
        // left edge.
        return new Rectangle(
                getOuterLeftBorder(),
                getOuterDownBorder(),
                10f,
                getOuterUpBorder() - getOuterDownBorder()
        );
    }

    public Rectangle getRightSpawningRectangle() {
        // A strip 10 units wide that starts at the outer right edge and extends outward from it.
        return new Rectangle(
                getOuterRightBorder(),
                getOuterDownBorder(),
                10f,
                getOuterUpBorder() - getOuterDownBorder()
        );
    }

    public Rectangle getGameBounds() {
        // The outer box enlarged by BOUND_PADDING on every side; with the example width, x runs
        // from -318 to 318.
        return new Rectangle(
                getOuterLeftBorder() - BOUND_PADDING,
                getOuterDownBorder() - BOUND_PADDING,
                getOuterRightBorder() - getOuterLeftBorder() + BOUND_PADDING * 2f,
                getOuterUpBorder() - getOuterDownBorder() + BOUND_PADDING * 2f);
    }

    private Vector2 getNormalized(Vector2 offset) {
        float x = offset.x;
        float y = offset.y;
        // Clamps each component to the border size, keeping its sign: with a border of 48, an
        // offset of 70 becomes 48 and -20 stays -20.
        if (!(Math.abs(x) < xBorderSize)) {
            x = Math.signum(x) * xBorderSize;
        }
        if (!(Math.abs(y) < yBorderSize)) {
            y = Math.signum(y) * yBorderSize;
        }
        result.set(x, y);
        return result;
    }

    private Vector2 setAndReturnResult(float x, float y) {
        result.set(x, y);
        return result;
    }

    private float getXBorderSize() {
        return width * gameConfig.getxBorderViewportCoefficient();
    }

    private float getYBorderSize() {
        return height * gameConfig.getyBorderViewportCoefficient();
    }

    public float getOuterDownBorder() {
        return -getOuterBorder(height, gameConfig.getyBorderViewportCoefficient());
    }

    public float getOuterUpBorder() {
        return getOuterBorder(height, gameConfig.getyBorderViewportCoefficient());
    }

    public float getOuterRightBorder() {
        return getOuterBorder(width, gameConfig.getxBorderViewportCoefficient());
    }

    public float getOuterLeftBorder() {
        return -getOuterBorder(width, gameConfig.getxBorderViewportCoefficient());
    }

    private float getInnerDownBorder() {
        return -getInnerBorder(height, gameConfig.getyBorderViewportCoefficient());
    }

    private float getInnerUpBorder() {
        return getInnerBorder(height, gameConfig.getyBorderViewportCoefficient());
    }

    private float getInnerRightBorder() {
        return getInnerBorder(width, gameConfig.getxBorderViewportCoefficient());
    }

    private float getInnerLeftBorder() {
        return -getInnerBorder(width, gameConfig.getxBorderViewportCoefficient());
    }

    private float getInnerBorder(float dimension, float coefficient) {
        return dimension / 2f - dimension * coefficient;
    }

    private float getOuterBorder(float dimension, float coefficient) {
        return dimension / 2f + dimension * coefficient;
    }
}
