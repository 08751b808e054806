/*
 * Parses a Spriter scml file once into image tables and animations, then draws the current pose
 * each frame. The Player keeps the current animation, key and time; act advances it and draw reads
 * it. draw places each referenced object between its key and the next one and draws its region
 * about its pivot.
 */
package com.melvevio.games.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.melvevio.brashmonkey.spriter.Animation;
import com.melvevio.brashmonkey.spriter.Mainline;
import com.melvevio.brashmonkey.spriter.Player;

/**
 * An actor playing a Spriter .scml file's first entity with the atlas's images: each file's
 * region is the one named as the file without its extension. The scml point (0,0) is drawn at
 * the actor's position.
 */
public class SpriterClip extends Actor {

	/**
	 * A file's atlas region, with its pivot given as a share of the region's size.
	 */
	private static class Image {
		TextureRegion region;
		float pivotX, pivotY;
	}

	private final Image[][] images;
	private final Array<Animation> animations;
	private final Player player;

	public SpriterClip(String scmlPath, TextureAtlas atlas) {
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(scmlPath));

		Array<XmlReader.Element> folders = root.getChildrenByName("folder");
		images = new Image[folders.size][];
		for(XmlReader.Element folder : folders){
			Array<XmlReader.Element> files = folder.getChildrenByName("file");
			// Slots are indexed by id in arrays sized by count, so ids must run from 0 to count
			// minus 1.
			Image[] folderImages = images[folder.getIntAttribute("id")] = new Image[files.size];
			for(XmlReader.Element file : files){
				String name = file.get("name");
				// A file named "body/arm.png" looks up the region "body/arm".
				if(name.lastIndexOf('.') >= 0)name = name.substring(0, name.lastIndexOf('.'));
				Image image = new Image();
				image.region = atlas.findRegion(name);
				image.pivotX = file.getFloatAttribute("pivot_x", 0);
				// With no pivot given, the pivot is the image's top-left corner.
				image.pivotY = file.getFloatAttribute("pivot_y", 1);
				folderImages[file.getIntAttribute("id")] = image;
			}
		}

		animations = new Array<Animation>();
		for(XmlReader.Element a : root.getChildByName("entity").getChildrenByName("animation")){
			Animation anim = new Animation(a.get("name"), a.getFloatAttribute("length"),
					a.getBooleanAttribute("looping", true));
			for(XmlReader.Element k : a.getChildByName("mainline").getChildrenByName("key")){
				Mainline.Key key = new Mainline.Key(k.getFloatAttribute("time", 0));
				// The two lists run in parallel: entry i names a timeline and a key within it.
				for(XmlReader.Element ref : k.getChildrenByName("object_ref")){
					key.timelines.add(ref.getIntAttribute("timeline"));
					key.timelineKeys.add(ref.getIntAttribute("key"));
				}
				anim.mainline.keys.add(key);
			}
			// Timelines are indexed by their order in the file, which is what the mainline refs
			// use.
			for(XmlReader.Element t : a.getChildrenByName("timeline")){
				Array<Animation.ObjectKey> keys = new Array<Animation.ObjectKey>();
				for(XmlReader.Element k : t.getChildrenByName("key")){
					XmlReader.Element o = k.getChildByName("object");
					keys.add(new Animation.ObjectKey(k.getFloatAttribute("time", 0), k.getIntAttribute("spin", 1),
							o.getIntAttribute("folder"), o.getIntAttribute("file"),
							o.getFloatAttribute("x", 0), o.getFloatAttribute("y", 0), o.getFloatAttribute("angle", 0)));
				}
				anim.timelines.add(keys);
			}
			animations.add(anim);
		}

		player = new Player(animations);
	}

	/** A clip of its own over the other clip's parsed file, starting on the first animation. */
	public SpriterClip(SpriterClip other) {
		// The parsed data is shared and only read; the new Player gives the copy its own animation
		// and time.
		images = other.images;
		animations = other.animations;
		player = new Player(animations);
	}

	public void playAnimation(String name){
		player.setAnimation(name);
	}

	public void setSpeedScale(float scale){
		player.setSpeed(scale);
	}

	public void addListener(Player.PlayerListener listener){
		player.addListener(listener);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Inside a paused Entity, act is not called, so the animation holds still.
		player.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Every part is tinted by the actor's colour and the parent's alpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		Animation anim = player.getAnimation();
		Mainline.Key key = player.getKey();
		float time = player.getTime();
		float sx = getScaleX(), sy = getScaleY();

		// Objects draw in the key's ref order, so later ones cover earlier ones.
		for(int i = 0; i < key.timelines.size; i++){
			Array<Animation.ObjectKey> timeline = anim.timelines.get(key.timelines.get(i));
			int k = key.timelineKeys.get(i);
			Animation.ObjectKey a = timeline.get(k);
			// Interpolates towards the next key; after the last one, towards the first at the
			// animation's end when it loops, else the last pose holds.
			Animation.ObjectKey b = a;
			float bTime = a.time;
			if(k + 1 < timeline.size){
				b = timeline.get(k + 1);
				bTime = b.time;
			}else if(anim.looping){
				b = timeline.first();
				bTime = anim.length;
			}
			// Share of the way to b, clamped to 0..1: a at 100, b at 300 and time 150 give 0.25.
			// Equal times give 0.
			float f = bTime > a.time ? Math.min(1, Math.max(0, (time - a.time) / (bTime - a.time))) : 0;

			float bAngle = b.angle;
			// Spin picks the turning direction: spin 1 from 350 to 10 turns through 360, and spin
			// -1 from 10 to 350 turns through 0.
			if(a.spin > 0 && bAngle < a.angle)bAngle += 360;
			else if(a.spin < 0 && bAngle > a.angle)bAngle -= 360;
			float x = a.x + (b.x - a.x) * f;
			float y = a.y + (b.y - a.y) * f;
			float angle = a.angle + (bAngle - a.angle) * f;

			Image image = images[a.folder][a.file];
			float w = image.region.getRegionWidth(), h = image.region.getRegionHeight();
			// Pivot in pixels: the region is drawn with its pivot at the scaled object point, and
			// it scales and rotates about that point.
			float ox = image.pivotX * w, oy = image.pivotY * h;
			// A mirrored clip turns its angles the other way.
			batch.draw(image.region, getX() + x * sx - ox, getY() + y * sy - oy, ox, oy, w, h, sx, sy,
					sx * sy < 0 ? -angle : angle);
		}
	}
}
