/*
 * Sends the player back to the main menu on Escape or the Android back key, returning false for
 * other keys so later processors still see them.
 */
package com.zalvevel.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

public class BackInputProcessor extends InputAdapter{
	private StarFlyer game;
	
	public BackInputProcessor(StarFlyer game) {
		this.game = game;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			game.changeToMenuScreen();
			return true;
		}

		return false;
	}
}
