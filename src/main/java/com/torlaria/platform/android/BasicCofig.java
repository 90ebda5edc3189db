/*
 * Holds a package-private version string constant for this package.
 */
package com.torlaria.platform.android;

class BasicCofig {
	
	static final String _VERSION = "3.602.0911";
	
}
