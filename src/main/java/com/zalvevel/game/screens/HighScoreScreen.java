/*
 * Shows the top ten scores in two five-row tables on a stage stretched to the configured viewport,
 * with a Back button and a back-key processor for returning to the menu. The rank rows and their
 * score labels are built once in the constructor. Each show refreshes the label texts from the
 * high-score service, and any rank without a stored score shows a dash.
 */
package com.zalvevel.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevel.game.BackInputProcessor;
import com.zalvevel.game.StarFlyer;
import com.zalvevel.game.services.HighScoreService;

import java.util.ArrayList;
import java.util.List;

public class HighScoreScreen implements Screen {
    private final Skin skin;
    private final HighScoreService highScoreService;
    private final Stage stage;
    private final StarFlyer game;
    /**
     * Index i holds the label for rank i + 1; createHighScoreTable fills it in rank order.
     */
    private final List<Label> scoreLabels = new ArrayList<Label>(10);
    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private BackInputProcessor backInputProcessor;

    public HighScoreScreen(Skin skin, HighScoreService highScoreService,
                           StarFlyer.GameConfig gameConfig, StarFlyer starFlyer) {
        this.skin = skin;
        this.highScoreService = highScoreService;
        // The stretch viewport scales the fixed world size to the window without keeping the
        // aspect ratio.
        stage = new Stage(new StretchViewport(gameConfig.getViewPortWidth(), gameConfig.getViewPortHeight()));
        game = starFlyer;
        backInputProcessor = new BackInputProcessor(game);

        Table screenLayout = new Table();
        screenLayout.setFillParent(true);
        stage.addActor(screenLayout);

        screenLayout.add(new Label("High Scores", skin, "default-medium")).colspan(2);
        screenLayout.row();

        // The left table must be built first: add(i, label) inserts at index i, which needs the
        // list to already hold i labels, so building ranks 6 to 10 first would fail at index 5 on
        // an empty list.
        Table leftTable = createHighScoreTable(0, 5);
        Table rightTable = createHighScoreTable(5, 10);

        // These padding defaults apply only to cells added after this call, so the title row keeps
        // no padding.
        screenLayout.defaults().pad(20);
        screenLayout.add(leftTable, rightTable);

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

        // Expanding the only cell and aligning it bottom-left puts the button in the lower-left
        // corner of the full-screen table.
        backButtonTable.add(backButton).expand().bottom().left();
        stage.addActor(backButtonTable);

        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(backInputProcessor);
    }


    @Override
    public void show() {
        // Scores are reloaded on every show, so a score added since the last visit appears.
        game.setInputProcessor(inputMultiplexer);
        reloadScores();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();

        // Acting after drawing means changes made by actions show up on the next frame.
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

    private Table createHighScoreTable(int from, int to) {
        Table table = new Table(skin);
        table.defaults().pad(25f / 4f);
        table.add(new Label("Rank", skin));
        table.add(new Label("Score", skin));
        table.row();
        for (int i = from; i < to; i++) {
            // Labels are numbered from one, so index 5 shows "6.".
            table.add(new Label(Integer.toString(i + 1) + ".", skin));
            Label scoreLabel = new Label("", skin);
            table.add(scoreLabel);
            scoreLabels.add(i, scoreLabel);
            table.row();
        }
        return table;
    }

    private void reloadScores() {
        List<HighScoreService.Score> scores = highScoreService.getScores();

        for (int i = 0; i < scoreLabels.size(); i++) {
            Label scoreLabel = scoreLabels.get(i);
            String text = getScoreText(scores, i);
            scoreLabel.setText(text);
        }
    }

    private String getScoreText(List<HighScoreService.Score> scores, int i) {
        // Any rank beyond the stored list shows a dash: with three scores, i = 3 gives "-".
        return scores.size() <= i ? "-" : Integer.toString(scores.get(i).getScore());
    }
}
