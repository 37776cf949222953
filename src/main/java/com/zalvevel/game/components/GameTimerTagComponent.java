package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Tag Component
 */
public class GameTimerTagComponent implements Component {
}
