/*
 * Pairs a component instance with a remaining-time counter.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class TimedComponentAddComponent implements Component {
    public float timeLeft;
    public Component component;
}
