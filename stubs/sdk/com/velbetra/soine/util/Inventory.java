// Stand-in for the in-app billing helper's inventory: the item the user owns, if any.
package com.velbetra.soine.util;

public class Inventory {
	private final String ownedSku;

	Inventory(String ownedSku) {
		this.ownedSku = ownedSku;
	}

	public boolean hasPurchase(String sku) {
		return sku.equals(ownedSku);
	}
}
