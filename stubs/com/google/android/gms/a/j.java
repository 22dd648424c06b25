// Stand-in for Play services app state StateLoadedResult.
package com.google.android.gms.a;

public class j {
	private final byte[] data;

	j(byte[] data) {
		this.data = data;
	}

	public byte[] g() {
		return data;
	}
}
