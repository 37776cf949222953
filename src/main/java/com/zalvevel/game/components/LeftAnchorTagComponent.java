/*
 * Flag component with no data; its presence on an entity is the whole message.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class LeftAnchorTagComponent implements Component {
}
