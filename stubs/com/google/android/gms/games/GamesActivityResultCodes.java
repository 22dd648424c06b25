// Stand-in for Play Games GamesActivityResultCodes: what the games screens answer besides the platform's codes.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = 10005;
}
