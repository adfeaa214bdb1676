/*
 * Stand-in for the Xiaomi game center SDK's screen orientation.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	vertical, horizontal
}
