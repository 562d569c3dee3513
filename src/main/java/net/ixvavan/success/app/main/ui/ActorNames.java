/*
 * Six enum constants with no fields or behavior.
 */
package net.ixvavan.success.app.main.ui;

public enum ActorNames {
	STATUS, STATUS_OK,
	GAME_LIST,
	MAP_BUTTON,
	BACK, 
	WORK_BUTTON;
}
