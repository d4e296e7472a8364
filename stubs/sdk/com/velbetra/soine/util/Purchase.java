// Stand-in for the in-app billing helper's purchase record; the stand-in billing never makes one.
package com.velbetra.soine.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
