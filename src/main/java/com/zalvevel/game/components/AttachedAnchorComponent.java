/*
 * Holds the anchor entity a rocket is attached to, its last squared distance, a 0.15 second
 * countdown and a flag.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

public class AttachedAnchorComponent implements Component {
    public Entity anchor;
    public float lastDistanceSquared;
    public float animateTime = .15f;
    public float animateTimeLeft = animateTime;
    public boolean isTout;
}
