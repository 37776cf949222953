/*
 * Runs one round of the game on an Ashley entity engine. The constructor builds the services and
 * registers every system once. Each show or retry clears the engine's entities and adds a fresh
 * camera, score, rocket, two anchors, timer, stars and start indicator. Each frame clears the
 * screen, steps the engine with a capped delta that drops to zero while paused or over, then draws
 * the GUI. Input goes through one multiplexer holding the GUI, a back/escape handler and, only
 * while play is live, the clickable-rectangle system. Pausing and game over take that system off;
 * resuming and retrying put it back.
 */
package com.zalvevel.game.screens;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.TimeUtils;
import com.zalvevel.game.LazyTextureLoader;
import com.zalvevel.game.RandomDelegate;
import com.zalvevel.game.StarFlyer;
import com.zalvevel.game.components.CameraTagComponent;
import com.zalvevel.game.components.GameScoreComponent;
import com.zalvevel.game.components.GameTimerTagComponent;
import com.zalvevel.game.components.LeftAnchorTagComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RightAnchorTagComponent;
import com.zalvevel.game.components.TimerComponent;
import com.zalvevel.game.factories.AnchorFactory;
import com.zalvevel.game.factories.RocketFactory;
import com.zalvevel.game.factories.ScoreIndicatorFactory;
import com.zalvevel.game.factories.TimePickupFactory;
import com.zalvevel.game.services.ComboService;
import com.zalvevel.game.services.GameGui;
import com.zalvevel.game.services.HighScoreService;
import com.zalvevel.game.services.SoundEffectService;
import com.zalvevel.game.services.StarGenerationService;
import com.zalvevel.game.services.StartIndicatorService;
import com.zalvevel.game.services.ViewportService;
import com.zalvevel.game.systems.AnchorToggleSystem;
import com.zalvevel.game.systems.BlinkSystem;
import com.zalvevel.game.systems.CameraSystem;
import com.zalvevel.game.systems.CircularMovementRotationSystem;
import com.zalvevel.game.systems.ClickableRectangleSystem;
import com.zalvevel.game.systems.CollisionSystem;
import com.zalvevel.game.systems.ComboSystem;
import com.zalvevel.game.systems.ComboVelocitySystem;
import com.zalvevel.game.systems.CometCollisionSystem;
import com.zalvevel.game.systems.CometSystem;
import com.zalvevel.game.systems.ComponentTimeoutSystem;
import com.zalvevel.game.systems.ConstantCircularMotionSystem;
import com.zalvevel.game.systems.EntityTimeoutSystem;
import com.zalvevel.game.systems.FadeOutSystem;
import com.zalvevel.game.systems.FrequencySpawningSystem;
import com.zalvevel.game.systems.GameOverSystem;
import com.zalvevel.game.systems.GuiUpdatingSystem;
import com.zalvevel.game.systems.LineToutingSystem;
import com.zalvevel.game.systems.LinearVelocityRotationSystem;
import com.zalvevel.game.systems.LinearVelocitySystem;
import com.zalvevel.game.systems.OutsideViewportDeletingSystem;
import com.zalvevel.game.systems.PeriodicVelocitySystem;
import com.zalvevel.game.systems.RenderingSystem;
import com.zalvevel.game.systems.RocketRecenterSystem;
import com.zalvevel.game.systems.StarCollisionHandlerSystem;
import com.zalvevel.game.systems.TimePickupCollisionSystem;
import com.zalvevel.game.systems.TimedComponentAddingSystem;
import com.zalvevel.game.systems.TimerSystem;

public class GameScreen implements Screen, GameOverSystem.GameOverListener, GameGui.GameController {

    /**
     * Seconds the round timer is given each time addTimer builds a new timer entity.
     */
    private static final float TIME_LEFT = 60.9f;

    private final Skin skin;
    private final StarFlyer.GameConfig gameConfig;
    private final StarFlyer starFlyer;
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private final HighScoreService highScoreService;
    /**
     * Holds the current round's left and right anchors so addStars can hand them to the star
     * generator.
     */
    private final Array<Entity> anchors = new Array<Entity>();
    /**
     * Stays on the multiplexer in every state, so back/escape works while playing, paused and
     * after game over.
     */
    private InputProcessor backInputProcessor = new GameScreenBackInputProcessor();
    private Engine engine;
    private final OrthographicCamera camera;
    private LazyTextureLoader lazyTextureLoader;
    private GameGui gameGui;
    private StarGenerationService starGenerationService;
    private ViewportService viewportService;
    /**
     * Either flag makes render step the engine with zero delta; togglePause and the back key check
     * gameOver first.
     */
    private boolean gameOver;
    private boolean pause;
    private StartIndicatorService startIndicatorService;
    private SoundEffectService soundEffectService;
    private ComboService comboService;
    private TimePickupFactory leftTimePickupFactory;
    private TimePickupFactory rightTimePickupFactory;
    private final SpriteBatch spriteBatch = new SpriteBatch();
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();

    public GameScreen(Skin skin, StarFlyer.GameConfig gameConfig, StarFlyer starFlyer, HighScoreService highScoreService) {
        this.skin = skin;
        this.gameConfig = gameConfig;
        this.starFlyer = starFlyer;
        this.highScoreService = highScoreService;
        engine = new Engine();
        // Sized in world units from the config and shared by the rendering, camera and
        // clickable-rectangle systems, so all of them use the same coordinates.
        camera = new OrthographicCamera(gameConfig.getViewPortWidth(), gameConfig.getViewPortHeight());
        // Must run before addSystems, because the systems take gameGui, lazyTextureLoader,
        // comboService and the other services as constructor arguments; swapping the two calls
        // would hand them nulls.
        initServices();
        addSystems();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // A fresh round starts on every show, so returning from the menu never resumes an old
        // round.
        retry();// restart game
    }


    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Caps each step at one sixtieth of a second: a half-second stall advances the world by
        // only about 0.0167 s, so the game slows down for that frame instead of jumping.
        float deltaTimeWithCutoff = Math.min(deltaTime, 1/60f);

        // Updating with zero instead of skipping the update keeps every system running, so the
        // frozen scene is still drawn while time-based systems see no elapsed time.
        engine.update(gameOver || pause ? 0 : deltaTimeWithCutoff);

        // The GUI gets the capped delta even when the engine is frozen, so the pause and game-over
        // menus keep acting.
        gameGui.drawAndAct(deltaTimeWithCutoff);
    }


    @Override
    public void resize(int width, int height) {

    }

    /**
     * Going through togglePause means nothing happens once the game is over; a game that is
     * already paused stays paused.
     */
    @Override
    public void pause() {
        if (!pause) {
            togglePause();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Releases input so this screen's processors stop receiving events while another screen is
        // shown.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        // Frees the textures, GUI, sounds and both renderers this screen created; the skin is
        // passed in and is not disposed here.
        lazyTextureLoader.clear();
        gameGui.dispose();
        soundEffectService.dispose();
        spriteBatch.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public void onGameOver() {
        // The guard makes any repeated call harmless, so the dialog and the high-score entry
        // happen once per round.
        if (!gameOver) {
           removeGameInput();

            int score = getScore();
            // The highest score is read before this round's score is added, so the dialog compares
            // against the previous best.
            gameGui.showGameOverDialog(highScoreService.getHighestScore(), score);
            highScoreService.addHighScore(TimeUtils.millis(), score);
            gameOver = true;
        }
    }

    @Override
    public void exit() {
        starFlyer.changeToMenuScreen();
    }

    @Override
    public void retry() {
        // Systems stay registered; only the entities are replaced, so the systems carry over into
        // every new round.
        engine.removeAllEntities();
        addEntities();
        gameOver = false;
        pause = false;
        gameGui.hideGameOverMenu();
        gameGui.hidePauseMenu();

        // Restores the clickable game input that pausing or game over took off the multiplexer;
        // rebuilding first keeps it there once, also on the first show.
        removeGameInput();
        addGameInput();
        // The combo state lives in a service outside the engine, so removing entities does not
        // clear it.
        comboService.reset();
    }

    @Override
    public void togglePause() {
        if (!gameOver) {
            if (!pause) {
                pause = true;
                removeGameInput();
                gameGui.showPauseMenu();
            } else {
                pause = false;
                addGameInput();
                gameGui.hidePauseMenu();
            }
        }
    }

    @Override
    public void setSoundOn(boolean checked) {
        soundEffectService.setOn(checked);
    }

    @Override
    public boolean isSoundOn() {
        return soundEffectService.isOn();
    }


    private void addEntities() {
        // addAnchors must come before addStars, because star generation reads the anchors array
        // that addAnchors fills.
        addCamera();
        addGameScore();
        addRocket();
        addAnchors();
        addTimer();
        addStars();
        addStartIndicator();
    }

    private void addStartIndicator() {
        // The service was built with the engine, so it can add its own indicator entities.
        startIndicatorService.onBegin();
    }

    private void addSystems() {
        addRenderingSystemsToEngine(camera);
        addPhysicsSystems();
        addInputSystems(camera);
        addGameLogicSystems();
    }

    private void addCamera() {
        Entity cameraEntity = new Entity();
        cameraEntity.add(new CameraTagComponent());
        PositionComponent  pos = new PositionComponent();
        cameraEntity.add(pos);

        engine.addEntity(cameraEntity);
    }

    private void addStars() {
        // Places ten stars, passing a read-only view of the two anchors; each returned entity is
        // added to the engine.
        for (Entity star : starGenerationService.generate(10, new ImmutableArray<Entity>(anchors))) {
            engine.addEntity(star);
        }
    }

    private void addTimer() {
        TimerComponent timerComponent = new TimerComponent();
        timerComponent.timeLeft = TIME_LEFT;
        GameTimerTagComponent gameTimerTagComponent = new GameTimerTagComponent();
        Entity timerEntity = new Entity();
        timerEntity.add(timerComponent).add(gameTimerTagComponent);
        engine.addEntity(timerEntity);
    }

    private void addAnchors() {
        AnchorFactory anchorFactory = new AnchorFactory();

        // Anchors sit at plus and minus a sixth of the viewport width on the horizontal centre
        // line; a width of 480 gives x = -80 and x = 80.
        Entity leftAnchor = anchorFactory.create(new Vector2(-gameConfig.getViewPortWidth() / 2f / 3f, 0));
        leftAnchor.add(new LeftAnchorTagComponent());
        Entity rightAnchor = anchorFactory.create(new Vector2(gameConfig.getViewPortWidth() / 2f / 3f, 0));
        rightAnchor.add(new RightAnchorTagComponent());

        // The last round's anchors were removed from the engine, so only this round's are kept.
        anchors.clear();
        anchors.add(leftAnchor);
        anchors.add(rightAnchor);

        engine.addEntity(leftAnchor);
        engine.addEntity(rightAnchor);
    }

    private void addRocket() {
        RocketFactory rocketFactory = new RocketFactory();

        engine.addEntity(rocketFactory.create(Vector2.Zero, new Vector2(0, 100)));
    }


    private void addGameScore() {
        GameScoreComponent gameScoreComponent = new GameScoreComponent();
        // getScore reads the first entity carrying this component, so exactly one such entity must
        // exist in each round.
        gameScoreComponent.score = 0;
        Entity scoreEntity = new Entity();
        scoreEntity.add(gameScoreComponent);

        engine.addEntity(scoreEntity);
    }


    private void addGameLogicSystems() {
        // Passing this screen makes onGameOver the listener that the system calls.
        GameOverSystem gameOverSystem = new GameOverSystem(this);
        engine.addSystem(gameOverSystem);

        AnchorToggleSystem anchorToggleSystem = new AnchorToggleSystem(startIndicatorService, soundEffectService);
        engine.addSystem(anchorToggleSystem);

        StarCollisionHandlerSystem starCollisionHandlerSystem = new StarCollisionHandlerSystem(
                new ScoreIndicatorFactory(),
                starGenerationService,
                soundEffectService, comboService);
        engine.addSystem(starCollisionHandlerSystem);

        TimerSystem timerSystem = new TimerSystem();
        engine.addSystem(timerSystem);

        ComponentTimeoutSystem componentTimeoutSystem = new ComponentTimeoutSystem();
        engine.addSystem(componentTimeoutSystem);

        RocketRecenterSystem rocketRecenterSystem = new RocketRecenterSystem(viewportService, comboService);
        engine.addSystem(rocketRecenterSystem);

        EntityTimeoutSystem entityTimeoutSystem = new EntityTimeoutSystem();
        engine.addSystem(entityTimeoutSystem);

        ComboVelocitySystem comboVelocitySystem = new ComboVelocitySystem(gameConfig, comboService);
        engine.addSystem(comboVelocitySystem);

        TimedComponentAddingSystem timedComponentAddingSystem = new TimedComponentAddingSystem();
        engine.addSystem(timedComponentAddingSystem);

        ComboSystem comboSystem = new ComboSystem(comboService);
        engine.addSystem(comboSystem);

        CometSystem cometSystem = new CometSystem(gameConfig, new RandomDelegate(), viewportService);
        engine.addSystem(cometSystem);

        CometCollisionSystem cometCollisionSystem = new CometCollisionSystem(comboService);
        engine.addSystem(cometCollisionSystem);

        FrequencySpawningSystem frequencySpawningSystem = new FrequencySpawningSystem(new RandomDelegate());
        // Each side's factory gets half the configured time-pickup rate.
        frequencySpawningSystem.addSpawnFactory(leftTimePickupFactory, gameConfig.getTimePickupsSpawnsPerMinute()/2);
        frequencySpawningSystem.addSpawnFactory(rightTimePickupFactory, gameConfig.getTimePickupsSpawnsPerMinute()/2);
        engine.addSystem(frequencySpawningSystem);

        // The game bounds are read once, here at construction, and reused by the system for every
        // round.
        OutsideViewportDeletingSystem outsideViewportDeletingSystem = new OutsideViewportDeletingSystem(viewportService.getGameBounds());
        engine.addSystem(outsideViewportDeletingSystem);

        TimePickupCollisionSystem timePickupCollisionSystem = new TimePickupCollisionSystem();
        engine.addSystem(timePickupCollisionSystem);
    }

    private void addInputSystems(OrthographicCamera camera) {

        // This object is both an engine system and an input processor. addGameInput later finds it
        // again through engine.getSystem, so it must stay registered.
        ClickableRectangleSystem clickableSystem = new ClickableRectangleSystem(camera);
        inputMultiplexer.addProcessor(clickableSystem);
        engine.addSystem(clickableSystem);
    }

    private void addPhysicsSystems() {
        LinearVelocitySystem linearVelocitySystem = new LinearVelocitySystem();
        engine.addSystem(linearVelocitySystem);

        ConstantCircularMotionSystem circularMotionSystem = new ConstantCircularMotionSystem();
        engine.addSystem(circularMotionSystem);

        LinearVelocityRotationSystem linearVelocityRotationSystem = new LinearVelocityRotationSystem();
        engine.addSystem(linearVelocityRotationSystem);

        CircularMovementRotationSystem circularMovementRotationSystem = new CircularMovementRotationSystem();
        engine.addSystem(circularMovementRotationSystem);

        LineToutingSystem lineToutingSystem = new LineToutingSystem();
        engine.addSystem(lineToutingSystem);

        CollisionSystem collisionSystem = new CollisionSystem();
        engine.addSystem(collisionSystem);

        PeriodicVelocitySystem periodicVelocitySystem = new PeriodicVelocitySystem();
        engine.addSystem(periodicVelocitySystem);
    }

    private void addRenderingSystemsToEngine(OrthographicCamera camera) {
        RenderingSystem renderingSystem = new RenderingSystem(
                lazyTextureLoader,
                spriteBatch,
                camera,
                shapeRenderer,
                skin.getFont("default-font"),
                new FlushablePool<GlyphLayout>() {
                    @Override
                    protected GlyphLayout newObject() {
                        return new GlyphLayout();
                    }
                });
        engine.addSystem(renderingSystem);

        GuiUpdatingSystem guiUpdatingSystem = new GuiUpdatingSystem(gameGui, comboService);
        engine.addSystem(guiUpdatingSystem);

        FadeOutSystem fadeOutSystem = new FadeOutSystem();
        engine.addSystem(fadeOutSystem);

        CameraSystem cameraSystem = new CameraSystem(camera, viewportService);
        engine.addSystem(cameraSystem);

        BlinkSystem blinkSystem = new BlinkSystem();
        engine.addSystem(blinkSystem);
    }

    private void initServices() {
        lazyTextureLoader = new LazyTextureLoader();
        gameGui = new GameGui(gameConfig.getViewPortWidth(), gameConfig.getViewPortHeight(), skin, this);
        // Order sets priority: the multiplexer offers each event to the GUI first, then the back
        // handler, and stops at the first processor that returns true.
        inputMultiplexer.addProcessor(gameGui);
        inputMultiplexer.addProcessor(backInputProcessor);

        // Centres the star area on the origin and takes the GUI top bar off the top edge; a 480 by
        // 800 viewport with an 80 bar gives a rectangle at (-240, -400), 480 wide and 720 high.
        Rectangle viewRectangle = new Rectangle(
                -gameConfig.getViewPortWidth() / 2,
                -gameConfig.getViewPortHeight() / 2,
                gameConfig.getViewPortWidth(),
                gameConfig.getViewPortHeight() - gameGui.getTopBarHeight());
        starGenerationService = new StarGenerationService(viewRectangle);
        viewportService = new ViewportService(gameConfig);
        startIndicatorService = new StartIndicatorService(engine);
        soundEffectService = new SoundEffectService();
        soundEffectService.load();
        comboService = new ComboService();
        leftTimePickupFactory = new TimePickupFactory(gameConfig.getCometVelocity(), new RandomDelegate(), viewportService.getLeftSpawningRectangle());
        // The right side uses a negated copy of the comet velocity, so its pickups move the
        // opposite way to the left side's without changing the config's vector.
        rightTimePickupFactory = new TimePickupFactory(gameConfig.getCometVelocity().cpy().scl(-1f), new RandomDelegate(), viewportService.getRightSpawningRectangle());
    }

    private void addGameInput() {
        // Appends the processor without checking whether it is already there, so each call is
        // paired with an earlier removeGameInput.
        inputMultiplexer.addProcessor(engine.getSystem(ClickableRectangleSystem.class));
    }

    private void removeGameInput() {
        // Rebuilds the list from scratch rather than removing one entry, so the result is the same
        // whether or not game input was present.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(gameGui);
        inputMultiplexer.addProcessor(backInputProcessor);
    }

    private int getScore() {
        // Takes the first matching entity; if no score entity exists, get(0) fails.
        return engine.getEntitiesFor(Family.all(GameScoreComponent.class).get())
                .get(0).getComponent(GameScoreComponent.class).score;
    }

    private class GameScreenBackInputProcessor extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            boolean handled;
            // Both keys are consumed. During play they toggle the pause menu, and after game over
            // they go straight to the menu screen.
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                if (!gameOver) {
                    togglePause();
                } else {
                    starFlyer.changeToMenuScreen();
                }
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    }
}
