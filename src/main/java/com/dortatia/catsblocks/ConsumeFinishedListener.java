/*
 * Called back on the main thread when BillingUtil.consumeAsync finishes. Mice are credited only
 * after a successful consume, so a failed consume credits nothing and only logs the result.
 */
package com.dortatia.catsblocks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dortatia.catsblocks.billing.IabResult;
import com.dortatia.catsblocks.billing.PurchaseData;
import com.dortatia.catsblocks.billing.PurchaseQueryListener;

/**
 * Adds a consumed pack's 500 mice, saves them (pref and cloud) and shows PurchaseSuccessDialog.
 */
class ConsumeFinishedListener implements PurchaseQueryListener {

	ConsumeFinishedListener(MainActivity a) {
		activity = a;
	}

	final MainActivity activity;

	@Override
	public void onConsumeFinished(IabResult result, PurchaseData purchase) {
		if (!result.isSuccess()) {
			Log.d("InAPPBilling", "Error while consuming: " + result);
			return;
		}
		GameState.miceCount += 500;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putInt("micepref", GameState.miceCount);
		// commit writes synchronously, so the new total is stored before the cloud save and the
		// dialog.
		editor.commit();
		activity.saveGameDataToDrive();
		PurchaseSuccessDialog.newInstance(3).show(activity.getSupportFragmentManager(), "purchasesuccess");
	}

}
