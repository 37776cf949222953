/*
 * Pairs a timeout value with the class of the component it targets.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class ComponentTimeoutComponent implements Component {
    public float componentTimeout;
    public Class<? extends Component> componentType;
}
