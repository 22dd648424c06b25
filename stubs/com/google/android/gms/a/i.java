// Stand-in for Play services app state StateConflictResult: this device's copy against the server's.
package com.google.android.gms.a;

public class i {
	private final int key;
	private final String version;
	private final byte[] local;
	private final byte[] server;

	i(int key, String version, byte[] local, byte[] server) {
		this.key = key;
		this.version = version;
		this.local = local;
		this.server = server;
	}

	public int e() { return key; }
	public String f() { return version; }
	public byte[] h() { return local; }
	public byte[] g() { return server; }
}
