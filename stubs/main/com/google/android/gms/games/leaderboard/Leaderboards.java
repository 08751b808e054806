// Stand-in for com.google.android.gms.games.leaderboard.Leaderboards (Google Play Games
// services): keeps the player's best submitted score of each leaderboard in memory (shared by
// every client); getLeaderboardIntent opens the leaderboard screen.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Leaderboards {
    private static final Map<String, Long> bestScores = new ConcurrentHashMap<String, Long>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best)
            bestScores.put(leaderboardId, score);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
    }
}
