// Stand-in for Play games' Games: the stand-in player's achievements and best scores, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every client argument is ignored, so unlocks and scores are kept even with no connected client
 * and shared by all clients, whereas the library's calls go through a connected client.
 */
public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	private static final Set<String> sUnlocked = new LinkedHashSet<String>();
	private static final Map<String, Long> sBestScores = new HashMap<String, Long>();

	public static final class Achievements {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
		public static final String EXTRA_UNLOCKED = "unlocked";

		public static void unlock(GoogleApiClient client, String id) {
			sUnlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW).putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(sUnlocked));
		}
	}

	public static final class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
		public static final String EXTRA_BEST_SCORE = "best_score";

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = sBestScores.get(leaderboardId);
			// The larger score always wins here, whereas a Play Games leaderboard may be set so
			// that lower scores rank better.
			if (best == null || score > best) sBestScores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
			Long best = sBestScores.get(leaderboardId);
			if (best != null) intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
			return intent;
		}
	}
}
