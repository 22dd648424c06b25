// Stand-in for the Facebook SDK's ShareDialogFeature.
package com.facebook.widget;

public enum i {
	SHARE_DIALOG
}
