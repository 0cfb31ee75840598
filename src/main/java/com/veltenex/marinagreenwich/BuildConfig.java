package com.veltenex.marinagreenwich;

/**
 * let you check for DEBUG mode in your code..
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
