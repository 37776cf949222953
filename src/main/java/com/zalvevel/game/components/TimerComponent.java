/*
 * Holds a single remaining-time value, starting at zero.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class TimerComponent implements Component {
    public float timeLeft = 0;
}
