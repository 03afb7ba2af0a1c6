package com.dallania.birdbubblelegend;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test-side stand-in for the phone's GPU and screen, which the JVM lacks: a GL10/GL11 proxy that
 * returns defaults, and a render thread that calls MainActivity's AndroidGraphics renderer
 * (onSurfaceCreated, onSurfaceChanged to 480x800, onDrawFrame) as a phone's GL thread does. Taps and
 * the BACK key go in as Android events. libGDX 0.9.9 ships natives for x86-64 Linux only: elsewhere
 * native loading is turned off so that MainActivity is still created, and the tests that need
 * frames drawn are skipped by {@link #assumeFrames()}.
 */
public class Device implements AutoCloseable {
	static final String ARCH = System.getProperty("os.arch");
	static final boolean NATIVES = ARCH.equals("amd64") || ARCH.equals("x86_64");
	static final int WIDTH = 480, HEIGH = 800;

	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final AndroidGraphics graphics;
	final GL10 gl = glProxy();
	final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GLThread");
		t.setDaemon(true);
		return t;
	});

	/** MainActivity created and started; no surface yet. */
	public Device() {
		if (!NATIVES) {
			GdxNativesLoader.disableNativesLoading = true;
		}
		Assets.assetManager = new AssetManager();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(240, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
	}

	/** The surface appears (the game's create runs), and frames are drawn until the menu shows. */
	public static Device menu() {
		Device device = new Device();
		device.assumeFrames();
		device.surface();
		device.frameUntil(() -> device.screen() instanceof MenuScreen);
		return device;
	}

	public void assumeFrames() {
		Assume.assumeTrue("libGDX 0.9.9 has no natives for " + ARCH + ", so no frames can be drawn", NATIVES);
	}

	public void surface() {
		run(() -> {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, WIDTH, HEIGH);
		});
	}

	public Screen screen() {
		return BirdBubble.mGame.getScreen();
	}

	public void frame() {
		run(() -> graphics.onDrawFrame(gl));
	}

	/** Frames for about the given seconds of game time. */
	public void play(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
			SystemClock.sleep(5);
		}
	}

	public void frameUntil(BooleanSupplier done) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("not reached in 20 s");
			}
			frame();
			SystemClock.sleep(2);
		}
	}

	/** A tap at a point of the 480x800 stage (y up), then a frame to process it. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, HEIGH - y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(Actor actor) {
		Vector2 p = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap(p.x, p.y);
	}

	public void back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The activity pauses while this thread acknowledges, as a phone's GL thread does. */
	public void pause() {
		AtomicBoolean stop = new AtomicBoolean();
		Future<?> loop = thread.submit(() -> {
			while (!stop.get()) {
				if (flag("pause") || flag("destroy")) {
					graphics.onDrawFrame(gl);
				} else {
					Thread.sleep(1);
				}
			}
			return null;
		});
		try {
			controller.pause();
		} finally {
			stop.set(true);
			await(loop);
		}
	}

	boolean flag(String name) throws ReflectiveOperationException {
		Field f = AndroidGraphics.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getBoolean(graphics);
	}

	/** The first actor of the type in the group, depth first. */
	public static <T> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			if (actor instanceof Group) {
				T found = find((Group) actor, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public <T> T call(Callable<T> c) {
		return await(thread.submit(c));
	}

	public void run(Runnable r) {
		call(() -> {
			r.run();
			return null;
		});
	}

	static <T> T await(Future<T> f) {
		try {
			return f.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new AssertionError(e.getCause());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void close() {
		thread.shutdownNow();
	}

	/** GL10+GL11 doing nothing: defaults, a version string, and fresh ids from glGen*. */
	static GL10 glProxy() {
		AtomicInteger ids = new AtomicInteger(1);
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, m, args) -> {
					String name = m.getName();
					if (m.getDeclaringClass() == Object.class) {
						return name.equals("hashCode") ? System.identityHashCode(proxy)
								: name.equals("equals") ? proxy == args[0] : "GL";
					}
					if (name.equals("glGetString")) {
						return (Integer) args[0] == GL10.GL_EXTENSIONS ? "" : "OpenGL ES-CM 1.1";
					}
					if (name.startsWith("glGen") && args.length >= 2) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof IntBuffer) {
								((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ids.getAndIncrement());
							} else {
								((int[]) args[1])[(args.length > 2 ? (Integer) args[2] : 0) + i] = ids.getAndIncrement();
							}
						}
						return null;
					}
					Class<?> type = m.getReturnType();
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					if (type == float.class) {
						return 0f;
					}
					return type == long.class ? 0L : null;
				});
	}
}
