/*
 * Holds a rotation in radians and an image name, empty by default.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Renders entity
 */
public class RenderingComponent implements Component {
    public float rotationAngleRad;
    public String image = "";
}
