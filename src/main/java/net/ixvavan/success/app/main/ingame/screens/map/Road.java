/*
 * Two-valued enum, YES or NO, with no other state or behavior.
 */
package net.ixvavan.success.app.main.ingame.screens.map;

public enum Road {
	YES,
	NO
}
