/*
 * Shows the text of the internal acknowledgements.txt file in a vertically scrolling, centred
 * label, with a Back button in the bottom-left corner. Both sit in two fill-parent tables on one
 * stage sized to the game's viewport. The constructor builds the stage and the input multiplexer
 * once. show installs that multiplexer on the game, and hide removes the game's input processors
 * again. Pressing the Back button calls changeToMenuScreen on the game.
 */
package com.zalvevel.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevel.game.BackInputProcessor;
import com.zalvevel.game.StarFlyer;

public class AcknowledgementsScreen implements Screen {

    private final StarFlyer game;
    private final Stage stage;

    private InputMultiplexer inputMultiplexer = new InputMultiplexer();

    public AcknowledgementsScreen(Skin skin, final StarFlyer.GameConfig gameConfig, final StarFlyer starFlyer) {

        game = starFlyer;

        // Global stage configuration
        stage = new Stage(new StretchViewport(
                gameConfig.getViewPortWidth(),
                gameConfig.getViewPortHeight()));

        // Elements table
        Table screenLayout = new Table();
        screenLayout.setFillParent(true);
        screenLayout.pad(10);

        // The whole file is read when the screen is constructed, not each time it is shown.
        Label text = new Label(Gdx.files.internal("acknowledgements.txt").readString(), skin);
        text.setWrap(true);
        text.setAlignment(Align.center);
        ScrollPane scrollPane = new ScrollPane(text);
        // The first argument disables horizontal scrolling and the second leaves vertical
        // scrolling on, so long text scrolls up and down only.
        scrollPane.setScrollingDisabled(true,false);
        // Fixing the cell width to the viewport width gives the wrapped label a width to break its
        // lines against.
        screenLayout.add(scrollPane).expand().width(gameConfig.getViewPortWidth());

        stage.addActor(screenLayout);

        // Back button table
        Table backButtonTable = new Table();
        backButtonTable.defaults().pad(10);
        backButtonTable.setFillParent(true);

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                starFlyer.changeToMenuScreen();
            }
        });
        backButtonTable.add(backButton).expand().bottom().left();

        stage.addActor(backButtonTable);

        // The stage is added first, so the multiplexer offers each event to the UI before the
        // BackInputProcessor.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new BackInputProcessor(game));

    }

    @Override
    public void show() {
        game.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The stage is drawn before act is called, so actor updates made in this frame appear on
        // the next draw.
        stage.draw();

        stage.act(delta);

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        game.removeInputProcessors();

    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
