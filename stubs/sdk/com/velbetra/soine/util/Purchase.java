// Stand-in for the in-app billing helper's purchase record; the stand-in billing never makes one.
package com.velbetra.soine.util;

public class Purchase {
	private String sku;

	public String getSku() {
		return sku;
	}
}
