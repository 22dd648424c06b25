// Stand-in for the Facebook SDK's FacebookDialog.Callback.
package com.facebook.widget;

import android.os.Bundle;

public interface c {
	void a(FacebookDialog.PendingCall call, Bundle data);
	void a(FacebookDialog.PendingCall call, Exception error, Bundle data);
}
