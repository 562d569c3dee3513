package net.ixvavan.success.app.desktop;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.mockito.stubbing.Answer;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.input.BaseTextInputDialog;

/**
 * Runs the real Main in a HeadlessApplication, set up by the desktop launcher, with a mocked GPU
 * and a fresh local folder. Each test class runs in its own JVM, since the game keeps its state in
 * singletons.
 */
public class HeadlessGame {

    public static final String LOCAL_DIR = "target/local/" + ProcessHandle.current().pid() + "/";
    private static final ConcurrentLinkedQueue<String> TYPED = new ConcurrentLinkedQueue<String>();

    /**
     * Deletes the local folder, writes the given files into it and starts the game.
     */
    public static void start(String... nameAndJson) throws Exception {
        deleteAll(new File(LOCAL_DIR));
        new File(LOCAL_DIR).mkdirs();
        for (int i = 0; i < nameAndJson.length; i += 2) {
            java.nio.file.Files.write(new File(LOCAL_DIR + nameAndJson[i]).toPath(), nameAndJson[i + 1].getBytes("UTF-8"));
        }
        System.setProperty("profilePath", LOCAL_DIR);
        System.setProperty("accountName", "desktop");
        Gdx.files = new HeadlessFiles();
        DesktopLauncher.initServices();
        // In place of the desktop's Swing dialog: it answers with what the user types next, or
        // cancels, on the render thread as the desktop one does.
        new BaseTextInputDialog() {
            @Override
            public void showTextInput(final Input.TextInputListener listener, String title, String text, int maxLength) {
                final String answer = TYPED.poll();
                Gdx.app.postRunnable(() -> {
                    if (answer == null) {
                        listener.canceled();
                    } else {
                        listener.input(answer);
                    }
                });
            }
        };
        final Main main = new Main(new DesktopLauncher(), true);
        new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                Gdx.gl = Gdx.gl20 = mockGL();
                Gdx.input = new ProcessorKeepingInput();
                main.create();
                main.resize(800, 450);
            }

            @Override
            public void resize(int width, int height) {
            }

            @Override
            public void render() {
                main.render();
            }

            @Override
            public void pause() {
                main.pause();
            }

            @Override
            public void resume() {
                main.resume();
            }

            @Override
            public void dispose() {
                main.dispose();
            }
        }, new HeadlessApplicationConfiguration());
    }

    /**
     * What the user will type into the next text dialog the game opens.
     */
    public static void typeNext(String text) {
        TYPED.add(text);
    }

    public static boolean nothingToType() {
        return TYPED.isEmpty();
    }

    /**
     * Runs the call on the render thread and returns its result.
     */
    public static <T> T onRenderThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /**
     * Waits, checking on the render thread, until the condition holds.
     */
    public static void waitUntil(final Callable<Boolean> condition, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!onRenderThread(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Clicks, as a user would, the centre of the topmost visible label showing this text (a
     * button's text included), once it is shown.
     */
    public static void clickText(final String text) throws Exception {
        waitUntil(() -> findText(text) != null, 20);
        onRenderThread(() -> click(findText(text)));
    }

    /**
     * Touches the stage where the actor's centre is drawn. Call on the render thread.
     */
    public static Void click(Actor actor) {
        return click(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /**
     * Touches the stage at this point of the actor. Call on the render thread.
     */
    public static Void click(Actor actor, float x, float y) {
        Stage stage = actor.getStage();
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        return null;
    }

    /**
     * The topmost visible label showing this text, or null. Call on the render thread.
     */
    public static Label findText(String text) {
        Label found = null;
        for (Label label : visible(Label.class, Main.getStage().getRoot(), new ArrayList<Label>())) {
            if (label.getText().toString().equals(text)) {
                found = label;
            }
        }
        return found;
    }

    /**
     * The topmost visible button drawn with this atlas region when up, or null. Call on the
     * render thread.
     */
    public static Button findButton(String regionName) {
        Button found = null;
        for (Button button : visible(Button.class, Main.getStage().getRoot(), new ArrayList<Button>())) {
            Drawable up = button.getStyle().up;
            if (up instanceof TextureRegionDrawable && ((TextureRegionDrawable) up).getRegion() instanceof AtlasRegion
                    && regionName.equals(((AtlasRegion) ((TextureRegionDrawable) up).getRegion()).name)) {
                found = button;
            }
        }
        return found;
    }

    /**
     * Every visible actor of this type under the given one. Call on the render thread.
     */
    public static <T extends Actor> List<T> visible(Class<T> type, Actor actor, List<T> into) {
        if (actor.isVisible()) {
            if (type.isInstance(actor)) {
                into.add(type.cast(actor));
            }
            if (actor instanceof Group) {
                for (Actor child : ((Group) actor).getChildren()) {
                    visible(type, child, into);
                }
            }
        }
        return into;
    }

    /**
     * The headless input forgets the processor it is given; the game asks for it back to know
     * whether input is on (messages show only then), as on the desktop.
     */
    private static class ProcessorKeepingInput extends MockInput {
        private InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    private static GL20 mockGL() {
        GL30 gl = mock(GL30.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Shaders compile and link; programs have no attributes or uniforms.
        Answer<Void> status = invocation -> {
            int pname = invocation.getArgument(1);
            ((IntBuffer) invocation.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
