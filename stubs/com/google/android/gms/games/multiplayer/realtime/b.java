// Stand-in for Play Games RealTimeMessageReceivedListener.
package com.google.android.gms.games.multiplayer.realtime;

public interface b {
	void a(RealTimeMessage message);
}
