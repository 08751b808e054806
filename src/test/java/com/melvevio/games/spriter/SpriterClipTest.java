/*
 * Checks SpriterClip timing and drawing with the thief and police files. It tests the key and
 * animation events a listener hears as fixed 1/60 s frames pass, and the regions, positions and
 * angles a draw sends to a Batch.
 */
package com.melvevio.games.spriter;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bravivik.thiefvspolice.Headless;
import com.melvevio.brashmonkey.spriter.Animation;
import com.melvevio.brashmonkey.spriter.Mainline;
import com.melvevio.brashmonkey.spriter.Player;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriterClipTest {
	private static TextureAtlas atlas;
	private final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void load() {
		// This comes before the atlas load, which reads its file through Gdx.files.
		Headless.start();
		atlas = new TextureAtlas(Gdx.files.internal("images/pack.atlas"));
	}

	/** A clip made as the game makes it: a copy of a clip that parsed the file. */
	private SpriterClip clip(String who) {
		// The listener goes on the copy, so the test covers what the copy constructor carries
		// over. JUnit builds a new test instance per method, so events starts empty each time.
		SpriterClip clip = new SpriterClip(new SpriterClip("scml/" + who + ".scml", atlas));
		clip.addListener(new Player.PlayerListener() {
			public void preProcess(Player p) {}
			public void postProcess(Player p) {}
			public void mainlineKeyChanged(Mainline.Key a, Mainline.Key b) { events.add("key " + (int) b.time); }
			public void animationChanged(Animation a, Animation b) { events.add(a.name + ">" + b.name); }
			public void animationFinished(Animation a) { events.add("end " + a.name); }
		});
		return clip;
	}

	private static void act(SpriterClip clip, float seconds) {
		// For 0.45 s, 0.45f * 60 rounds to 27 frames of 1/60 s, 450 ms in all.
		for (int i = 0; i < Math.round(seconds * 60); i++)
			clip.act(1 / 60f);
	}

	@Test
	public void runLoopsThroughItsKeys() {
		SpriterClip clip = clip("thief");
		act(clip, 0.45f); // run: 400 ms, keys at 0, 100, 200, 300
		// Key 0 comes last: no event fires at the start, only when the loop wraps at 400 ms.
		assertEquals(Arrays.asList("key 100", "key 200", "key 300", "key 0"), events);
	}

	@Test
	public void bindEndsOnceAtTwiceTheSpeed() {
		SpriterClip clip = clip("police");
		clip.setSpeedScale(2);
		clip.playAnimation("bind"); // 1200 ms, not looping
		assertEquals("run>bind", events.get(0));
		// At speed 2, these 33 frames are 1100 ms of the 1200 ms animation. The six more frames
		// below bring it to 1300 ms, past its end.
		act(clip, 0.55f);
		assertFalse(events.contains("end bind"));
		act(clip, 0.1f);
		assertTrue(events.contains("end bind"));
		act(clip, 1);
		assertEquals(1, Collections.frequency(events, "end bind"));
	}

	@Test
	public void drawsEachObjectBetweenItsKeysMirroredAndFaded() {
		SpriterClip clip = clip("thief");
		clip.setPosition(100, 200);
		clip.setScaleX(-1);
		act(clip, 0.05f); // half way from key 0 to key 1 of run
		final List<Object[]> draws = new ArrayList<Object[]>();
		final float[] alpha = {0};
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class}, (p, m, a) -> {
			if (m.getName().equals("draw")) draws.add(a);
			if (m.getName().equals("setColor") && a.length == 4) alpha[0] = (float) a[3];
			return null;
		});
		// The parent alpha 0.5 reaches the batch as the alpha of the colour.
		clip.draw(batch, 0.5f);
		assertEquals(0.5f, alpha[0], 0);
		assertEquals(5, draws.size());
		Object[] body = draws.get(2); // body: y 10 to 12, angle 8, pivot at its centre (36x50)
		assertSame(atlas.findRegion("thief_body"), body[0]);
		assertEquals(82, (float) body[1], 0.01);
		// Half way, the body's y is 11, and the centre pivot of the 36x50 region puts the drawn
		// corner at 200 + 11 − 25 = 186.
		assertEquals(186, (float) body[2], 0.05);
		// Argument 9 of this draw call is the rotation. The mirror negates 8 to −8, and it negates
		// the leg's 342.5, half way from 325 to 360, to −342.5.
		assertEquals(-8, (float) body[9], 0.01);
		// front leg turns 325 -> 360 (counterclockwise across 0), mirrored
		assertEquals(-342.5, (float) draws.get(3)[9], 0.1);
	}
}
