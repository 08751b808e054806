/*
 * AI thief that runs ahead of the player, jumps over obstacles it detects by probing points in
 * front of its feet, and slows down when it is two or more floor levels above the player. The
 * difficulty passed to the constructor picks the score and the three speeds. On the same floor
 * level it is never allowed behind the player's x in the floor's direction. update runs both
 * checks only while the thief is on the ground.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Thief extends Human{
	private static SpriterClip sClip;
	private Level level;
	private int score = 100;
	private float lowSpeed;
	private float lowSpeed2;
	private float baseSpeedBak;
	private SpriterClip clip;
	
	public Thief(Level level,Floor curFloor,int difficulty) {
		super(curFloor);
		
		this.level = level;
		
		edgeUpdateLimRatio = .3f;
		
		// Difficulties 0 to 3 are matched exactly; any other value, negative or above 3, gets the
		// hardest tier.
		if(difficulty == 0){ score = 100;	lowSpeed = 250;	lowSpeed2 = 200; baseSpeed = 300;
		}else if(difficulty == 1){ score = 125;	lowSpeed = 250;	lowSpeed2 = 200; baseSpeed = 310;
		}else if(difficulty == 2){ score = 150;	lowSpeed = 250;	lowSpeed2 = 200; baseSpeed = 330;
		}else if(difficulty == 3){ score = 175;	lowSpeed = 270;	lowSpeed2 = 230; baseSpeed = 340;
		}else{ score = 200;	lowSpeed = 270;	lowSpeed2 = 230; baseSpeed = 360;  }
		
		
		// maxSpeed equals baseSpeed so the thief never speeds up past its tier. baseSpeedBak keeps
		// that value so checkHero can restore it after lowering baseSpeed.
		maxSpeed = baseSpeed;
				
		baseSpeedBak = baseSpeed;
		
		if(sClip == null)sClip =  new SpriterClip("scml/thief.scml", ThiefVSPolice.getAtlas());
		
		clip = new SpriterClip(sClip);
		setClip(clip);
		
		clip.playAnimation("run");
		
	}
	
	public int getScore(){
		return score;
	}

	@Override
	protected void hitLand(Entity ent) {
		clip.playAnimation("run");
		
		checkObstacle();
	}
	
	@Override
	public void update(float delta) {
		if(!isInAir()){
			checkObstacle();
			checkHero();
		}
		
		super.update(delta);
	}
	
	private void checkHero(){
		
		// The difference is positive when the thief is on a higher level. For example, thief on 5
		// and player on 3 gives 2, which selects lowSpeed.
		int dLevel =  floorLevel - level.getPlayer().floorLevel;
		
		if(dLevel == 2){ baseSpeed = lowSpeed;
			decreaseSpeed();
		}else if(dLevel >= 3){ baseSpeed = lowSpeed2;
			decreaseSpeed();
		}else{ baseSpeed = baseSpeedBak;
			// Slowing goes through decreaseSpeed, but restoring sets speed straight back to the
			// tier's base.
			speed = baseSpeed;
		}
		
		// On the same level the thief is pulled forward to the player's x if it has fallen behind
		// in the floor's direction.
		if(dLevel == 0){
			
			if(curFloor.isMoveRight()){
				if(getX() < level.getPlayer().getX())setX(level.getPlayer().getX());
			}else{
				if(getX() > level.getPlayer().getX())setX(level.getPlayer().getX());
			}
			
		}	
		
	}
	
	private void checkObstacle(){
		float py = getBottom()+2f;
		
		float max = 90f;
		float step = 15f;
		// The look-ahead shrinks when the thief is slower: 50 at exactly lowSpeed2, 85 below
		// lowSpeed, otherwise 90.
		if(speed == lowSpeed2){
			max = 50f;
		}else if(speed < lowSpeed){
			max = 85f;
		}
		
		if(isMoveRight()){
			
			// With max 90 and a right edge at 100, points 100, 115 … 175 are sampled, then 190 by
			// the check after the loop.
			for(float px = getRight(); px < getRight() + max;px += step){
				if(!isNoObstacle(px,py)){jump(); return;}
				
			}
			if(!isNoObstacle(getRight()+max,py))jump();
			
		}else{
			
			for(float px = getLeft(); px > getLeft() - max;px -= step){
				if(!isNoObstacle(px,py)){jump(); return;}
				
			}
			
			if(!isNoObstacle(getLeft()-max,py))jump();
			
		}
		
		
	}
	
	/**
	 * Returns true when no obstacle in the level contains the point, including when the list is
	 * empty.
	 */
	private boolean isNoObstacle(float x,float y){
		
		Array<Obstacle> obs = level.getObstacles();
		boolean hit = false;
		for(Obstacle o : obs){
			if(o.isPointInside(x, y)) {
				hit = true;
				break;
			}
		}
		
		return !hit;
	}

	@Override
	protected void hitWall(Entity ent) {
		// Hitting a wall gives the same upward velocity as a jump, but without the in-air check or
		// the animation.
		setVY(350);
		
	}

	@Override
	protected void jump() {
		if(!isInAir()){
			setVY(350);
			clip.playAnimation("jump");
			
			if(inView)ThiefVSPolice.media.playSound("jump.ogg");
		}
		
	}
	






	
}
