/*
 * Holds the time left for an entity as a single float.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class EntityTimeoutComponent implements Component {
    public float timeLeft;
}
