package com.ixvozo.toolkit.product;

/**
 * Holds the product that LicenseManager read from the app's licence inputs.
 */
public final class ProductRegistry {

	private static ProductInfo product;

	private ProductRegistry() {}

	/**
	 * @return the product, or null before it has been read
	 */
	public static ProductInfo getProduct() {
		return product;
	}

	public static void setProduct(ProductInfo info) {
		product = info;
	}
}
