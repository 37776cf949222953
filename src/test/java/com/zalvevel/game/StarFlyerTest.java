/*
 * Drives the main menu as a player would: it checks the title, buttons and sound toggle, opens the
 * acknowledgements and high score screens and leaves them with Back or Escape, and checks that
 * Escape on the menu exits the application.
 */
package com.zalvevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zalvevel.game.screens.MainMenuScreen;
import com.zalvevel.game.services.HighScoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StarFlyerTest extends GameTestBase {

    @Test
    public void startsOnTheMainMenu() {
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        for (String text : new String[] {"Star Hook", "Start", "Acknowledgements", "High Scores"}) {
            assertTrue(text, shown(text));
        }
        CheckBox sound = find(CheckBox.class, null);
        Vector2 corner = sound.localToStageCoordinates(new Vector2());
        // The toggle sits within 20 units of the stage's bottom-left corner and is not fully
        // transparent.
        assertTrue(corner.x < 20 && corner.y < 20);
        assertTrue(sound.getColor().a > 0);
    }

    @Test
    public void acknowledgementsShowTheFileAndGoBackWithBackOrEscape() {
        click("Acknowledgements");
        // The label holds the whole text of the acknowledgements file.
        Label text = find(Label.class, Gdx.files.internal("acknowledgements.txt").readString());
        assertTrue(text.getParent() instanceof ScrollPane);
        assertBackAndEscapeReturnToTheMenu("Acknowledgements");
    }

    @Test
    public void highScoresShowTheScoresOfAnEarlierRunHighestFirst() {
        // The first argument is the score's timestamp and the second its value; they are stored so
        // the restarted game reads them back.
        HighScoreService earlierRun = new HighScoreService();
        earlierRun.addHighScore(1, 5);
        earlierRun.addHighScore(2, 30);
        earlierRun.addHighScore(3, 12);
        restartGame();

        click("High Scores");
        // Reads the screen's private label list: ten slots, highest score first, with a dash in
        // each empty slot.
        List<Label> labels = field(game.getScreen(), "scoreLabels");
        List<String> texts = new ArrayList<String>();
        for (Label label : labels) {
            texts.add(label.getText().toString());
        }
        assertEquals(Arrays.asList("30", "12", "5", "-", "-", "-", "-", "-", "-", "-"), texts);
        // The first and sixth labels have different parents, so the ten rows are laid out in more
        // than one group.
        assertNotSame(labels.get(0).getParent(), labels.get(5).getParent());
        assertBackAndEscapeReturnToTheMenu("High Scores");
    }

    @Test
    public void escapeOnTheMainMenuQuits() {
        Application application = Gdx.app;
        // A mock catches the exit call, and the finally block restores the real application for
        // later tests.
        Gdx.app = mock(Application.class);
        try {
            key(Input.Keys.ESCAPE);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = application;
        }
    }

    @Test
    public void soundToggleTurnsTheGameSoundOffAndOn() {
        CheckBox sound = find(CheckBox.class, null);
        click(sound);
        assertFalse(game.isSoundOn());
        // The checkbox state follows the game's sound setting.
        assertFalse(sound.isChecked());
        click(sound);
        assertTrue(game.isSoundOn());
    }

    /**
     * Checks both ways back: the Back button, and then, after reopening the same screen, the
     * Escape key.
     */
    private void assertBackAndEscapeReturnToTheMenu(String menuButton) {
        click("Back");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        click(menuButton);
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }
}
