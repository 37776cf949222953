/*
 * Holds a single integer score, zero until set.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class GameScoreComponent implements Component {
    public int score;
}
