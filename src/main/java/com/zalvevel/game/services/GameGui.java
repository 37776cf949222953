package com.zalvevel.game.services;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The game screen's HUD: a top bar with the score, the seconds left and the combo, a pause menu
 * and a game-over dialog. Touches that hit none of its buttons are left unhandled, so an
 * InputMultiplexer hands them on to the game.
 */
public class GameGui extends Stage {

    private static final float TOP_BAR_HEIGHT = 60;
    private static final float PADDING = 10;

    private final GameController gameController;
    private final Label scoreLabel;
    private final Label timeLabel;
    private final Label comboLabel;
    private final ProgressBar comboTimeBar;
    private final CheckBox sound;
    private final Table pauseMenu;
    private final Label gameOverScoreLabel;
    private final Label gameOverBestLabel;
    private final Table gameOverMenu;

    public GameGui(int viewPortWidth, int viewPortHeight, Skin skin, final GameController gameController) {
        // The same world units as the other screens' stages, stretched over the whole window.
        super(new StretchViewport(viewPortWidth, viewPortHeight));
        this.gameController = gameController;

        scoreLabel = new Label("", skin);
        comboLabel = new Label("", skin);
        comboTimeBar = new ProgressBar(0f, 1f, 0.01f, false, skin);
        timeLabel = new Label("", skin);
        Table topBar = new Table();
        topBar.setFillParent(true);
        topBar.top().defaults().height(TOP_BAR_HEIGHT).pad(0, PADDING, 0, PADDING);
        topBar.add(scoreLabel).expandX().left();
        topBar.add(comboLabel);
        topBar.add(comboTimeBar);
        topBar.add(timeLabel).expandX().right();
        addActor(topBar);

        sound = new CheckBox(" Sound", skin, "sound-toggle");
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.setSoundOn(sound.isChecked());
            }
        });
        pauseMenu = createMenu(skin);
        pauseMenu.add(new Label("Paused", skin, "default-medium"));
        pauseMenu.row();
        pauseMenu.add(createButton("Resume", skin, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.togglePause();
            }
        }));
        pauseMenu.row();
        pauseMenu.add(sound);
        pauseMenu.row();
        pauseMenu.add(createExitButton(skin));

        gameOverScoreLabel = new Label("", skin);
        gameOverBestLabel = new Label("", skin);
        gameOverMenu = createMenu(skin);
        gameOverMenu.add(new Label("Game Over", skin, "default-medium"));
        gameOverMenu.row();
        gameOverMenu.add(gameOverScoreLabel);
        gameOverMenu.row();
        gameOverMenu.add(gameOverBestLabel);
        gameOverMenu.row();
        gameOverMenu.add(createButton("Retry", skin, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.retry();
            }
        }));
        gameOverMenu.row();
        gameOverMenu.add(createExitButton(skin));
    }

    public void drawAndAct(float deltaTime) {
        act(deltaTime);
        draw();
    }

    public float getTopBarHeight() {
        return TOP_BAR_HEIGHT;
    }

    public void setScore(int score) {
        scoreLabel.setText("Score: " + score);
    }

    public void setTimeLeft(int seconds) {
        timeLabel.setText("Time: " + seconds);
    }

    public void setCombo(int multiplier) {
        comboLabel.setText("x" + multiplier + " ");
    }

    /**
     * @param percentTimeLeft the share of the multiplier's time that is left, from 1 down to 0
     */
    public void setComboTimeLeft(float percentTimeLeft) {
        comboTimeBar.setValue(percentTimeLeft);
    }

    /**
     * The sound toggle is set from the controller each time, so a change made elsewhere shows.
     */
    public void showPauseMenu() {
        sound.setChecked(gameController.isSoundOn());
        pauseMenu.setVisible(true);
    }

    public void hidePauseMenu() {
        pauseMenu.setVisible(false);
    }

    /**
     * @param bestScore the best score before this round
     * @param score this round's score
     */
    public void showGameOverDialog(int bestScore, int score) {
        gameOverScoreLabel.setText("Score: " + score);
        gameOverBestLabel.setText(score > bestScore ? "New best! Previous best: " + bestScore : "Best: " + bestScore);
        gameOverMenu.setVisible(true);
    }

    public void hideGameOverMenu() {
        gameOverMenu.setVisible(false);
    }

    /**
     * A centred, hidden table; its own background takes no touches.
     */
    private Table createMenu(Skin skin) {
        Table menu = new Table();
        menu.setBackground(skin.getDrawable("dialog"));
        menu.pad(PADDING * 2).defaults().pad(PADDING).fillX();
        menu.setVisible(false);
        Table layout = new Table();
        layout.setFillParent(true);
        layout.add(menu);
        addActor(layout);
        return menu;
    }

    private TextButton createExitButton(Skin skin) {
        return createButton("Exit", skin, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.exit();
            }
        });
    }

    private TextButton createButton(String text, Skin skin, ChangeListener listener) {
        TextButton button = new TextButton(text, skin);
        button.addListener(listener);
        return button;
    }

    /**
     * What the pause menu and the game-over dialog ask of the game.
     */
    public interface GameController {
        void retry();

        void exit();

        void togglePause();

        void setSoundOn(boolean soundOn);

        boolean isSoundOn();
    }
}
