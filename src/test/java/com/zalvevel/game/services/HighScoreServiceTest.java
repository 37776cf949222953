/*
 * Checks that the service keeps the ten best scores in order and stores them in preferences, where
 * a new instance reads them back.
 */
package com.zalvevel.game.services;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.zalvevel.game.GameTestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HighScoreServiceTest {

    @Before
    public void clearPreferences() throws IOException {
        // The backend must exist before Gdx.app is used, and clearing the StarFlyer preferences
        // keeps earlier tests' scores out.
        GameTestBase.startBackend();
        Gdx.app.getPreferences("StarFlyer").clear();
    }

    @Test
    public void keepsTheTenBestWithTheEarlierOfEqualScoresFirstAndStoresThem() {
        HighScoreService service = new HighScoreService();
        service.load();
        for (int score = 1; score <= 10; score++) {
            // Timestamps 1 to 10 with scores 10 to 100.
            service.addHighScore(score, score * 10);
        }
        // Below the tenth: dropped. Equal to the tenth or above: replaces it; of equal scores the
        // earlier stays first.
        service.addHighScore(11, 5);
        service.addHighScore(12, 10);
        service.addHighScore(13, 50);

        HighScoreService reloaded = new HighScoreService();
        reloaded.load();
        List<Long> timestamps = new ArrayList<Long>();
        for (HighScoreService.Score score : reloaded.getScores()) {
            timestamps.add(score.getTimestamp());
        }
        // Scores 100 down to 50, then timestamp 13's 50 after timestamp 5's, then 40 down to 20;
        // both scores of 10 (timestamps 1 and 12) fell off.
        assertEquals(Arrays.asList(10L, 9L, 8L, 7L, 6L, 5L, 13L, 4L, 3L, 2L), timestamps);
        assertEquals(100, reloaded.getHighestScore());
    }
}
