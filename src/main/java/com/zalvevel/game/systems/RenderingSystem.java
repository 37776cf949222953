/*
 * Draws the frame in two passes over entity lists gathered in addedToEngine. A ShapeRenderer pass
 * first draws a line from each attached entity toward its anchor, growing over the attachment's
 * animation time. One Batch pass then draws every sprite, rotated about its centre, followed by
 * every text entity centred on its position, so text lies over sprites and both lie over the
 * lines. The matrix, region, line-end vector and pooled glyph layouts are reused across calls, and
 * the shared font's scale is changed per text and reset afterward.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.zalvevel.game.LazyTextureLoader;
import com.zalvevel.game.components.AttachedAnchorComponent;
import com.zalvevel.game.components.ColorComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderableTextComponent;
import com.zalvevel.game.components.RenderingComponent;

/**
 * This system draws the lines to attached anchors, the sprites and the text of entities.
 */
public class RenderingSystem extends EntitySystem {

    private ImmutableArray<Entity> renderableSprites;
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<RenderingComponent> renderingMapper = ComponentMapper.getFor(RenderingComponent.class);

    private ImmutableArray<Entity> attachedEntities;
    private ComponentMapper<AttachedAnchorComponent> attachmentMapper = ComponentMapper
            .getFor(AttachedAnchorComponent.class);

    private ImmutableArray<Entity> renderableTextEntities;
    private ComponentMapper<RenderableTextComponent> renderableTextMapper = ComponentMapper
            .getFor(RenderableTextComponent.class);

    private ComponentMapper<ColorComponent> colorMapper = ComponentMapper.getFor(ColorComponent.class);

    // use scratch objects, saves instantiations in render call
    private final Affine2 transformationMatrix = new Affine2();
    private final TextureRegion textureRegion = new TextureRegion();
    /**
     * Holds the result of getAttachmentLineEnd; each call overwrites it, so a returned vector is
     * only valid until the next call.
     */
    private final Vector2 tmpToLineEnd = new Vector2();

    private final LazyTextureLoader lazyTextureLoader;
    private final Batch batch;
    private final Camera camera;
    private final ShapeRenderer shapeRenderer;
    private final BitmapFont bitmapFont;
    private final Pool<GlyphLayout> glyphLayoutPool;

    public RenderingSystem(final LazyTextureLoader lazyTextureLoader,
                           final Batch batch,
                           final Camera camera,
                           final ShapeRenderer shapeRenderer,
                           final BitmapFont font,
                           final Pool<GlyphLayout> glyphLayoutPool) {
        this.lazyTextureLoader = lazyTextureLoader;
        this.batch = batch;
        this.camera = camera;
        this.shapeRenderer = shapeRenderer;
        this.bitmapFont = font;
        this.glyphLayoutPool = glyphLayoutPool;
    }

    @Override
    public void addedToEngine(final Engine engine) {
        renderableSprites = engine
                .getEntitiesFor(Family.all(RenderingComponent.class, PositionComponent.class).get());
        renderableTextEntities = engine
                .getEntitiesFor(Family.all(RenderableTextComponent.class, PositionComponent.class).get());

        attachedEntities = engine
                .getEntitiesFor(Family.all(AttachedAnchorComponent.class).get());
    }

    @Override
    public void update(final float deltaTime) {
        // Refreshes camera.combined so both passes below use this frame's view and projection.
        camera.update();

        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.setProjectionMatrix(camera.combined);
        // The shape pass ends before batch.begin because a ShapeRenderer and a Batch cannot draw
        // at the same time.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        renderAttachLines(deltaTime);
        shapeRenderer.end();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        renderSprites();
        renderText();

        batch.end();
    }

    private void renderAttachLines(final float deltaTime) {
        for (Entity attachedEntity : attachedEntities) {
            final AttachedAnchorComponent attachedAnchorComponent = attachmentMapper.get(attachedEntity);
            Entity anchor = attachedAnchorComponent.anchor;
            // The line animation clock advances here in the render step, so the line grows only
            // while this system runs. The value keeps falling below zero, and getAttachmentLineEnd
            // clamps for that.
            attachedAnchorComponent.animateTimeLeft -= deltaTime;

            Vector2 rocketPosition = positionMapper.get(attachedEntity).positionVector;
            Vector2 anchorPosition = positionMapper.get(anchor).positionVector;

            Vector2 lineEnd = this.getAttachmentLineEnd(attachedAnchorComponent, rocketPosition, anchorPosition);
            shapeRenderer.line(rocketPosition, lineEnd);
        }

    }

    private void renderText() {
        for (Entity renderableText : renderableTextEntities) {
            Color color = Color.WHITE;
            final ColorComponent colorComponent = colorMapper.get(renderableText);
            // ComponentMapper.get returns null when the entity has no ColorComponent, and in that
            // case the text stays white.
            if (colorComponent != null) {
                color = colorComponent.color;
            }

            final RenderableTextComponent renderableTextComponent = renderableTextMapper.get(renderableText);
            // The font is shared, so its scale is set per entity and restored to 1 after the loop.
            bitmapFont.getData().setScale(renderableTextComponent.scale);

            // scratch object, always have something in the pool
            final GlyphLayout glyphLayout = glyphLayoutPool.obtain();
            // A target width of 0 with Align.center centres each line on the x passed to draw.
            glyphLayout.setText(bitmapFont, renderableTextComponent.text, color, 0, Align.center, false);

            final Vector2 positionVector = positionMapper.get(renderableText).positionVector;
            // BitmapFont takes y as the top of the text, so adding half the layout height centres
            // the text vertically on the position.
            bitmapFont.draw(batch, glyphLayout, positionVector.x, positionVector.y + glyphLayout.height / 2);

            glyphLayoutPool.free(glyphLayout);
        }

        bitmapFont.getData().setScale(1);
    }

    private void renderSprites() {
        for (Entity entity : renderableSprites) {
            final RenderingComponent renderingComponent = renderingMapper.get(entity);
            final Texture texture = lazyTextureLoader.getTexture(renderingComponent.image);
            final PositionComponent positionComponent = positionMapper.get(entity);
            // Read right to left as applied to the texture: shift it so its centre sits at the
            // origin, rotate, then move it to the entity's position, so the sprite spins about its
            // centre. An unrotated 64x32 texture at (200, 100) spans x 168 to 232 and y 84 to 116.
            transformationMatrix.idt().translate(positionComponent.positionVector)
                    .rotateRad(renderingComponent.rotationAngleRad)
                    .translate(-texture.getWidth() / 2f, -texture.getHeight() / 2f);

            textureRegion.setRegion(texture);

            batch.draw(textureRegion, texture.getWidth(), texture.getHeight(), transformationMatrix);
        }
    }

    private Vector2 getAttachmentLineEnd(final AttachedAnchorComponent attachedAnchorComponent,
                                         final Vector2 rocketPosition,
                                         final Vector2 anchorPosition) {
        // Fraction of the line to draw, 1 minus time left over total time. With animateTime 0.5
        // and 0.25 left it is 0.5, so the line reaches halfway to the anchor. Once time left goes
        // negative the fraction exceeds 1 and is clamped back to 1.
        float size = 1.0f - (attachedAnchorComponent.animateTimeLeft / attachedAnchorComponent.animateTime);
        size = size <= 1 ? size : 1;

        // Interpolates from the entity toward the anchor as rocket + (anchor - rocket) * size.
        return tmpToLineEnd
                .set(anchorPosition)
                .sub(rocketPosition)
                .scl(size)
                .add(rocketPosition);
    }


}
