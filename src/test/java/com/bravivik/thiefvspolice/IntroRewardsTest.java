/*
 * Drives Intro and ClaimScreen through a whole game built by Headless, and checks the codes the
 * game passes to its host in the list sent. Each test starts from cleared preferences and an
 * existing profile picture. tearDown resets the static Facebook and reward fields on ThiefVSPolice
 * so that one test's login or reward state cannot reach the next. The tests cover four paths:
 * claiming a reward through capture, send and return; which reward tier is due for each hi score
 * and claim; the sync prompt while pickles are unconsumed; and the widgets shown on Facebook
 * log-in and log-out.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Jobs 10 to 12: rewards and the claim screen, pickles and sync, the Facebook state on Intro. */
public class IntroRewardsTest {
    /**
     * Codes the game sends to its host, oldest first. last() reads the newest one.
     */
    private final List<Integer> sent = new ArrayList<Integer>();

    @Before
    public void setUp() {
        Headless.clearPrefs();
        // A picture already there: Intro and ClaimScreen then try no download.
        ThiefVSPolice.fbProfilePic = new Image();
    }

    @After
    public void tearDown() {
        // These fields are static, so they outlive the game of each test and must be cleared here.
        ThiefVSPolice.fbHasChecked = ThiefVSPolice.fbIsLogin = ThiefVSPolice.enableReward = false;
        ThiefVSPolice.fbId = ThiefVSPolice.fbName = "";
        ThiefVSPolice.fbProfilePic = null;
    }

    /**
     * Saves the hi score and the reward switch through a fresh Data before the game is built, so
     * Intro reads them when it lays out its buttons.
     */
    private ThiefVSPolice introWith(int hiScore, boolean rewards) {
        Data data = new Data();
        data.saveHiScore(hiScore);
        data.setEnableReward(rewards);
        return Headless.toIntro(sent);
    }

    /**
     * Intro's actors are reached through the stage of its play button. When a reward is due, the
     * reward button is the last actor, which is why the claim test clicks peek().
     */
    private static Array<Actor> introActors(ThiefVSPolice game) {
        return Headless.<Actor>field(game.getScreen(), "playBtn").getStage().getActors();
    }

    /**
     * Throws an index error if nothing has been sent yet.
     */
    private int last() {
        return sent.get(sent.size() - 1);
    }

    @Test
    public void rewardClaimScreenCapturesCardAndReturns() {
        // A hi score of 3000 reaches tier 1, so Intro shows the reward button, and clicking it
        // sends CLAIM_REWARD.
        ThiefVSPolice game = introWith(3000, true);
        Headless.click(introActors(game).peek());
        assertEquals(ThiefVSPolice.CLAIM_REWARD, last());

        game.onClaimReward();
        assertTrue(game.getScreen() instanceof ClaimScreen);
        // The button that asks for permission is the actor added just after the card on the claim
        // stage, which is why the click uses the index after the card's.
        Actor card = Headless.field(game.getScreen(), "card");
        Array<Actor> actors = card.getStage().getActors();
        Headless.click(actors.get(actors.indexOf(card, true) + 1));
        assertEquals(ThiefVSPolice.CHECK_PERMISSION, last());

        // The file is deleted first, so the checks prove a fresh write. onPermissionOK does not
        // write the file; the next rendered frame captures the card and then sends SEND_DATA.
        FileHandle file = Gdx.files.external(ThiefVSPolice.REWARD_PATH);
        file.delete();
        game.onPermissionOK();
        assertFalse(file.exists());
        Headless.frames(game, 1);
        assertTrue(file.length() > 0);
        assertEquals(ThiefVSPolice.SEND_DATA, last());

        // Once the host reports the mail as sent, one frame brings back Intro. On a second claim
        // screen, ESC also returns to Intro.
        game.emailSent();
        Headless.frames(game, 1);
        assertTrue(game.getScreen() instanceof Intro);

        game.onClaimReward();
        Headless.key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof Intro);
    }

    @Test
    public void highestUnclaimedTierGetsTheRewardButton() {
        // rewards off in Data: no button, though tier 1 is due
        ThiefVSPolice game = introWith(3000, false);
        // Every case below runs on this one game and one Data, so each case keeps the hi score and
        // the claims made by the cases before it.
        Data data = ThiefVSPolice.data;
        assertTrue(data.hasReward(1));
        // The actor count without the reward button. Each case expects exactly one more actor when
        // a tier is due and the same count when none is.
        int plain = introActors(game).size;
        data.setEnableReward(true);
        // hi score, tier claimed before Intro builds, expected tier (0: none)
        int[][] cases = {{3000, 0, 1}, {6000, 0, 2}, {9000, 0, 3}, {9000, 3, 2}, {9000, 2, 1}, {9000, 1, 0}};
        // The tiers are claimed in turn. For {9000, 3, 2}, tier 3 is claimed, so tier 2 becomes
        // the only tier for which hasReward is true. After tiers 3, 2 and 1 are all claimed, no
        // tier is due and the button goes away.
        for (int[] c : cases) {
            data.saveHiScore(c[0]);
            if (c[1] > 0)
                data.claimReward(c[1]);
            // Rebuilds Intro, so the new hi score and claims show up in its actors.
            game.onSyncUpdated();
            for (int tier = 1; tier <= 3; tier++)
                assertEquals(c[0] + "/" + tier, tier == c[2], data.hasReward(tier));
            assertEquals(plain + (c[2] > 0 ? 1 : 0), introActors(game).size);
        }
    }

    @Test
    public void picklesAskForSyncUntilSynced() {
        // With a hi score of 1750, Data counts three collected pickles, and Intro asks the host
        // for a sync as soon as it shows.
        ThiefVSPolice game = introWith(1750, false);
        assertEquals(3, ThiefVSPolice.data.getCollectedPickles());
        assertEquals(ThiefVSPolice.AMAZON_SYNC, last());

        // In the sync dialog, child 2 sends FB_LOGIN_SYNC and closes the dialog. Child 3 only
        // closes it.
        game.introShowSyncInfo();
        Group dialog = Headless.field(game.getScreen(), "syncInfoDialog");
        Headless.click(dialog.getChild(2));
        assertEquals(ThiefVSPolice.FB_LOGIN_SYNC, last());
        assertNull(dialog.getStage());

        // Records the send count so the final check can prove two things: the close button sent
        // nothing, and the rebuilt Intro did not ask for a sync again once every pickle was
        // consumed.
        int before = sent.size();
        game.introShowSyncInfo();
        dialog = Headless.field(game.getScreen(), "syncInfoDialog");
        Headless.click(dialog.getChild(3));
        assertNull(dialog.getStage());

        // the host's sync: each pickle consumed, then onSyncUpdated
        for (int i = 0; i < 3; i++)
            ThiefVSPolice.data.addConsumedPickles();
        // Keeps the current Intro so the test can prove that onSyncUpdated replaced it with a new
        // one.
        Object intro = game.getScreen();
        game.onSyncUpdated();
        assertTrue(game.getScreen() instanceof Intro);
        assertNotSame(intro, game.getScreen());
        assertEquals(before, sent.size());
    }

    @Test
    public void facebookLoginShowsNameAndPicture() {
        ThiefVSPolice game = Headless.toIntro(sent);
        // onFBLogin(true) reads these static fields to fill in the name label.
        ThiefVSPolice.fbId = "42";
        ThiefVSPolice.fbName = "Ann";
        game.onFBLogin(true);
        Actor fbBtn = Headless.field(game.getScreen(), "fbBtn");
        Actor fbOutBtn = Headless.field(game.getScreen(), "fbOutBtn");
        Group fbData = Headless.field(game.getScreen(), "fbData");
        assertTrue(fbOutBtn.isVisible());
        assertFalse(fbBtn.isVisible());
        assertEquals("Ann", ((Label) fbData.getChild(0)).getText().toString());
        // fbData holds the name label at child 0 and the shared profile picture at child 2, three
        // children in all.
        assertEquals(3, fbData.getChildren().size);
        assertSame(ThiefVSPolice.fbProfilePic, fbData.getChild(2));
        assertNotNull(fbData.getStage());

        // Logging out swaps the buttons back, detaches fbData from the stage and also clears the
        // screen's field.
        game.onFBLogin(false);
        assertTrue(fbBtn.isVisible());
        assertFalse(fbOutBtn.isVisible());
        assertNull(fbData.getStage());
        assertNull(Headless.field(game.getScreen(), "fbData"));
    }
}
