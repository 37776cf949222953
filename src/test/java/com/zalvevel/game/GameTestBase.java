/*
 * Each test gets a new StarFlyer on the stubs that createGame installs, then drives it with
 * frames, which calls render directly, so every call advances game time by exactly 1/60 s. The
 * helpers read private state by reflection through field and reach entities through the game
 * screen's engine. tap maps a world point to pixels through the game camera, while click maps an
 * actor's centre through its stage. startBackend must create Gdx.app before createGame clears the
 * preferences, and every Gdx stub must be set before restartGame calls create.
 */
package com.zalvevel.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.IntArray;
import com.zalvevel.game.components.GameScoreComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.components.StarTagComponent;
import com.zalvevel.game.components.TimerComponent;
import com.zalvevel.game.screens.GameScreen;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs StarFlyer as its create() joins it, on the headless backend: a GL20 mock, a 480 x 800
 * screen, an Input that keeps the processor the game sets, sounds as mocks and preferences in a
 * temporary folder. Touches and keys go through that processor, as a player's would.
 */
public abstract class GameTestBase {
    protected StarFlyer game;
    protected GL20 gl;
    /**
     * This holds whatever the game last passed to setInputProcessor; it stays null until create
     * sets one.
     */
    protected InputProcessor processor;
    /** The handles of the textures made, in order. */
    protected final IntArray textures = new IntArray();
    protected final Map<String, Sound> sounds = new HashMap<String, Sound>();
    /**
     * JUnit makes a new instance for each test, so handles restart at 1 in every test.
     */
    private int lastTexture;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Only the first test class in the JVM creates the application; later classes reuse
        // Gdx.app and its user.home.
        if (Gdx.app == null) {
            // HeadlessFiles reads user.home once; the preferences go under it.
            System.setProperty("user.home", Files.createTempDirectory("starflyer").toString());
            // An empty listener, because the game under test is created and rendered by hand
            // rather than by this application.
            new HeadlessApplication(new ApplicationAdapter() {
            });
        }
    }

    @Before
    public void createGame() {
        // The mock answers defaults except in three cases: texture handles count up, glCreate
        // calls return 1, and shader compile and link queries report success, so ShaderProgram and
        // Texture construction work against it.
        gl = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGenTexture")) {
                textures.add(++lastTexture);
                return lastTexture;
            }
            // A non-zero id, because a zero id is GL's failure value for created shaders and
            // programs.
            if (name.startsWith("glCreate")) return 1;
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int parameter = invocation.getArgument(1);
                // For compile and link status only, 1 is written into the out buffer at index 0;
                // other queries leave the buffer untouched.
                if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS) {
                    ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                }
            }
            // Every other call gets Mockito's defaults: zero, false or null.
            return RETURNS_DEFAULTS.answer(invocation);
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getBackBufferWidth()).thenReturn(480);
        when(graphics.getBackBufferHeight()).thenReturn(800);
        // A fixed delta makes each frames step exactly one sixtieth of a second.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        Input input = mock(Input.class);
        // The processor is captured rather than dropped, so touch and key can call it.
        doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;
        Audio audio = mock(Audio.class);
        // Each new sound is a fresh mock filed under its path, so a test can look one up.
        when(audio.newSound(any())).thenAnswer(invocation -> {
            Sound sound = mock(Sound.class);
            sounds.put(((FileHandle) invocation.getArgument(0)).path(), sound);
            return sound;
        });
        Gdx.audio = audio;
        // Cleared before each test so best scores and settings do not carry over between tests;
        // restartGame inside one test keeps them.
        Gdx.app.getPreferences("StarFlyer").clear();
        // A fixed seed makes every draw from MathUtils.random, and so spawn positions, repeat from
        // run to run.
        MathUtils.random.setSeed(1);
        restartGame();
    }

    /** A new StarFlyer, as when the player starts the game again; the preferences stay. */
    protected void restartGame() {
        game = new StarFlyer();
        game.create();
        // One frame is run so the first screen has been rendered once before a test looks at it.
        frames(1);
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on the owner's own class, not inherited
            // ones, and a wrong name fails the test as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The game screen shown, else the one StarFlyer built. */
    protected GameScreen gameScreen() {
        // When another screen, such as the menu, is shown, this falls back to StarFlyer's
        // gameScreen field.
        return game.getScreen() instanceof GameScreen ? (GameScreen) game.getScreen() : field(game, "gameScreen");
    }

    protected Engine engine() {
        return field(gameScreen(), "engine");
    }

    @SafeVarargs
    protected final ImmutableArray<Entity> entities(Class<? extends Component>... components) {
        // Family.all matches only entities that carry every listed component.
        return engine().getEntitiesFor(Family.all(components).get());
    }

    protected <T extends Component> T component(Class<? extends Component> tag, Class<T> component) {
        return entities(tag).first().getComponent(component);
    }

    protected Vector2 position(Entity entity) {
        return entity.getComponent(PositionComponent.class).positionVector;
    }

    protected Entity rocket() {
        return entities(RocketTagComponent.class).first();
    }

    protected TimerComponent timer() {
        return component(TimerComponent.class, TimerComponent.class);
    }

    protected int score() {
        return component(GameScoreComponent.class, GameScoreComponent.class).score;
    }

    /** Puts a star on the rocket and runs the frame in which it is taken. */
    protected void takeStar() {
        position(entities(StarTagComponent.class).first()).set(position(rocket()));
        frames(1);
    }

    /** Taps the screen where the game camera shows the entity, and runs a frame. */
    protected void tap(Class<? extends Component> tag) {
        tap(position(entities(tag).first()));
    }

    protected void tap(Vector2 world) {
        OrthographicCamera camera = field(gameScreen(), "camera");
        // project gives pixels with y counting up from the bottom. Subtracting from the 800-pixel
        // height turns that into the y-down coordinates that touchDown takes, so a point projected
        // to y 600 is touched at 200.
        Vector3 point = camera.project(new Vector3(world, 0));
        touch(point.x, 800 - point.y);
        frames(1);
    }

    protected void touch(float screenX, float screenY) {
        // Down and then up at the same point, with pointer 0 and button 0, the left button.
        processor.touchDown((int) screenX, (int) screenY, 0, 0);
        processor.touchUp((int) screenX, (int) screenY, 0, 0);
    }

    protected void key(int keycode) {
        processor.keyDown(keycode);
        processor.keyUp(keycode);
    }

    /** The stage of the screen shown, the GUI on the game screen. */
    protected Stage stage() {
        // The HUD is the game screen's gameGui field; any other screen is expected to keep its
        // stage in a field named stage.
        return game.getScreen() instanceof GameScreen ? field(game.getScreen(), "gameGui") : field(game.getScreen(), "stage");
    }

    /** The first visible actor of the type on the shown stage whose text is the given one, or any text when null. */
    protected <T extends Actor> T find(Class<T> type, String text) {
        return find(stage().getRoot(), type, text);
    }

    protected static <T extends Actor> T find(Group group, Class<T> type, String text) {
        for (Actor actor : group.getChildren()) {
            // A hidden actor and everything under it are skipped, so menus that are built but not
            // shown never match.
            if (!actor.isVisible()) continue;
            // Only Labels and TextButtons give text here, so any other actor can match only when
            // text is null.
            CharSequence actorText = actor instanceof Label ? ((Label) actor).getText()
                    : actor instanceof TextButton ? ((TextButton) actor).getText() : null;
            if (type.isInstance(actor) && (text == null || text.equals(String.valueOf(actorText)))) return type.cast(actor);
            // The search is depth first: a group's children are searched before its later
            // siblings.
            T found = actor instanceof Group ? find((Group) actor, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    protected boolean shown(String text) {
        return find(Actor.class, text) != null;
    }

    protected void click(String text) {
        // The text must be shown, since click needs an actor to touch.
        click(find(Actor.class, text));
    }

    /** Touches the middle of the actor where the screen shows it. */
    protected void click(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // stageToScreenCoordinates already yields y-down screen pixels, so unlike tap no flip
        // against the height is needed.
        actor.getStage().stageToScreenCoordinates(point);
        touch(point.x, point.y);
        frames(1);
    }
}
