/*
 * Exposes one public, non-final static string holding a fully qualified class name.
 */
package com.beldelin.flavors;

public class FlavorUtils
{
	public static String GSDKUtil_package_name = "com.beldelin.kl.GSDKUtils";

}
