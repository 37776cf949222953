package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Tag Component
 */
public class StoppedComponent implements Component {
}
