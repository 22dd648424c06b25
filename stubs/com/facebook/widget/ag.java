// Stand-in for the Facebook SDK's WebDialog.OnCompleteListener.
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.aq;

public interface ag {
	void a(Bundle values, aq error);
}
