package com.dortatia.catsblocks;

import android.util.Log;

import com.dortatia.catsblocks.billing.IabResult;
import com.dortatia.catsblocks.billing.OnIabSetupFinishedListener;

/**
 * Starts the inventory query only when setup succeeds and billingUtil still exists. Results go to
 * the activity's purchaseUpdateListener; failures are only logged.
 */
class BillingSetupListener implements OnIabSetupFinishedListener {

  BillingSetupListener(MainActivity a) {
    activity = a;
  }

  final MainActivity activity;

  // Called when billing is setup
  @Override
  public void onSetupFinished(IabResult result) {
    if (!result.isSuccess()) {
      // Oh noes, there was a problem.
      Log.d("InAPPBilling", "Problem setting up In-app Billing: " + result);
      return;
    }

    // Quit if the billing helper is gone.
    if (activity.billingUtil == null)
      return;

    Log.d("InAPPBilling", "Setup successful. Querying inventory.");
    activity.billingUtil.queryInventoryAsync(activity.purchaseUpdateListener);
  }

}
