/*
 * Instance wrappers around libGDX MathUtils random calls, so callers can hold a replaceable
 * object.
 */
package com.zalvevel.game;

import com.badlogic.gdx.math.MathUtils;

public class RandomDelegate {
	
	public float random(float start, float end) {
		return MathUtils.random(start, end);
	}
	
	public boolean randomBoolean() {
		return MathUtils.randomBoolean();
	}
}
