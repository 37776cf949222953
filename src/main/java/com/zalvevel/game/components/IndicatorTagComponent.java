package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Tag Component
 */
public class IndicatorTagComponent implements Component {
}
