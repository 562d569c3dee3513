/*
 * Drifts a few semi-transparent clouds across the top UI area, all moving with one random wind.
 * setupClouds picks the wind angle and speed, stores the unit direction in dx and dy, and places
 * each cloud at random. setupMovement then moves each cloud in a straight line to the first border
 * it reaches, waits one second, gives it a new texture, puts it back on an entry border and starts
 * again. Every helper reads the shared dx, dy and windStrength, so setupClouds must run before
 * them. Bounds run from minus the cloud size up to the UI width and height, so a cloud can be
 * fully hidden at either end.
 */
package net.ixvavan.success.app.main.ingame.screens.map;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.Point2DFloat;

public class CloudGroup extends Group {

	private float windDirection;
	private float windStrength;
	private double dx;
	private double dy;
	
	private final float xMax = UIConstants.UI_WIDTH;
	private final float yMax = UIConstants.TOP_UI_HEIGHT;
	
	void setupClouds() {
		windDirection = RandomUtil.instance.between(0, 359);
		windStrength = RandomUtil.instance.between(3f, 30f);
		
		//multiples of 90 degrees would give a zero component in the movement vector
		if (windDirection % 90 == 0) {
			// For example, 90 becomes 91, so cos and sin both stay nonzero and the border
			// crossings below never divide by zero.
			windDirection = windDirection + 1;
			windDirection = Math.min(windDirection, 359);
		}
		
		//gather movement vector
		dx = Math.cos(Math.toRadians(windDirection));
		dy = Math.sin(Math.toRadians(windDirection));
		
		// Removes earlier clouds, so calling this again replaces the set instead of adding to it.
		clear();
		int numClouds = RandomUtil.instance.between(1, 4);
		for (int i = 0; i<numClouds; i++) {
			final Cloud cloud = new Cloud();
			cloud.setTexture(getRandomCloudTexture());
			cloud.setX(RandomUtil.instance.between(-cloud.getWidth(), xMax));
			cloud.setY(RandomUtil.instance.between(-cloud.getHeight(), yMax));

			setupMovement(cloud);
			addActor(cloud);
		}
	}

	private TextureRegion getRandomCloudTexture() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/map/items.atlas", TextureAtlas.class);
		return atlas.findRegion("cloud" + (RandomUtil.instance.between(1, 4)));
	}
	
	private void setupMovement(final Cloud cloud) {

		final Point2DFloat destPos = getDestination(cloud);
		float distance = destPos.distanceTo(cloud.getX(), cloud.getY());
		// Speed is windStrength pixels per second: a 300 px path at strength 10 takes 30 seconds.
		float duration = distance / windStrength;
		// When this action fires, setupMovement queues a fresh sequence on the same cloud, so each
		// cloud keeps looping for as long as it acts.
		RunnableAction reset = Actions.run(new Runnable() {
			@Override
			public void run() {
				cloud.setTexture(getRandomCloudTexture());
				Point2DFloat resetPos = getCloudResetPos(cloud);
				cloud.setPosition(resetPos.getX(), resetPos.getY());
				setupMovement(cloud);
			}
		});
		SequenceAction seq = Actions.sequence(Actions.moveTo(destPos.getX(), destPos.getY(), duration, Interpolation.linear),
				 Actions.delay(1), reset);
		cloud.addAction(seq);
		
	}

	private Point2DFloat getCloudResetPos(final Cloud cloud) {
		//randomly pick whether the cloud re-enters on a vertical or a horizontal border
		boolean onXBorder = RandomUtil.instance.bool(0.5f);
		float xMin = -cloud.getWidth();
		float yMin = -cloud.getHeight();
		if (onXBorder) {
			// A negative dx means the wind blows toward smaller x, so the cloud re-enters at the
			// xMax edge, opposite the edge it left by.
			if (dx < 0) { //move to the right
				return new Point2DFloat(xMax,RandomUtil.instance.between(yMin,yMax ));
			} else { //move to the left
				return new Point2DFloat(xMin,RandomUtil.instance.between(yMin,yMax ));
			}
		} else {
			if (dy < 0) { //move upwards
				return new Point2DFloat(RandomUtil.instance.between(xMin,xMax ),yMax);
			} else { //move downwards
				return new Point2DFloat(RandomUtil.instance.between(xMin,xMax ),yMin);
			}
		}
	}

	private Point2DFloat getDestination(final Cloud cloud) {
		// A negative component targets the low edge (minus the cloud size); zero or positive
		// targets the max edge.
		Float xDestBorder = getDestionationBorder(dx, -cloud.getWidth(), xMax);
		Float yDestBorder = getDestionationBorder(dy, -cloud.getHeight(), yMax);
		
		//find crossing points of the cloud's movement vector with the borders it moves towards
		Point2DFloat dest1 = getPointOnXBorder(cloud, xDestBorder);
		Point2DFloat dest2 = getPointOnYBorder(cloud, yDestBorder);
		//return the destination that is closest
		Point2DFloat finalDest;
		float dist1 = dest1.distanceTo(cloud.getX(), cloud.getY());
		float dist2 = dest2.distanceTo(cloud.getX(), cloud.getY());
		// The path crosses both target borders. The nearer crossing is where the cloud first
		// leaves the area, and the other lies outside it.
		if (dist1<dist2) {
			finalDest = dest1;
		} else {
			finalDest = dest2;
		}
		return finalDest;
	}

	private Float getDestionationBorder(double d, float min, float max) {
		return Math.signum(d)<0?min:max;
	}

	private Point2DFloat getPointOnYBorder(final Cloud cloud, Float yDest) {
		// dx and dy form a unit vector, so dist is the path length to the y border, and x moves by
		// dx times that length.
		double dist = (yDest - cloud.getY()) / dy;
		return new Point2DFloat(cloud.getX() + (float)(dx * dist),yDest);
	}

	private Point2DFloat getPointOnXBorder(final Cloud cloud, Float xDest) {
		double dist = (xDest - cloud.getX()) / dx;
		return new Point2DFloat(xDest, cloud.getY() + (float)(dy * dist));
	}

	
}
