package net.ixvavan.success.app.main.ingame.screens.map;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.Point2D;

/**
 * Holds the road grid (9 x 11, indexed [x][y]), finds routes between grid cells, and maps grid
 * cells to screen points.
 */
public class MapService {

	public static final int GRID_UNIT_LENGTH = 65;
	
	private static MapService instance;
	
	private static final int GRID_X_SIZE = 9;
	private static final int GRID_Y_SIZE = 11;

	private Map<Point2D, Point2D> gridToScreenCoordinates;
	private Road[][] roadGrid;

	private MapService() {
		int[] gridSize = new int[] {GRID_X_SIZE,GRID_Y_SIZE};
		roadGrid = (Road[][]) Array.newInstance(Road.class, gridSize); 
		populateRoadMatrix();
		populateGridToScreenCoordinates();
	}
	
	/**
	 * Built lazily on first call. It is synchronized so only one instance is ever created.
	 */
	public static synchronized MapService getInstance() {
		if (instance == null) {
			instance = new MapService();
		}
		return instance;
	}

	public List<Point2D> getScreenRouteFromGrid(List<Point2D> gridRoute) {
		List<Point2D> routeDisplay = new ArrayList<>();
		for (Point2D point : gridRoute) {
			routeDisplay.add(getScreenPosition(point));
		}
		return routeDisplay;
	}
	
	/**
	 * Adds the distanceToBlock between each pair of consecutive points. An empty or one-point
	 * route gives 0.
	 */
	public int getRouteGridLength(List<Point2D> route) {
		int length = 0;
		for (int i = 1; i < route.size(); i++) {
			length += Math.abs(route.get(i).distanceToBlock(route.get(i-1)));
		}
		return length;
	}
	
	/**
	 * Returns a fixed route that circles the same rectangle of road cells three times, listing
	 * corner points only.
	 */
	public List<Point2D> getRouteRoadGridTest() {
		List<Point2D> testRoute = new ArrayList<>();
		testRoute.add(new Point2D(4,1));
		testRoute.add(new Point2D(4,6));
		testRoute.add(new Point2D(0,6));
		testRoute.add(new Point2D(0,2));
		testRoute.add(new Point2D(4,2));
		testRoute.add(new Point2D(4,6));
		testRoute.add(new Point2D(0,6));
		testRoute.add(new Point2D(0,2));
		testRoute.add(new Point2D(4,2));
		testRoute.add(new Point2D(4,6));
		testRoute.add(new Point2D(0,6));
		testRoute.add(new Point2D(0,2));
		testRoute.add(new Point2D(4,2));
		return testRoute;
	}
	
	/**
	 * Get a route from start to finish.
	 * <strong>IMORTANT: <br></strong> This 
	 * could potentially fail to find a 
	 * route if the road matrix is not set up 
	 * correctly i.e. roads lead nowhere.
	 * 
	 * @param start position on grid
	 * @param end position on grid
	 * 
	 * @return for successful route finding 
	 * a route between start and finish
	 */
	public List<Point2D> getRouteRoadGrid(Point2D start, Point2D end) {
		//Do recursive route finding, take first successful route and return it
		List<Point2D> route = getRouteRoadGridRecursive(start, end, null);
		
		//Clean route up by removing non-corner points
		for (int i = 1; i < route.size()-1; i++) {
			// p2 is removed when p1->p2 and p1->p3 point the same way, e.g. in (4,1),(4,2),(4,3)
			// the middle point goes. i-- rechecks the point that moves into slot i against the
			// same p1.
			Point2D p1 = route.get(i-1);
			Point2D p2 = route.get(i);
			Point2D p3 = route.get(i+1);
			int dxP2P1 = Integer.signum(p2.getX() - p1.getX());
			int dyP2P1 = Integer.signum(p2.getY() - p1.getY());
			int dxP3P1 = Integer.signum(p3.getX() - p1.getX());
			int dyP3P1 = Integer.signum(p3.getY() - p1.getY());
			if (dxP2P1 == dxP3P1 && dyP2P1 == dyP3P1) {
				// This needs a mutable list. The recursion builds an ArrayList, except when start
				// equals end, but then the list has one element and this loop does not run.
				route.remove(i);
				i--;
			}
		}
		return route;
	}
	
	/**
	 * last is only there to stop an immediate step back. Ties among the best next points are
	 * broken at random, so the same request can give different routes.
	 */
	private List<Point2D> getRouteRoadGridRecursive(Point2D current, Point2D end, Point2D last) {
		//first validate that coordinates are within allowed range [0-8] and [0-10]
		validateCoodinates(current);
		validateCoodinates(end);
		validateCoodinates(last);
		
		//END WHEN WE'VE REACHED THE END, return start of route that ultimately leads to end
		if (current.equals(end)) {
			return Arrays.asList(end);
		}
		
		//Now get possible next positions and try each one as they may or may not have roads that reaches end
		List<Point2D> nextPoints = getNextPoints(current, end, last);
		List<Point2D> randomRoad = null;
		
		//Try next points until a successful route is found
		while(randomRoad == null) { 
			if (nextPoints.size() == 0) {
				//next points has no more elements and we haven't yet found final point => no route possible
				return null; 
			}
			//Pick one next point and get route going on from there towards end
			Point2D randomRoadNext = RandomUtil.instance.removeRandom(nextPoints);
			randomRoad = getRouteRoadGridRecursive(randomRoadNext, end, current);
		}
		
		List<Point2D> route = new ArrayList<>();
		route.add(current);
		route.addAll(randomRoad);
		return route;
	}

	private void validateCoodinates(Point2D point) {
		if (point == null) return;
		// Bounds are 0-8 for x and 0-10 for y, matching GRID_X_SIZE and GRID_Y_SIZE.
		if (point.getX() > 8 || point.getY() > 10 || point.getY() < 0 || point.getY() <0) {
			throw new IllegalArgumentException("Invalid point on map: " + point.toString());
		}
	}

	/**
	 * Get list of next points in route to get as close to <code>end</code>
	 * as possible
	 */
	private List<Point2D> getNextPoints(Point2D current, Point2D end, Point2D last) {
		//First get purely the next points that connect with onging road in current position
		List<Point2D> allNextPoints = getAllNextPoints(current);
		
		// Only the candidates with the highest score are kept. The list can be empty when every
		// neighbour is the last point or a dead end.
		List<Point2D> nextPoints = new ArrayList<>();
		Integer bestScore = null;
		for (Point2D nextPoint : allNextPoints) {

			//No road backwards
			if (nextPoint.equals(last)) continue;
			
			Integer score = getScoreFor(current, end, nextPoint);
			if (score!=null) {
				if (bestScore == null || (score > bestScore)) {
					bestScore = score;
					nextPoints.clear();
				}
				if (score.equals(bestScore)) {
					nextPoints.add(nextPoint);
				}
			}
		}
		return nextPoints;
	}

	/**
	 * Score = distance gained towards end minus steps spent. For example, if current is 5 from end
	 * and next is 4, one step away, the score is 5 - 4 - 1 = 0. Stepping away instead gives 5 - 6
	 * - 1 = -2. null means not a usable road.
	 */
	private Integer getScoreFor(Point2D current, Point2D end, Point2D nextPoint) {

		//Now, for basic route finding algorithm, the closer we get to target without
		//visiting same point twice, the better. If a next point does not connect with
		//any more next points, then we regard it as not a possible route. Note that
		//this, when shown on map, might seem like a "non-optimal" route since a shorter
		//route might have presented itself going around the dead end.
		List<Point2D> allNextPointsForNext = getAllNextPoints(nextPoint);
		int numberOfChoicesAtNext = allNextPointsForNext.size();
		
		boolean nextPointIsEnd = nextPoint.equals(end);
		if (!nextPointIsEnd) {
			//next point is not a goal point and has no other connecting roads => no route
			if (numberOfChoicesAtNext == 1) return null;
			
			//next point has exactly one onward road, so score by the point beyond it
			if (numberOfChoicesAtNext == 2) {
				Point2D scorePoint; //always compare to other than current point
				if (allNextPointsForNext.get(0).equals(current)) {
					scorePoint = allNextPointsForNext.get(1);
				} else {
					scorePoint = allNextPointsForNext.get(0);
				}
				return current.distanceToBlock(end) - scorePoint.distanceToBlock(end) //means positive if current point is further away than score
					 - current.distanceToBlock(scorePoint); //minus the distance travelled to score point
			}
		}
		
		//Everything checks out, possible road contestant, return score we obtain by moving
		//to next point.
		return current.distanceToBlock(end) //means positive if current point is further away than next
             - nextPoint.distanceToBlock(end)
             - current.distanceToBlock(nextPoint); //minus the distance travelled to next point
	}

	/**
	 * Get list of all points that connect with position with roads
	 * in the immediate neighborhood
	 */
	private List<Point2D> getAllNextPoints(Point2D position) {
		// Only the four orthogonal neighbours are checked. hasRoad rejects positions off the grid,
		// so edge cells never produce out-of-range points here.
		int x = position.getX();
		int y = position.getY();
		List<Point2D> roadPositions = new ArrayList<>();
		for (int dy  = -1; dy <= 1; dy++) {
			for (int dx  = -1; dx <= 1; dx++) {
				//Skip diagonal neighbours and the position itself
				if (Math.abs(dx) == Math.abs(dy)) continue;
				Point2D pos = new Point2D(x+dx,y+dy);
				if (hasRoad(pos)) roadPositions.add(pos);
			}
		}
		return roadPositions;
	}

	/**
	 * The keys are exactly the road cells left by populateRoadMatrix, so the two tables must be
	 * changed together. A cell that is not listed makes getScreenPosition return null.
	 */
	private void populateGridToScreenCoordinates() {
		gridToScreenCoordinates = new HashMap<Point2D, Point2D>();
		gridToScreenCoordinates.put(new Point2D(2,0),new Point2D(-27,74));
		gridToScreenCoordinates.put(new Point2D(3,0),new Point2D(30,39));
		gridToScreenCoordinates.put(new Point2D(4,0),new Point2D(82,17));
		
		gridToScreenCoordinates.put(new Point2D(2,1),new Point2D(28,106));
		gridToScreenCoordinates.put(new Point2D(4,1),new Point2D(128,38));
		
		gridToScreenCoordinates.put(new Point2D(0,2),new Point2D(-27,222));
		gridToScreenCoordinates.put(new Point2D(1,2),new Point2D(28,187));
		gridToScreenCoordinates.put(new Point2D(2,2),new Point2D(79,146));
		gridToScreenCoordinates.put(new Point2D(3,2),new Point2D(156,118));
		gridToScreenCoordinates.put(new Point2D(4,2),new Point2D(206,71));
		gridToScreenCoordinates.put(new Point2D(5,2),new Point2D(287,41));
		gridToScreenCoordinates.put(new Point2D(6,2),new Point2D(336,17));
		
		gridToScreenCoordinates.put(new Point2D(0,3),new Point2D(33,253));
		gridToScreenCoordinates.put(new Point2D(2,3),new Point2D(131,188));
		gridToScreenCoordinates.put(new Point2D(4,3),new Point2D(260,114));
		gridToScreenCoordinates.put(new Point2D(6,3),new Point2D(387,41));
		
		gridToScreenCoordinates.put(new Point2D(0,4),new Point2D(97,286));
		gridToScreenCoordinates.put(new Point2D(1,4),new Point2D(156,263));
		gridToScreenCoordinates.put(new Point2D(2,4),new Point2D(208,219));
		gridToScreenCoordinates.put(new Point2D(3,4),new Point2D(290,188));
		gridToScreenCoordinates.put(new Point2D(4,4),new Point2D(336,146));
		gridToScreenCoordinates.put(new Point2D(5,4),new Point2D(419,115));
		gridToScreenCoordinates.put(new Point2D(6,4),new Point2D(464,75));
		gridToScreenCoordinates.put(new Point2D(7,4),new Point2D(544,37));
		gridToScreenCoordinates.put(new Point2D(8,4),new Point2D(591,17));
		
		gridToScreenCoordinates.put(new Point2D(0,5),new Point2D(158,326));
		gridToScreenCoordinates.put(new Point2D(2,5),new Point2D(257,261));
		gridToScreenCoordinates.put(new Point2D(4,5),new Point2D(381,189));
		gridToScreenCoordinates.put(new Point2D(6,5),new Point2D(510,115));
		gridToScreenCoordinates.put(new Point2D(8,5),new Point2D(639,39));
		
		gridToScreenCoordinates.put(new Point2D(0,6),new Point2D(208,349));
		gridToScreenCoordinates.put(new Point2D(1,6),new Point2D(282,338));
		gridToScreenCoordinates.put(new Point2D(2,6),new Point2D(338,293));
		gridToScreenCoordinates.put(new Point2D(3,6),new Point2D(413,260));
		gridToScreenCoordinates.put(new Point2D(4,6),new Point2D(464,221));
		gridToScreenCoordinates.put(new Point2D(5,6),new Point2D(546,187));
		gridToScreenCoordinates.put(new Point2D(6,6),new Point2D(593,147));
		gridToScreenCoordinates.put(new Point2D(7,6),new Point2D(673,117));
		gridToScreenCoordinates.put(new Point2D(8,6),new Point2D(721,74));

		gridToScreenCoordinates.put(new Point2D(2,7),new Point2D(388,338));
		gridToScreenCoordinates.put(new Point2D(4,7),new Point2D(511,260));
		gridToScreenCoordinates.put(new Point2D(6,7),new Point2D(635,188));
		gridToScreenCoordinates.put(new Point2D(8,7),new Point2D(762,115));

		gridToScreenCoordinates.put(new Point2D(2,8),new Point2D(464,351));
		gridToScreenCoordinates.put(new Point2D(3,8),new Point2D(532,337));
		gridToScreenCoordinates.put(new Point2D(4,8),new Point2D(594,293));
		gridToScreenCoordinates.put(new Point2D(5,8),new Point2D(669,260));
		gridToScreenCoordinates.put(new Point2D(6,8),new Point2D(719,221));
		gridToScreenCoordinates.put(new Point2D(8,8),new Point2D(827,147));
		
		gridToScreenCoordinates.put(new Point2D(4,9),new Point2D(639,338));
		gridToScreenCoordinates.put(new Point2D(6,9),new Point2D(763,262));
		
		gridToScreenCoordinates.put(new Point2D(4,10),new Point2D(718,353));
		gridToScreenCoordinates.put(new Point2D(5,10),new Point2D(788,339));
		gridToScreenCoordinates.put(new Point2D(6,10),new Point2D(827,294));
	}

	/**
	 * By default, cells with odd x and odd y are blocks and every other cell is road, giving a
	 * street grid. The lines below then remove the road cells that are not used.
	 */
	private void populateRoadMatrix() {
		for (int y = 0; y < GRID_Y_SIZE; y++) {
			for (int x = 0; x < GRID_X_SIZE; x++) {
				if (y%2==1&&x%2==1) {
					roadGrid[x][y] = Road.NO;
				} else {
					roadGrid[x][y] = Road.YES;
				}
			}
		}
		roadGrid[0][0] = Road.NO;
		roadGrid[1][0] = Road.NO;
		roadGrid[5][0] = Road.NO;
		roadGrid[6][0] = Road.NO;
		roadGrid[7][0] = Road.NO;
		roadGrid[8][0] = Road.NO;
		
		roadGrid[0][1] = Road.NO;
		roadGrid[6][1] = Road.NO;
		roadGrid[8][1] = Road.NO;
		
		roadGrid[7][2] = Road.NO;
		roadGrid[8][2] = Road.NO;
		
		roadGrid[8][3] = Road.NO;
		
		roadGrid[0][7] = Road.NO;
		
		roadGrid[0][8] = Road.NO;
		roadGrid[1][8] = Road.NO;
		
		roadGrid[0][9] = Road.NO;
		roadGrid[2][9] = Road.NO;
		roadGrid[8][9] = Road.NO;
		
		roadGrid[0][10] = Road.NO;
		roadGrid[1][10] = Road.NO;
		roadGrid[2][10] = Road.NO;
		roadGrid[3][10] = Road.NO;
		roadGrid[7][10] = Road.NO;
		roadGrid[8][10] = Road.NO;
	}


	private boolean hasRoad(Point2D position) {
		int x = position.getX();
		int y = position.getY();
		// Bounds are checked before indexing, so neighbours off the grid simply count as having no
		// road.
		return x >= 0 && y >= 0 && x < GRID_X_SIZE && y<GRID_Y_SIZE && roadGrid[x][y] == Road.YES;
	}
	
	public Map<Point2D, Point2D> getGridToScreenCoordinates() {
		return gridToScreenCoordinates;
	}

	/**
	 * Returns null for a grid point that has no screen mapping.
	 */
	public  Point2D getScreenPosition(Point2D gridPoint) {
		return gridToScreenCoordinates.get(gridPoint);
	}

}
