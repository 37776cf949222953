package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Tag component (all tag components have no data, they are just attached to entities as flags)
 */
public class AnchorTagComponent implements Component {
}
