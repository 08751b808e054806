// Stand-in for com.google.android.gms.games.leaderboard.Leaderboards (Google Play Games
// services): keeps the player's best submitted score of each leaderboard in memory (shared by
// every client); the leaderboard screen's intent carries the leaderboard id and that score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Leaderboards {
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";

    private static final Map<String, Long> bestScores = new ConcurrentHashMap<String, Long>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best)
            bestScores.put(leaderboardId, score);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        if (bestScores.containsKey(leaderboardId))
            intent.putExtra(EXTRA_SCORE, bestScores.get(leaderboardId).longValue());
        return intent;
    }
}
