/*
 * Starts the game on the desktop LWJGL3 backend with a new StarFlyer, in a fixed 480 x 800 window
 * titled Star Hook.
 */
package com.zalvevel.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvevel.game.StarFlyer;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Star Hook");
		// This is the same 480 x 800 size that GameTestBase gives its mocked Graphics.
		config.setWindowedMode(480, 800);
		// The screens size their stages once, when they are built.
		config.setResizable(false);
		new Lwjgl3Application(new StarFlyer(), config);
	}
}
