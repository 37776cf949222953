/*
 * Scatters up to the requested number of star entities at random points inside a rectangle. A
 * candidate is kept only if its bounding circle overlaps neither a star already accepted nor any
 * of the given anchors. Attempts are capped, so crowded areas return fewer stars than asked for.
 */
package com.zalvevel.game.services;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zalvevel.game.RandomDelegate;
import com.zalvevel.game.domain.BoundingCircle;
import com.zalvevel.game.factories.StarFactory;

public class StarGenerationService {

    private RandomDelegate randomDelegate;
    private StarFactory starFactory;
    private Rectangle rectangle;

    /**
     * Package-private so that the randomness source and the star factory can be supplied in place
     * of the defaults.
     */
    StarGenerationService(RandomDelegate randomDelegate, StarFactory starFactory, Rectangle rectangle) {
        this.randomDelegate = randomDelegate;
        this.starFactory = starFactory;
        this.rectangle = rectangle;
    }

    public StarGenerationService(Rectangle rectangle) {
       this(new RandomDelegate(), new StarFactory(), rectangle);
    }

    public Array<Entity> generate(int number, ImmutableArray<Entity> anchors) {
        Array<Entity> stars = new Array<Entity>(number);

        // Stops after number * 10 attempts or once enough stars are accepted; for example, asking
        // for 5 allows at most 50 tries, and asking for 0 returns an empty array.
        for (int i = 0; i < number * 10 && stars.size < number; i++) {
            MathUtils.random();
            // The radius insets the sampling range so that the centre stays at least that far from
            // each edge of the rectangle.
            int starRadius = starFactory.getStarRadius();
            float x = getXWithinRectangle(rectangle, starRadius);
            float y = getYWithinRectangle(rectangle, starRadius);
            Entity newStar = starFactory.create(new Vector2(x, y));

            // The accepted stars are wrapped anew on each attempt so that the check sees every
            // star accepted so far.
            if (!BoundingCircle.doesCollideWithAny(new ImmutableArray<>(stars), newStar) && !BoundingCircle.doesCollideWithAny(anchors, newStar)) {
                stars.add(newStar);
            }
        }
        return stars;
    }

    private float getYWithinRectangle(Rectangle rectangle, int starRadius) {
        // Example: a rectangle with y = 0 and height 100, using radius 5, samples y in the range 5
        // to 95.
        float yStartRange = rectangle.getY() + starRadius;
        float yEndRange = rectangle.getY() + rectangle.getHeight() - starRadius;
        return randomDelegate.random(yStartRange, yEndRange);
    }

    private float getXWithinRectangle(Rectangle rectangle, int starRadius) {
        float xStartRange = rectangle.getX() + starRadius;
        float xEndRange = rectangle.getX() + rectangle.getWidth() - starRadius;
        return randomDelegate.random(xStartRange, xEndRange);
    }
}
