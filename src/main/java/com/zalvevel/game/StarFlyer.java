/*
 * Top-level libGDX game that builds its shared resources once and switches between four screens.
 * create sizes the viewport, loads high scores and one UI skin, and constructs every screen. It
 * passes itself to each screen so screens can call the change, input and sound methods here to
 * navigate. GameConfig carries the viewport size and gameplay tuning values that the screens
 * receive. Sound state is held by the game screen and reached through this class.
 */
package com.zalvevel.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zalvevel.game.screens.AcknowledgementsScreen;
import com.zalvevel.game.screens.GameScreen;
import com.zalvevel.game.screens.HighScoreScreen;
import com.zalvevel.game.screens.MainMenuScreen;
import com.zalvevel.game.services.HighScoreService;

public class StarFlyer extends Game {
	/**
	 * Fixed logical width. The height is derived from the device's aspect ratio in create.
	 */
	public static final int VIEW_PORT_WIDTH = 601;
	
	private Skin skin;

	private GameScreen gameScreen;
	private MainMenuScreen mainMenuScreen;
	private Screen highScoreScreen;
	private AcknowledgementsScreen acknowledgementsScreen;
	
	@Override
	public void create() {
		
		// This is needed so that we can use the hardware back button to navigate
		Gdx.input.setCatchBackKey(true);
		
		GameConfig gameConfig = new GameConfig();
		gameConfig.setViewPortWidth(VIEW_PORT_WIDTH);
		// Height over width keeps the screen's shape. A 1080x1920 portrait screen gives 601 *
		// 1.7778 = 1068.4, which is truncated to 1068.
		float aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
		gameConfig.setViewPortHeight((int) (gameConfig.getViewPortWidth() * aspectRatio));
		
		HighScoreService highScoreService = new HighScoreService();
		// One service is shared by the game and high-score screens, and it is loaded before either
		// screen is built.
		highScoreService.load();

		// One skin is shared by all four screens and is disposed in dispose.
		skin = new Skin(Gdx.files.internal("default-skin/uiskin.json"));
		gameScreen = new GameScreen(skin, gameConfig, this, highScoreService);
		mainMenuScreen = new MainMenuScreen(skin, this, gameConfig);
		highScoreScreen = new HighScoreScreen(skin, highScoreService, gameConfig, this);
		acknowledgementsScreen = new AcknowledgementsScreen(skin, gameConfig, this);
		
		this.setScreen(mainMenuScreen);
	}
	
	@Override
	public void render() {
		// Delegates to Game, which renders the current screen.
		super.render();
	}
	
	@Override
	public void dispose() {
		// Game.dispose only hides the current screen, so the skin and screens are released
		// explicitly after it.
		super.dispose();
		skin.dispose();
		gameScreen.dispose();
		mainMenuScreen.dispose();
	}
	
	/**
	 * Game.setScreen hides the current screen and shows the new one. The same screen instances are
	 * reused on every switch.
	 */
	public void changeToGameScreen() {
		setScreen(gameScreen);
	}
	
	public void changeToMenuScreen() {
		setScreen(mainMenuScreen);
	}
	
	public void changeToHighScoreScreen() {
		setScreen(highScoreScreen);
	}
	
	public void changeToAcknowledgementsScreen() {
		setScreen(acknowledgementsScreen);
	}
	
	public void exit() {
		Gdx.app.exit();
	}
	
	/**
	 * Replaces the single global input processor. Callers can pass an InputMultiplexer to combine
	 * several.
	 */
	public void setInputProcessor(InputProcessor multiplexer) {
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	public void removeInputProcessors() {
		// A null processor routes no input anywhere until another one is set.
		Gdx.input.setInputProcessor(null);
	}
	
	public void setSoundOn(boolean soundOn) {
		// Sound state is held on the game screen, so other screens toggle it through here.
		gameScreen.setSoundOn(soundOn);
	}
	
	public boolean isSoundOn() {
		return gameScreen.isSoundOn();
	}
	
	/**
	 * Mutable holder for viewport size and tuning values. The no-arg constructor leaves both
	 * viewport sizes at zero until the setters are called, as create does.
	 */
	public static class GameConfig {
		private int viewPortWidth;
		private int viewPortHeight;
		private float xBorderViewportCoefficient = .1f;
		private float yBorderViewportCoefficient = .1f;
		private float initialSpeed = 100;
		
		private boolean spawnComets = false;
		private int cometsPerMinute = 5;
		private float cometSpawnOffset = 20;
		/**
		 * getCometVelocity returns this same vector, so changes made through the returned object
		 * alter the config.
		 */
		private Vector2 cometVelocity = new Vector2(100, 0);
		
		private int timePickupsSpawnsPerMinute = 4;

		public GameConfig() {
			
		}
		
		public GameConfig(int viewPortWidth, int viewPortHeight) {
			this.viewPortWidth = viewPortWidth;
			this.viewPortHeight = viewPortHeight;
		}
		
		public void setViewPortWidth(int viewPortWidth) {
			this.viewPortWidth = viewPortWidth;
		}
		
		public int getViewPortWidth() {
			return this.viewPortWidth;
		}
		
		public void setViewPortHeight(int viewPortHeight) {
			this.viewPortHeight = viewPortHeight;
		}
		
		public int getViewPortHeight() {
			return this.viewPortHeight;
		}

		public float getxBorderViewportCoefficient() {
			return xBorderViewportCoefficient;
		}

		public void setxBorderViewportCoefficient(float xBorderViewportCoefficient) {
			this.xBorderViewportCoefficient = xBorderViewportCoefficient;
		}

		public float getyBorderViewportCoefficient() {
			return yBorderViewportCoefficient;
		}

		public void setyBorderViewportCoefficient(float yBorderViewportCoefficient) {
			this.yBorderViewportCoefficient = yBorderViewportCoefficient;
		}

		public float getInitialSpeed() {
			return initialSpeed;
		}

		public void setInitialSpeed(float initialSpeed) {
			this.initialSpeed = initialSpeed;
		}

		public int getCometsPerMinute() {
			return cometsPerMinute;
		}

		public void setCometsPerMinute(int cometsPerMinute) {
			this.cometsPerMinute = cometsPerMinute;
		}

		public float getCometSpawnOffset() {
			return cometSpawnOffset;
		}

		public void setCometSpawnOffset(float cometSpawnOffset) {
			this.cometSpawnOffset = cometSpawnOffset;
		}

		public Vector2 getCometVelocity() {
			return cometVelocity;
		}

		public void setCometVelocity(Vector2 cometVelocity) {
			this.cometVelocity = cometVelocity;
		}

		public boolean isSpawnComets() {
			return spawnComets;
		}

		public void setSpawnComets(boolean spawnComets) {
			this.spawnComets = spawnComets;
		}

		public int getTimePickupsSpawnsPerMinute() {
			return timePickupsSpawnsPerMinute;
		}

		public void setTimePickupsSpawnsPerMinute(int timePickupsSpawnsPerMinute) {
			this.timePickupsSpawnsPerMinute = timePickupsSpawnsPerMinute;
		}
	}
}
