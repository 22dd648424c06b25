// Stand-in for Play services app state StateResult: either loaded data or a conflict.
package com.google.android.gms.a;

import com.google.android.gms.common.api.r;

public class k implements r {
	private final j loaded;
	private final i conflict;

	k(j loaded, i conflict) {
		this.loaded = loaded;
		this.conflict = conflict;
	}

	public j b() { return loaded; }
	public i c() { return conflict; }
}
