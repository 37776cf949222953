package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Tag Component
 */
public class RocketTagComponent implements Component {
}
