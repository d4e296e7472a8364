// Stand-in for the in-app billing helper: there is no store here, so every purchase answers unpaid.
// An item counts as owned only after a test's own call to setOwnedForTest.
package com.velbetra.soine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	private static String ownedSku;

	private int purchaseRequestCode = -1;

	public static void setOwnedForTest(String sku) {
		ownedSku = sku;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Every callback runs at once on the calling thread, whereas Google's sample IabHelper answers
	 * setup, purchases and inventory later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		listener.onIabPurchaseFinished(new IabResult(false, "Purchase was not paid."), null);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), new Inventory(ownedSku));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == purchaseRequestCode;
	}

	public void dispose() {
	}
}
