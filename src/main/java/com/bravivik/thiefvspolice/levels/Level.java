/*
 * Runs one endless upward chase on top of the platformer World. Floors are stacked from pooled
 * Floor objects, the player runs along them, and each thief starts a few floors higher. The camera
 * climbs at a speed taken from how long the player spends on each floor. The state field gates
 * input, the countdown, floor generation, clean-up and camera motion, all of which run only in
 * PLAY. Player messages and collisions lead to a catch or a failure, and the dialogs report their
 * choices back through call() with the RETRY, QUIT, SHARE and CONTINUE codes.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.melvevio.games.Delayer;
import com.melvevio.games.Util;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.bravivik.thiefvspolice.ThiefVSPolice;
import com.bravivik.thiefvspolice.levels.ui.FailedDialog;
import com.bravivik.thiefvspolice.levels.ui.InstructionDialog;
import com.bravivik.thiefvspolice.levels.ui.PauseDialog;
import com.bravivik.thiefvspolice.levels.ui.ScoreCounter;
import com.bravivik.thiefvspolice.levels.ui.TimeCounter;

public class Level extends World {

    private static final String TAG = "Level";

    /**
     * State codes. create() sets PREGAME, which holds until the instruction dialog is closed or
     * play starts directly.
     */
    private static final int PREGAME = 5;
    private static final int PLAY = 1;
    private static final int FAILED = 2;
    private static final int CATCH = 3;
    /**
     * Vertical distance between consecutive floors; createFloors advances lastfloorY by this much
     * per floor.
     */
    private static final float FLOORHEIGHT = 198;
    private static final int PAUSED = 4;
    /**
     * Y at which the next generated floor is placed; update() compares it with the camera top and
     * the thief to decide when to generate more.
     */
    private float lastfloorY = 0;
    /**
     * Tail of the prev/next chain, so floors from a later createFloors call link onto the earlier
     * ones.
     */
    private Floor lastFloor ;

    /**
     * Set whenever a floor is added while the list is empty.
     */
    private Floor firstFloor;

    private int floorId = 0;
    private float floorHeight = FLOORHEIGHT;


    private ImageButton accBtn;
    private ImageButton jumpBtn;

    private int state;

    /**
     * Seconds spent since the last floor change; it accumulates only once horzCounterHasStarted is
     * true.
     */
    private float horzTimer;
    private boolean horzCounterHasStarted = false;
    /**
     * Ring buffer of the last two floor intervals, with timerId as the next slot to overwrite.
     */
    private float[]timers = new float[2];
    private int timerId = 0;

    private Array<Floor> floors = new Array<Floor>();
    /**
     * Recycled floors keep the level width they were built with.
     */
    private Pool<Floor> poolFloor = new Pool<Floor>() {
        @Override
        protected Floor newObject() {
            return new Floor(Level.this,getWidth());
        }
    };

    private  Array<Obstacle> obstacles = new Array<Obstacle>();
    private Pool<Obstacle> poolObstacles = new Pool<Obstacle>() {
        @Override
        protected Obstacle newObject() {
            return new Obstacle();
        }
    };

    private Pool<Hole> poolHoles = new Pool<Hole>() {
        @Override
        protected Hole newObject() {
            return new Hole();
        }
    };


    private Pool<Hit> poolHit = new Pool<Hit>() {
        @Override
        protected Hit newObject() {
            return new Hit(poolHit);
        }
    };

    private Pool<LabelToast> poolLabelToast = new Pool<LabelToast>() {
        @Override
        protected LabelToast newObject() {
            return new LabelToast(poolLabelToast);
        }
    };

    /**
     * Countdown reset to 30 for each thief; timeInt is its whole-second part, used for display and
     * for the time bonus.
     */
    private float time = 0f;
    private int timeInt;


    private Player player;

    private Thief thief;

    /**
     * Passed to each new Thief and then incremented, so the first thief gets 0, the second 1, and
     * so on.
     */
    private int thiefDifficulty = 0;

    /**
     * The counter shows the sum of both scores.
     */
    private int scoreTime;
    private int scoreThief;

    private ScoreCounter scoreCounter;
    private TimeCounter timeCounter;


    private MessageListener playerListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {

            // The first BEFORE_CHANGE_FLOOR only starts the interval timer; each later one closes
            // an interval and recomputes camera speed. Immunity is cleared either way.
            if(message == Player.BEFORE_CHANGE_FLOOR){
                if(!horzCounterHasStarted){
                    horzCounterHasStarted = true;
                }else{
                    updateCamSpeed();
                }
                setPlayerImmune(false);

            }else if(message == Player.HIT_OBSTACLE){
                // Places the hit effect at the midpoint of player and obstacle: x = px - (px -
                // ox)/2. For example, px 100 and ox 140 give 120.
                Entity obstacle = player.getObstacle();
                float x = player.getX() - (player.getX() - obstacle.getX()) /2f;
                float y = player.getY() - (player.getY() - obstacle.getY()) /2f;
                addHit(x,y);
                failed();
            }else if(message == Player.FALL){
                if (thief.inView){
                    if(MathUtils.randomBoolean()){
                        ThiefVSPolice.media.playSound("thief_laugh1.ogg");
                    }else{
                        ThiefVSPolice.media.playSound("thief_laugh2.ogg");
                    }

                }
                // The camera stops after a fall whether or not a laugh plays.
                camSpeed = 0;
            }else if(message == Player.RERUN){
                // RERUN draws the tied thief and makes the player immune until the next
                // BEFORE_CHANGE_FLOOR.
                addTiedThief();
                setPlayerImmune(true);
            }
        }
    };

    /**
     * The first generation check comes 0.5 s into play and later ones every 1 s. cleanUpTime
     * starts at 0, so clean-up runs on the first PLAY update.
     */
    private float addFloorsTime = 0.5f;
    private float cleanUpTime;
    /**
     * Band above the camera bottom: a player bottom below minCamY slows the camera, and one above
     * maxCamY speeds it up.
     */
    private float minCamY = 175;
    private float maxCamY = 200;

    /**
     * Pixels per second added to the camera y in render(). It stays 0 until the second
     * BEFORE_CHANGE_FLOOR message, because the first one only starts the interval timer.
     */
    private float camSpeed = 0;

    private Group topPanel;



    @Override
    protected void create() {


        gravity.y = -1000;

        // Fills two screen heights. With a height of 800, the loop stops after 9 floors (8 × 198 =
        // 1584 is still below 1600).
        createFloors(2*getHeight());

        Floor cFloor =  floors.get(1);

        player = new Player(cFloor);
        if(cFloor.isMoveRight()){
            player.setX(100);
        }else{
            player.setX(getWidth()-100);
        }

        // Offsets by half the player's height so it stands on the floor surface; addThief does the
        // same for the thief.
        player.setY(cFloor.getY()+cFloor.getFloorHeight() + player.getHeight()/2f);
        addEntity(player);
        player.addListener(playerListener);


        addThief(floors.get(3),true);


        // Zeroed slots are skipped by getAverageTime, which counts only positive intervals.
        for(int i=0; i<timers.length;i++) {
            timers[i] = 0;
        }


        // Built once and reused for every failure; failed() fills in its data each time.
        failedDialog = new FailedDialog();
        failedDialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // Continue also stops the failed and success music first.
                if(message == FailedDialog.RETRY){
                    call(RETRY);
                }else if(message == FailedDialog.QUIT){
                    call(QUIT);
                }else if(message == FailedDialog.SHARE){
                    call(SHARE);
                }else if(message == FailedDialog.CONTINUE){
                    ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_FAILED);
                    ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_SUCCESS);
                    call(CONTINUE);
                }
            }
        });



        Util.initPool(2,poolHit);

        accBtn = ThiefVSPolice.createButton("acc_btn");
        addOverlayChild(accBtn);
        accBtn.setPosition(20,20);

        jumpBtn = ThiefVSPolice.createButton("jump_btn");
        addOverlayChild(jumpBtn);
        jumpBtn.setPosition(getWidth()- jumpBtn.getWidth()-20,20);



        topPanel = new Group();
        topPanel.setTransform(false);
        scoreCounter = new ScoreCounter();
        topPanel.addActor(scoreCounter);
        scoreCounter.setX(8);
        timeCounter = new TimeCounter();
        topPanel.addActor(timeCounter);
        timeCounter.setValue(0);
        timeCounter.setX(scoreCounter.getRight()+8);

        addOverlayChild(topPanel);
        // Sits 40 px plus topPadding below the top edge; applyTopPadding recomputes the same
        // value.
        topPanel.setY( getHeight() - 40-topPadding);

        // addThief skipped its display update because topPanel was still null; the counters exist
        // from here on.
        updateDataDisplay();

        state = PREGAME;

        // The count is read before it is incremented, so sessions 0, 1 and 2 show the instructions
        // and stay paused in PREGAME until OK is pressed.
        int numsession = ThiefVSPolice.data.getNumPlays();
        ThiefVSPolice.data.incNumPlays();

        if(numsession < 3 ){
            showInstruction();
        }else{
            resumeWorld();
            state = PLAY;
            ThiefVSPolice.media.playMusicFadeIn(ThiefVSPolice.MUSIC_PLAY,true,1,0.5f);
        }

    }

    @Override
    public void dispose() {

        // failed() starts the success track looping, so it is stopped here as well.
        ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_SUCCESS);
        super.dispose();
    }

    private void showInstruction(){
        pauseWorld();
        final InstructionDialog dialog = new InstructionDialog();
        addOverlayChild(dialog);
        centerActorXY(dialog);
        dialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {

                if(message == InstructionDialog.OK){
                    resumeWorld();
                    removeOverlayChild(dialog);
                    state = PLAY;
                    ThiefVSPolice.media.playMusicFadeIn(ThiefVSPolice.MUSIC_PLAY,true,1,0.5f);
                }
            }
        });
    }


    private void updateDataDisplay() {
        scoreCounter.setValue(scoreThief+scoreTime);
        timeCounter.setValue(timeInt);
    }

    /**
     * The first thief starts at the centre of the screen. Later ones start at x = -width when the
     * floor moves right, otherwise at width minus half the thief's width. Every call restarts the
     * 30 s countdown.
     */
    private void addThief(Floor floor,boolean first) {
        thief = new Thief(this,floor, thiefDifficulty);
        if(first){
            thief.setX(getWidth()/2);
        }else{
            if(floor.isMoveRight()){
                thief.setX(-thief.getWidth());
            }else{
                thief.setX(getWidth()-thief.getWidth()/2);
            }

        }
        thief.setY(floor.getY()+floor.getFloorHeight() + thief.getHeight()/2f);
        addEntity(thief);



        thiefDifficulty++;
        time = 30;
        timeInt = (int)time;


        // Null only during create(), before the counters are built.
        if(topPanel != null){
            updateDataDisplay();
        }

    }

    private void setPlayerImmune(boolean immune){
        player.setImmune(immune);


    }

    /**
     * Draws the tied-thief image at a fixed offset of -17, -41 from the player's position.
     */
    private void addTiedThief(){
        Image img = ThiefVSPolice.createImage("thief_tied");
        addChild(img);

        img.setX(player.getX()-17);
        img.setY(player.getY()-41);
        addEntity(player);

    }

    /**
     * Only pairs involving the player matter, and the player may arrive as either argument.
     */
    @Override
    public void onCollide(Entity entA, Entity entB,float delta) {

        if(entA == player){
            playerHit(entB);
        }else if(entB == player){
            playerHit(entA);
        }
    }

    /**
     * A thief contact becomes a catch only when the player is on the ground and at least one
     * player width inside both screen edges. With a screen width of 480 and a player width of 40,
     * that means 40 ≤ x ≤ 440. Both direction branches apply the same two bounds.
     */
    private void playerHit(Entity object) {

        if(object == thief){
            if(!player.isInAir()){

                boolean complete = true;
                if(player.isMoveRight()){
                    if(player.getX() > getWidth() - player.getWidth() ){
                        complete = false;
                    }else if(player.getX() < player.getWidth() ){
                        complete = false;
                    }
                }else{
                    if(player.getX() < player.getWidth() ){
                        complete = false;
                    }else if(player.getX() > getWidth() - player.getWidth() ){
                        complete = false;
                    }
                }

                if(complete){
                    catchThief();
                }
            }
        }else if(object instanceof Obstacle){
            player.hitObstacle((Obstacle) object);
            if(object instanceof Hole){

            }
        }
    }

    /**
     * The state switches to CATCH at once, so further contacts during the delays are ignored.
     */
    private void catchThief() {
        if(state == PLAY){
            state = CATCH;
            camSpeed = 0;
            player.win();
            removeEntity(thief);
            int thiefScore = thief.getScore();
            scoreThief +=  thiefScore;
            addToastLabel(thiefScore,player.getX(),player.getTop()+20);
            // This display update runs before the time bonus is added below, so the bonus only
            // appears at the 1 s delayed update.
            updateDataDisplay();


            if(timeInt > 0){
                // Ten points per whole second left. For example, 12 s left gives 120.
                final int timeBonus =  timeInt*10;
                scoreTime += timeBonus ;
                delayCall(1, new Delayer.Listener() {
                    @Override
                    public void onDelay() {
                        updateDataDisplay();
                        addToastLabel("Time Bonus : "+ timeBonus, Level.this.player.getX(),Level.this.player.getTop()+20);
                    }
                });
            }

            // After 2 s a thief spawns one floor above the player, the countdown restarts and PLAY
            // resumes. The success track fades at 3 s.
            delayCall(2, new Delayer.Listener() {
                @Override
                public void onDelay() {
                    newThief();
                    player.bindThief();
                    state = PLAY;
                    ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_PLAY,true,1,1);
                }
            });

            delayCall(3, new Delayer.Listener() {
                @Override
                public void onDelay() {

                    ThiefVSPolice.media.stopMusicFadeout(ThiefVSPolice.MUSIC_SUCCESS,0.5f);
                }
            });

            ThiefVSPolice.media.stopMusicFadeout(ThiefVSPolice.MUSIC_PLAY,0.5f);
            ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_SUCCESS,true,1,0.2f);

        }
    }

    private void newThief() {
        addThief(player.getFloor().getNext(),false);
    }

    /**
     * Runs only from PLAY. The world keeps running for 0.2 s before it pauses, and the dialog
     * appears after 1 s.
     */
    private void failed() {
        if(state == PLAY){
            state = FAILED;

            delayCall(0.2f, new Delayer.Listener() {
                @Override
                public void onDelay() {
                    pauseWorld();
                }
            });

            int totalScore = scoreThief+scoreTime ;
            boolean hiScore = false;
            // The high score is replaced only when it is strictly beaten, and the dialog is told
            // which case applied.
            if(totalScore > ThiefVSPolice.data.getHiScore()){
                    hiScore = true;
                ThiefVSPolice.data.saveHiScore(totalScore);
                }
            failedDialog.setData(scoreThief,scoreTime,hiScore);

            delayCall(1, new Delayer.Listener() {
                @Override
                public void onDelay() {
                    addOverlayChild(failedDialog);
                    centerActorXY(failedDialog);
                }
            });
            ThiefVSPolice.media.playSound("fail.ogg");
            ThiefVSPolice.media.stopMusicFadeout(ThiefVSPolice.MUSIC_PLAY,0.5f);
            ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_FAILED,false,1,0f);
            ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_SUCCESS);
            ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_SUCCESS,true,1,2f);
        }
    }

    private FailedDialog failedDialog;

    /**
     * Result codes sent through call() by the failed and pause dialogs.
     */
    public static final int RETRY = 1;
    public static final int QUIT = 2;
    public static final int SHARE = 3;
    public static final int CONTINUE = 4;

    @Override
    public boolean keyDown(int keycode) {

        // Escape or Back pauses with a dialog. P pauses without a dialog while playing, and
        // otherwise tries to resume, which works only from PAUSED.
        if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
            pauseLevel(true);
        } else if(keycode == Input.Keys.P){
            if(state == PLAY){
                pauseLevel(false);
            }else{
                resumeLevel();
            }
        }



        return super.keyDown(keycode);
    }

    /**
     * Does nothing unless the state is PLAY, so pausing during a catch, a failure or the pregame
     * is ignored.
     */
    private void pauseLevel(boolean withDialog) {
        if(state == PLAY){
            state = PAUSED;
            pauseWorld();
            if(withDialog){
                final PauseDialog dialog = new PauseDialog();
                addOverlayChild(dialog);
                centerActorXY(dialog);
                dialog.addListener(new MessageListener() {
                    @Override
                    protected void receivedMessage(int message, Actor actor) {

                        if(message == PauseDialog.RESUME){
                            resumeLevel();
                            removeOverlayChild(dialog);
                        }else if(message == PauseDialog.QUIT){
                            call(QUIT);
                        }
                    }
                });
            }
            ThiefVSPolice.media.stopMusicFadeout(ThiefVSPolice.MUSIC_PLAY,0.5f);
        }
    }

    private void resumeLevel() {
        if(state == PAUSED){
            state = PLAY;
            resumeWorld();
            ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_PLAY,true,1,0.5f);
        }
    }


    private void addHit(float x, float y) {
       Hit hit =  poolHit.obtain();
       hit.setPosition(x,y);
       addEntity(hit);
    }

    private void addToastLabel(int value, float x, float y) {
        addToastLabel(""+value,x,y);
    }

    /**
     * Centres the label on x, then clamps it inside a 6 px margin. With a label width of 100 and x
     * = 20, it would start at -30 and is moved to 6. The width is read after setValue so the clamp
     * uses the new text.
     */
    private void addToastLabel(String valueStr, float x, float y) {
        LabelToast label = poolLabelToast.obtain();
        label.setValue(valueStr);

        label.setPosition(-label.getWidth()/2+x, y);
        addChild(label);

        if(label.getX() < 6){
            label.setX(6);
        }else if(label.getRight() > getWidth()-6){
            label.setX(getWidth()-label.getWidth()-6f);
        }
    }

    /**
     * Appends floors from lastfloorY upward until the added height reaches the requested height.
     * Each floor gets the next id and is linked to the previous tail.
     */
    private void createFloors(float height) {
        float h = 0;
        while(h < height){
            Floor floor = poolFloor.obtain();
            floor.init(floorId,lastfloorY,floorHeight);
            h+=floorHeight;

            if(lastFloor != null){
                lastFloor.setNext(floor);
                floor.setPrev(lastFloor);
            }

            if(floors.size==0){
                firstFloor = floor;
            }
            floors.add(floor);
            lastFloor = floor;



           lastfloorY+=floorHeight;
            floorId++;
        }

        if(player != null){
            addEntity(player);
        }

        if(thief != null){
            addEntity(thief);
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        if(state == PLAY){

            // The countdown stops at 0 rather than going negative. The display refreshes only when
            // the whole second changes, for example from 30.0 to 29.98.
            if(time > 0){
                time-=delta;
                int newTimeInt =(int)time;
                if( newTimeInt != timeInt  ){
                    timeInt = newTimeInt;
                    updateDataDisplay();
                }
            }

            boolean accKey;
            // The A key or the on-screen button accelerates the player; releasing both decelerates
            // it every frame.
            if(Gdx.input.isKeyPressed(Input.Keys.A) || accBtn.isPressed()){
                accKey = true;
            }else{
                accKey = false;
            }

            boolean jumpKey;
            if(Gdx.input.isKeyPressed(Input.Keys.D) || jumpBtn.isPressed()){
                jumpKey = true;
            }else{
                jumpKey = false;
            }

            if(accKey){
                player.increaseSpeed();
            }else{
                player.decreaseSpeed();
            }

            if(jumpKey){
                player.jump();
            }

            if(horzCounterHasStarted){
                horzTimer += delta;
            }

            addFloorsTime -= delta;
            // Two screens are generated when the top floor is within 400 px of the camera top. One
            // screen is generated when the thief is less than 200 px below the top floor.
            if(addFloorsTime < 0){
                addFloorsTime = 1;
                if(lastfloorY < camController.getTop()+400){
                    createFloors(2*getHeight());
                }else if(lastfloorY - thief.getY()  < 200){
                    createFloors(getHeight());
                }

            }

            cleanUpTime -= delta;
            if(cleanUpTime < 0){
                cleanUpTime  = 1;

                // Once per second, floors that fail the check against the camera bottom are freed,
                // and obstacles below it leave the world and return to the pool matching their
                // type.
                float camBot =  camController.getBottom();
                // Backwards, so a removal does not skip the next item.
                for (int i = floors.size - 1; i >= 0; i--){
                    Floor floor = floors.get(i);
                    if(floor.cleanUpCheck(camBot)) {
                        floors.removeValue(floor,true);
                        poolFloor.free(floor);
                    }
                }
                for (int i = obstacles.size - 1; i >= 0; i--){
                    Obstacle obstacle = obstacles.get(i);
                    if(obstacle.getBottom() < camBot) {
                        removeEntity(obstacle);
                        obstacles.removeValue(obstacle,true);
                        if(obstacle instanceof Hole){
                            poolHoles.free((Hole) obstacle);
                        }else{
                            poolObstacles.free(obstacle);
                        }

                    }
                }
            }

        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if(state == PLAY){
            // The camera x stays centred. If the camera bottom would drop below 0, it is pinned at
            // half the height.
            camera.position.y += camSpeed*delta;
            camera.position.x = getWidth()/2;
            if(camController.getBottom() < 0){
                camera.position.y = getHeight()/2;
            }
        }
    }

    /**
     * Stores the interval that just ended in the ring, then chooses the speed. A player below
     * minCamY scales the current speed by (150 - dy)/150: for example, dy = 75 halves it, and dy ≥
     * 150 stops the camera. Otherwise the speed becomes floorHeight over the average interval, so
     * an average of 2 s gives 99 px/s. A player above maxCamY multiplies that by 1 + excess/200,
     * so an excess of 100 gives 1.5×.
     */
    private void updateCamSpeed() {
        timers[timerId] = horzTimer;
        horzTimer = 0;
        timerId++;
        if(timerId == timers.length){
            timerId = 0;
        }


        float bottom =  camController.getBottom();
        if(player.getBottom() < minCamY + bottom ){
            float dy = (minCamY+bottom) -  player.getBottom();
            float scale = (150-dy)/150;
            if(scale < 0){
                scale = 0;
            }
            camSpeed = camSpeed*scale;
        }else{

            float timeH  = getAverageTime();
            camSpeed = floorHeight/timeH ;

            if(player.getBottom() > maxCamY + bottom ){

                float scale = 1+( player.getBottom() -  (maxCamY+bottom))/200;
                if(scale < 1){
                    scale = 1;
                }
                camSpeed *= scale;
            }
        }


    }

    /**
     * Averages only positive slots, which leaves out slots not yet filled since create().
     */
    private float getAverageTime() {
        int count = 0;
        float total = 0;
        for(float t:timers){
            if(t > 0){
                total += t;
                count++;
            }
        }

        return total/ count;
    }

    /**
     * Returns the live list, which clean-up in update() shrinks.
     */
    public Array<Obstacle> getObstacles() {
        return obstacles;
    }

    // type 0 is a plain obstacle, type 1 a hole
    public Obstacle getObstacle(int type) {

        // Any other type gives null. Obtained obstacles are neither in the world nor in the list
        // until addObstacle is called.
        if(type == 0) {
            return poolObstacles.obtain();
        }else if(type == 1){
            return poolHoles.obtain();
        }else{
            return null;
        }
    }

    /**
     * Registering in both places lets clean-up remove the obstacle from the world and return it to
     * its pool.
     */
    public void addObstacle(Obstacle obstacle) {

        addEntity(obstacle);
        obstacles.add(obstacle);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Static, so one value serves every Level; it takes effect in create() or through
     * applyTopPadding.
     */
    public static int topPadding;


    public void applyTopPadding() {
        if(topPanel != null){
            topPanel.setY( getHeight() - 40-topPadding);
        }
    }

    /**
     * Reverses failed(): closes the dialog, resumes the world, returns to PLAY, restarts the play
     * music, stops the other two tracks and revives the player.
     */
    public void continuePlay() {
        Gdx.app.log(TAG, "Continue");
      removeOverlayChild(failedDialog);
      resumeWorld();
      state = PLAY;

        ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_PLAY,true,1,0);
        ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_FAILED);
        ThiefVSPolice.media.stopMusic(ThiefVSPolice.MUSIC_SUCCESS);

        player.revive();

    }
}
