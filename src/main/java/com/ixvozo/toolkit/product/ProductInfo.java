package com.ixvozo.toolkit.product;

/**
 * The product the toolkit runs for.
 */
public class ProductInfo {

	private final String id;

	public ProductInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
