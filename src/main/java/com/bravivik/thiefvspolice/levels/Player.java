/*
 * Police character that the player controls, built on Human, which reports game moments to
 * listeners through fireEvent with the int codes declared below. Touching an Obstacle through
 * hitWall or hitLand goes to hitObstacle. A Hole starts a fall that update finishes by moving to
 * the previous floor; any other obstacle freezes the player and reports HIT_OBSTACLE. revive makes
 * the player immune, which makes update blink the alpha until setImmune(false) is called. When the
 * "bind" animation ends, the clip listener fires RERUN and turns running back on.
 */
package com.bravivik.thiefvspolice.levels;

import com.melvevio.brashmonkey.spriter.Animation;
import com.melvevio.brashmonkey.spriter.Mainline;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Player extends Human{
	public static final int BEFORE_CHANGE_FLOOR = 1;
	public static final int HIT_OBSTACLE = 2;
	public static final int FALL = 3;
	public static final int CATCH_THIEF = 4;
	public static final int RERUN = 5;
	
	private boolean hasDie = false;
	private Entity obstacle;
	private boolean immune = false;
	private float blinkTime = 0;
	private boolean alphaUp = false;
	private SpriterClip clip;
	
	public Player(Floor curFloor) {
		super(curFloor);
		
		baseSpeed = 250;
		maxSpeed = 450;
		
		setSize(40,70);
		// The Spriter data is loaded once into the static sClip, and each Player wraps it in its
		// own SpriterClip so instances play animations independently.
		if(sClip == null)sClip =  new SpriterClip("scml/police.scml", ThiefVSPolice.getAtlas());
		
		clip = new SpriterClip(sClip);
		setClip(clip);
		clip.setSpeedScale(1);
		
		contentOffsetY = -7;
		
		
		
		clip.addListener(new com.melvevio.brashmonkey.spriter.Player.PlayerListener() {
			
			@Override
			public void postProcess(com.melvevio.brashmonkey.spriter.Player player) {}			
			@Override
			public void preProcess(com.melvevio.brashmonkey.spriter.Player player) {}			
			@Override
			public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {}			
			@Override
			public void animationChanged(Animation oldAnim, Animation newAnim) {}

			@Override
			public void animationFinished(Animation animation) {
				// Only the end of "bind" (started by bindThief) resumes running; other animations
				// ending have no effect.
				if(animation.name.equals("bind")){
					fireEvent(RERUN);
					clip.playAnimation("run");
					enableRun = true;
				}
				
			}
		});
		
	}
	
	public void revive(){
		
		// Immunity makes hitObstacle return early, so a revived player cannot die again at once.
		// Nothing in this class clears it.
		hasDie = false;	setImmune(true);
		clip.playAnimation("run");
		enableRun = true;
		clip.setSpeedScale(1);
		
	}
	
	private static SpriterClip sClip = null;

	@Override
	protected void hitWall(Entity ent) {
		if(ent instanceof Obstacle)hitObstacle((Obstacle) ent);
		
	}

	public boolean isImmune() {
		return immune;
	}

	public void setImmune(boolean immune) {
		this.immune = immune;
		// Blinking in update may have left alpha low, so clearing immunity restores full opacity.
		if(!immune)getColor().a = 1;
	}
	
	public void hitObstacle(Obstacle obstacle){
		// A dead or immune player ignores further contacts, so a frozen player touching the same
		// obstacle does not fire HIT_OBSTACLE again.
		if(hasDie || isImmune())return;
		this.obstacle = obstacle;
		if(obstacle instanceof Hole)hitHole();
		else{
			hasDie = true;
			// The clip is frozen with speed scale 0 rather than switched to another animation;
			// revive sets the scale back to 1.
			clip.setSpeedScale(0);
			setV(0,0);
			fireEvent(HIT_OBSTACLE);
		}
		
		
	}
	
	
	private boolean falling;
	
	private void hitHole(){
		
		falling = true;
		// The player sinks slowly, straight down, snapped to the hole's x. Collisions are turned
		// off so it passes through the floor.
		setV(0,-60);
		setX(obstacle.getX());
		setNoLandCollision(true);
		setNoCollision(true);
		decreaseSpeed();
		
		((Hole)obstacle).play();
		
		fireEvent(FALL);
		
		setInAir(true);
		clip.playAnimation("fall");
	}
	
	
	@Override
	public void update(float delta) {
		if(hasDie)return;
		if(falling){
			setVX(0);
			// The fall ends once the floor's y is more than 50 above the player's top; for
			// example, with the floor at 300 the top must drop below 250.
			if(curFloor.getY() > getTop()+50){
				
				falling = false;
				setNoLandCollision(false);
				setNoCollision(false);
				// The player lands on the previous floor, takes its level and reverses its running
				// direction.
				curFloor = curFloor.getPrev();
				floorLevel = curFloor.getFloorLevel();
				setMoveRight(!isMoveRight());
				
			}
			
			// While falling, super.update is skipped, so neither normal movement nor the immunity
			// blink runs.
			return;
			
		}
		
		super.update(delta);
		
		if (isImmune()){
			blinkTime -= delta;
			if(blinkTime < 0){
				blinkTime = 1f/10f * 3f;
			}
			
			float a = getColor().a;
			
			if(alphaUp){
				
				// Alpha changes at 10 per second: it falls from 1 to below 0.1 in about 0.09 s,
				// then rises and is clamped at 1 before falling again.
				a += delta * 10f;
				if(a > 1){ a = 1; alphaUp = false;  }
				
			}else{
				
				a -= delta * 10f;
				if(a < .1f){  alphaUp = true; }
				
			}
			
			getColor().a = a;
		}
	}
	
	public Entity getObstacle(){
		return obstacle;
	}

	@Override
	protected void hitLand(Entity ent) {	
		if(ent instanceof Obstacle)hitObstacle((Obstacle) ent);
		else{
			clip.playAnimation("run");
		}
	}

	@Override
	protected void jump() {
		// A jump is only allowed on the ground, outside a fall (land collision on) and while
		// running is enabled, which win turns off.
		if(!isInAir() && !isNoLandCollision() && enableRun){
			clip.playAnimation("jump");
			super.jump();
		}
	}

	@Override
	protected void changeFloor() {
		// Listeners get BEFORE_CHANGE_FLOOR while the base class has not yet moved the player.
		fireEvent(BEFORE_CHANGE_FLOOR);
		super.changeFloor();
	}
		
	public void win(){
		clip.playAnimation("win");
		enableRun = false;
		setV(0,0);
		
	}
	
	public void bindThief(){
		clip.playAnimation("bind");
	}
	
	

	

	
}
