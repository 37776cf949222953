/*
 * Builds the main menu as a scene2d stage: a title, a Start button, Acknowledgements and High
 * Scores buttons, and a sound toggle pinned to the lower-left corner. Each button's change
 * listener asks the game to switch screens, and the toggle writes the game's sound flag. Every
 * frame the toggle is set back from that flag, so it follows changes made elsewhere. show installs
 * an input multiplexer, hide removes the game's input processors, and dispose frees the stage this
 * screen owns.
 */
package com.zalvevel.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevel.game.StarFlyer;

public class MainMenuScreen implements Screen {

    /**
     * Base padding that createActorContainer applies to all four sides; for the sound toggle it is
     * replaced by the later pad(12.5f, 5, 12.5f, 5) call.
     */
    private static final float SCORE_LABEL_PADDING = 5;
    private final float BUTTON_PADDING = 10;
    private Stage stage;
    /**
     * Processors are tried in the order they are added, so the stage gets each event before the
     * back/escape key handler added below.
     */
    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private final StarFlyer game;
    private final TextButton startButton;
    private final CheckBox sound;
    private final TextButton highScoreButton;

    public MainMenuScreen(final Skin skin, final StarFlyer game, final StarFlyer.GameConfig gameConfig) {
        this.game = game;
        // The stage works in the configured virtual size, and StretchViewport scales that to the
        // window without letterboxing.
        stage = new Stage(new StretchViewport(gameConfig.getViewPortWidth(), gameConfig.getViewPortHeight()));
        startButton = new TextButton("Start", skin, "default-double");
        startButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.changeToGameScreen();
            }
        });

        Table titleTable = new Table();
        titleTable.add(new Label("Star Hook", skin, "default-double")).expand().top().pad(BUTTON_PADDING);

        Table menuTable = new Table();
        menuTable.defaults().pad(BUTTON_PADDING);
        menuTable.add(startButton).align(Align.center);


        sound = new CheckBox(" ", skin, "sound-toggle");
        sound.setColor(skin.getColor("transparent"));
        // The listener is attached afterwards, so this initial check does not reach
        // game.setSoundOn.
        sound.setChecked(true);
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.setSoundOn(sound.isChecked());
            }
        });
        // The container fills the stage, so bottom().left() anchors the toggle to the stage's
        // lower-left corner rather than to a layout cell.
        stage.addActor(createActorContainer(sound).pad(12.5f, 5, 12.5f, 5).bottom().left());


        menuTable.defaults().pad(5);

        TextButton acknowledgementsButton = new TextButton("Acknowledgements", skin);
        acknowledgementsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.changeToAcknowledgementsScreen();
            }
        });
        menuTable.row();
        menuTable.add(acknowledgementsButton).right();

        highScoreButton = new TextButton("High Scores", skin);
        highScoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.changeToHighScoreScreen();
            }
        });
        menuTable.row();
        menuTable.add(highScoreButton).right();

        Table layoutTable = new Table();
        // Makes the root table take the stage's full size so that the two expanding rows split the
        // height between them.
        layoutTable.setFillParent(true);
        layoutTable.add(titleTable).expand();
        layoutTable.row();
        layoutTable.add(menuTable).top().expand();
        stage.addActor(layoutTable);
        inputMultiplexer.addProcessor(stage);
        // Only receives key events that the stage did not consume.
        inputMultiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                boolean processed = false;
                // Returns true only for Back or Escape so that other keys stay unconsumed and the
                // multiplexer passes them on.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    game.exit();
                    processed = true;
                }
                return processed;
            }
        });
    }

    @Override
    public void show() {
        game.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Keeps the checkbox in step with the game's flag; scene2d's setChecked does nothing when
        // the state is unchanged, so this fires no change event on most frames.
        sound.setChecked(game.isSoundOn());
        stage.act(delta);
        stage.draw();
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
        // Undoes show, so a screen that is hidden stops receiving input.
        game.removeInputProcessors();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    TextButton getStartButton() {
        return startButton;
    }

    TextButton getHighScoreButton() {
        return highScoreButton;
    }

    Stage getStage() {
        return stage;
    }

    /**
     * Replaces the stage that render and dispose use; the multiplexer still holds the stage that
     * was added in the constructor.
     */
    void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * Wraps the actor in a container that fills its parent, so alignment calls on the returned
     * container position the actor against the whole stage.
     */
    private <T extends Actor> Container<T> createActorContainer(T actor) {
        Container<T> labelContainer = new Container<T>();
        labelContainer.setFillParent(true);
        labelContainer.pad(SCORE_LABEL_PADDING).setActor(actor);
        return labelContainer;
    }
}
