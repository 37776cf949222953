/*
 * Holds a score multiplier starting at 1 and a per-attach scoring flag.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class ComboComponent implements Component {
    public int multiplier = 1;
    public boolean hasScoredThisAttach = false;
}
