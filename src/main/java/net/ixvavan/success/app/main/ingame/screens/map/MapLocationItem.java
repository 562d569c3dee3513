/*
 * Links a map grid cell and a location screen to a clickable actor. When a click passes the
 * listener's allow check for that actor, the current player is sent to this item through
 * Player.goTo.
 */
package net.ixvavan.success.app.main.ingame.screens.map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.math.Point2D;

public class MapLocationItem {
	
	private Point2D mapGridPosition;
	private BaseLocationUI targetScreen;

	public MapLocationItem(int gridX, int gridY, BaseLocationUI targetScreen, Actor ui) {
		ui.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					Player player = PlayerManager.getPlayer();
					// MapLocationItem.this passes the outer item to goTo, not the anonymous
					// listener.
					player.goTo(MapLocationItem.this);
				}
			}
		});
		this.mapGridPosition = new Point2D(gridX,gridY);
		this.targetScreen = targetScreen;
	}

	/**
	 * Map grid position: x between [0-8], y between [0-10]
	 */
	public Point2D getMapGridPosition() {
		return mapGridPosition;
	}

	public BaseLocationUI getTargetScreen() {
		return targetScreen;
	}
}
