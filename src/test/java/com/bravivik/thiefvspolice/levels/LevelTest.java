/*
 * Plays real levels started from Intro's play button. It checks running, climbing and floor reuse,
 * catching a thief, crashing, holes, pausing, the crash dialog's buttons and the score panel's
 * padding. The helpers read private fields and overlay actors by reflection, place obstacles next
 * to a runner, and run frames until a condition holds. setUp clears preferences and the
 * videoLoaded flag, which afterCrashShareContinueAndQuit sets to true.
 */
package com.bravivik.thiefvspolice.levels;

import static com.bravivik.thiefvspolice.Headless.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.bravivik.thiefvspolice.Headless;
import com.bravivik.thiefvspolice.Intro;
import com.bravivik.thiefvspolice.ThiefVSPolice;
import com.bravivik.thiefvspolice.levels.ui.FailedDialog;
import com.bravivik.thiefvspolice.levels.ui.InstructionDialog;
import com.bravivik.thiefvspolice.levels.ui.PauseDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class LevelTest {
    /**
     * Codes the game sends to its host, oldest first.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private ThiefVSPolice game;
    private Level level;
    private Player player;

    @Before
    public void setUp() {
        clearPrefs();
        ThiefVSPolice.videoLoaded = false;
    }

    /** From Intro's play button to the level, after the given number of plays. */
    private void play(int plays) {
        game = toIntro(codes);
        // The play count decides how the level opens: play(2) opens with the instruction dialog,
        // and the other tests use 3 to start running straight away.
        for (int i = 0; i < plays; i++)
            ThiefVSPolice.data.incNumPlays();
        click(field(game.getScreen(), "playBtn"));
        // One frame lets the level take over as the screen before level and player are read.
        frames(game, 1);
        level = (Level) game.getScreen();
        player = level.getPlayer();
    }

    /**
     * Writes a private field declared on obj's own class. getDeclaredField does not look in
     * superclasses.
     */
    private static void set(Object obj, String name, Object value) throws Exception {
        java.lang.reflect.Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, value);
    }

    private Array<Floor> floors() {
        return field(level, "floors");
    }

    private int state() {
        return field(level, "state");
    }

    /** Runs on with the player kept immune to obstacles. */
    private boolean runImmune(java.util.function.BooleanSupplier until, int frames) {
        // Sets immunity again before every check, so the player survives obstacles for the whole
        // run.
        return until(game, () -> { player.setImmune(true); return until.getAsBoolean(); }, frames);
    }

    /**
     * Returns the first overlay actor of the given type, or null when none is shown; the tests use
     * the null to see that a dialog has closed.
     */
    private <T extends Actor> T overlay(Class<T> type) {
        for (Actor a : Headless.<Stage>field(level, "overlay").getActors())
            if (type.isInstance(a))
                return type.cast(a);
        return null;
    }

    /**
     * Finds a button by the atlas region name of its up image, such as out/ok_btn, and returns
     * null if no child matches.
     */
    private static ImageButton button(Group g, String region) {
        for (Actor a : g.getChildren())
            if (a instanceof ImageButton && ((AtlasRegion) ((TextureRegionDrawable)
                    ((ImageButton) a).getStyle().imageUp).getRegion()).name.equals(region))
                return (ImageButton) a;
        return null;
    }

    /** Puts an obstacle (type 0) or a hole (1) on the runner's floor, just ahead of it. */
    private void obstacleAhead(int type, Human h) {
        Obstacle o = level.getObstacle(type);
        o.setMain();
        // 70 units ahead in the runner's direction. The y value is the top of the floor plus half
        // the obstacle's height.
        o.setPosition(h.getX() + (h.isMoveRight() ? 70 : -70),
                h.getFloor().getY() + h.getFloor().getFloorHeight() + o.getHeight() / 2);
        level.addObstacle(o);
    }

    @Test
    public void playRunsClimbsAndRecyclesFloors() {
        play(2);
        InstructionDialog dialog = overlay(InstructionDialog.class);
        assertTrue(Headless.<Group>field(floors().first(), "floor").hasChildren()); // its land strip shows
        float x = player.getX();
        // While the dialog is up the world is paused: 30 frames leave x unchanged.
        frames(game, 30);
        assertEquals(x, player.getX(), 0);
        click(button(dialog, "out/ok_btn"));
        assertNull(overlay(InstructionDialog.class));
        frames(game, 30);
        // After ok, the player covers more than 100 units to the left in 30 frames, and then
        // reaches floor level 2 running right.
        assertTrue(player.getX() < x - 100);
        assertTrue(runImmune(() -> player.floorLevel == 2, 120));
        assertTrue(player.isMoveRight());
        // Holding D puts the player in the air. After the landing, 30 frames with A held end with
        // a speed above 350.
        press(Input.Keys.D);
        frames(game, 2);
        assertTrue(player.isInAir());
        release(Input.Keys.D);
        frames(game, 45);
        press(Input.Keys.A);
        frames(game, 30);
        assertTrue(player.speed > 350);
        OrthographicCamera camera = field(level, "camera");
        // Allows up to 25 s at 60 frames per second. The camera must climb past 1300, the last
        // floor must pass level 8 and the first must leave level 0, which shows that floors left
        // below are reused above. The clock must still read under 30.
        assertTrue(runImmune(() -> camera.position.y > 1300 && floors().peek().getFloorLevel() > 8 && floors().first().getFloorLevel() > 0, 60 * 25));
        assertTrue(Headless.<Integer>field(level, "timeInt") < 30);
    }

    @Test
    public void catchScoresThiefAndTimeBonusThenNewThief() {
        play(3);
        Thief thief = field(level, "thief");
        // The obstacle makes the thief jump within three frames.
        obstacleAhead(0, thief);
        frames(game, 3);
        assertTrue(thief.isInAir());
        press(Input.Keys.A);
        // State 3 is the catch.
        assertTrue(runImmune(() -> state() == 3, 60 * 20));
        // The police stands where it caught the thief; it may be inside an obstacle it ran through.
        for (Obstacle o : level.getObstacles())
            o.setNoCollision(true);
        player.setImmune(false);
        // The time bonus is ten points per remaining second, so with timeInt at 20 it is 200.
        int bonus = 10 * Headless.<Integer>field(level, "timeInt");
        assertEquals(100, (int) field(level, "scoreThief"));
        assertEquals(bonus, (int) field(level, "scoreTime"));
        // 2.1 s later there is a new thief worth 125 on the floor just above the player's, and the
        // state is back to 1.
        seconds(game, 2.1f);
        Thief next = field(level, "thief");
        assertNotSame(thief, next);
        assertEquals(125, next.getScore());
        assertSame(player.getFloor().getNext(), next.getFloor());
        assertEquals(1, state());
        // The police binds the thief, then RERUN makes it immune and running again.
        float x = player.getX();
        // x is read once, so this waits up to three seconds for the player to move at all.
        assertTrue(until(game, () -> player.getX() != x, 60 * 3));
        assertTrue(player.isImmune());
    }

    @Test
    public void crashShowsFailedDialogAndSavesHiScore() throws Exception {
        // The old hi score of 50 is below the forced score of 100, so the crash must save 100.
        ThiefVSPolice.data.saveHiScore(50);
        play(3);
        set(level, "scoreThief", 100);
        obstacleAhead(0, player);
        // State 2 is the crash, and a Hit actor joins the stage.
        assertTrue(until(game, () -> state() == 2, 60));
        boolean hit = false;
        for (Actor a : Headless.<Stage>field(level, "stage").getActors())
            hit |= a instanceof Hit;
        assertTrue(hit);
        float x = player.getX();
        // The crashed player does not move, and after 2.5 s the failed dialog shows the total of
        // 100 and holds the hi score image.
        seconds(game, 2.5f);
        assertEquals(x, player.getX(), 0);
        FailedDialog dialog = overlay(FailedDialog.class);
        assertEquals("100", Headless.<Label>field(dialog, "totalLabel").getText().toString());
        assertSame(dialog, Headless.<Actor>field(dialog, "hiScoreImg").getParent());
        assertEquals(100, ThiefVSPolice.data.getHiScore());
    }

    @Test
    public void holeDropsPoliceAFloorTheOtherWay() {
        play(3);
        Floor start = player.getFloor();
        // The hole drops the player to the previous floor, where it lands running right, the other
        // way from before.
        obstacleAhead(1, player);
        assertTrue(until(game, () -> player.getFloor() == start.getPrev() && !player.isInAir(), 180));
        assertTrue(player.isMoveRight());
        assertEquals(1, state());
        frames(game, 10);
        // Ten frames later the player still stands above that floor's y.
        assertTrue(player.getBottom() > start.getPrev().getY());
    }

    @Test
    public void escapeAndPPause() {
        play(3);
        // ESC pauses behind a dialog and resume continues the run. P toggles a pause without any
        // dialog.
        key(Input.Keys.ESCAPE);
        float x = player.getX();
        frames(game, 10);
        assertEquals(x, player.getX(), 0);
        click(button(overlay(PauseDialog.class), "out/resume_btn"));
        frames(game, 10);
        assertNotEquals(x, player.getX(), 0);
        key(Input.Keys.P);
        assertNull(overlay(PauseDialog.class));
        x = player.getX();
        frames(game, 10);
        assertEquals(x, player.getX(), 0);
        key(Input.Keys.P);
        frames(game, 10);
        assertNotEquals(x, player.getX(), 0);
    }

    @Test
    public void afterCrashShareContinueAndQuit() {
        // Set before play, so the level starts with a video marked as loaded.
        ThiefVSPolice.videoLoaded = true;
        play(3);
        obstacleAhead(0, player);
        seconds(game, 1.5f);
        FailedDialog dialog = overlay(FailedDialog.class);
        click(button(dialog, "out/fb_share_btn"));
        click(button(dialog, "out/video_btn"));
        assertEquals(ThiefVSPolice.FB_SHARE, (int) codes.get(codes.size() - 2));
        assertEquals(ThiefVSPolice.REWARDED_ADS, (int) codes.get(codes.size() - 1));
        // gotReward continues the run: five frames later the player is partly transparent and has
        // moved in its running direction.
        game.gotReward();
        float x = player.getX();
        frames(game, 5);
        assertTrue(player.getColor().a < 1);
        assertTrue(player.isMoveRight() ? player.getX() > x : player.getX() < x);

        player.setImmune(false);
        obstacleAhead(0, player);
        seconds(game, 1.5f);
        // The codes are cleared so that quitting is checked on its own. It sends SHOW_ADS,
        // HIDE_BANNER and LEADERBOARD_SEND_SCORE, in that order.
        codes.clear();
        click(button(overlay(FailedDialog.class), "out/quit_btn"));
        assertTrue(game.getScreen() instanceof Intro);
        assertEquals("[" + ThiefVSPolice.SHOW_ADS + ", " + ThiefVSPolice.HIDE_BANNER + ", "
                + ThiefVSPolice.LEADERBOARD_SEND_SCORE + "]", codes.toString());
    }

    @Test
    public void bannerPaddingMovesScorePanel() {
        play(3);
        game.setLevelTopPadding(50);
        // 800 - 40 - 50: the panel sits 40 below the top of an 800-high view, and 50 lower again
        // for the banner padding.
        assertEquals(800 - 40 - 50, Headless.<Group>field(level, "topPanel").getY(), 0);
    }
}
