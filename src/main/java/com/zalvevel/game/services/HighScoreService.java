/*
 * Keeps up to ten scores in memory, ordered from highest to lowest. Each accepted score rewrites
 * the whole list as JSON under the "HighScores" key through PreferencesDelegate, and load replaces
 * the in-memory list with the stored one. Call load before adding scores, or the next save
 * overwrites the stored list with only the scores added in this session.
 */
package com.zalvevel.game.services;

import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HighScoreService {
    private static final Json JSON = new Json();
    private final PreferencesDelegate preferencesDelegate;
    private List<Score> scores;

    public HighScoreService() {
        this.preferencesDelegate = new PreferencesDelegate();
        scores = new ArrayList<Score>();
    }

    public HighScoreService(PreferencesDelegate preferencesDelegate) {
        this.preferencesDelegate = preferencesDelegate;
        scores = new ArrayList<Score>();
    }

    public void addHighScore(long timestamp, int score) {
        // When the list is full, a score below the tenth is dropped, while an equal or higher one
        // evicts the tenth. Example: a tenth entry of 50 and a new 50 leave the new entry tenth
        // after sorting.
        if (scores.size() == 10) {
            if (scores.get(9).score > score) {
                return;
            } else {
                scores.remove(9);
            }
        }
        scores.add(new Score(timestamp, score));
        Collections.sort(scores, new Comparator<Score>() {
            @Override
            public int compare(Score o1, Score o2) {
                // Sorts by score in descending order; equal scores put the older timestamp first.
                return (o2.score - o1.score) == 0 ? Long.compare(o1.timestamp, o2.timestamp) : o2.score - o1.score;
            }
        });
        preferencesDelegate.putString("HighScores", JSON.toJson(scores));
    }

    public List<Score> getScores() {
        // Returns the live list, so changes made by the caller alter what the next save writes.
        return scores;
    }

    public void load() {
        scores.clear();
        String highScoresJson = preferencesDelegate.getString("HighScores");
        // A missing key, or JSON that parses to null, leaves the list empty.
        List list = highScoresJson == null ? Collections.emptyList() : JSON.fromJson(List.class, Score.class, highScoresJson);
        scores.addAll(list == null ? Collections.emptyList() : list);
    }

    /**
     * The no-argument constructor and setters let libGDX Json rebuild entries when load runs.
     */
    public static class Score {
        long timestamp;
        int score;

        public Score(long timestamp, int score) {
            this.timestamp = timestamp;
            this.score = score;
        }

        public Score() {
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Returns 0 when no scores exist; otherwise the first entry, which is the highest because of
     * the sort.
     */
    public int getHighestScore() {
        return !scores.isEmpty() ? scores.get(0).score : 0;
    }

}
