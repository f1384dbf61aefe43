/*
 * Calls GameCanvas's private rules by reflection. hitTest is static and takes the crosshair's x
 * and y, then the duck's. Each pair of cases sits on the last offset that hits and on one past it,
 * which gives a hit box from x-24 to x+7 and from y-24 to y+6. computeHitZone reads impactX and
 * impactY and sets hitZone, from 4 at the centre down to 0 for a miss.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the games rest on: the crosshair's hit test and the rings of the punch target. */
public class RulesTest {

	@Test
	public void theCrosshairHitsADuckUpToEachEdgeOfBothBoxes() throws Exception {
		Method hitTest = GameCanvas.class.getDeclaredMethod("hitTest", int.class, int.class, int.class, int.class);
		hitTest.setAccessible(true);
		int x = 100, y = 170;
		int[][] ducks = { { x + 7, y, 1 }, { x + 8, y, 0 }, { x - 24, y, 1 }, { x - 25, y, 0 },
		        { x, y - 24, 1 }, { x, y - 25, 0 }, { x, y + 6, 1 }, { x, y + 7, 0 } };
		for (int[] duck : ducks) {
			assertEquals("duck at " + duck[0] + "," + duck[1], duck[2] == 1, hitTest.invoke(null, x, y, duck[0], duck[1]));
		}
	}

	@Test
	public void thePunchScoresByTheRingItLandsIn() throws Exception {
		// A launched Phone supplies a built GameCanvas; only its impact fields are set, and no
		// game is played.
		GameCanvas games = new Phone().game.gameCanvas;
		Method computeHitZone = GameCanvas.class.getDeclaredMethod("computeHitZone");
		computeHitZone.setAccessible(true);
		// x, y of the impact point, then the ring: 4 the centre, 0 a miss
		int[][] punches = { { 120, 207, 4 }, { 92, 207, 4 }, { 91, 207, 3 }, { 120, 189, 3 }, { 100, 189, 2 },
		        { 80, 189, 1 }, { 60, 189, 0 }, { 120, 180, 1 }, { 120, 179, 0 }, { 120, 240, 1 },
		        { 120, 242, 0 }, { 184, 205, 1 }, { 185, 205, 0 } };
		for (int[] punch : punches) {
			set(games, "impactX", punch[0]);
			set(games, "impactY", punch[1]);
			computeHitZone.invoke(games);
			assertEquals("punch at " + punch[0] + "," + punch[1], punch[2], Phone.read(games, "hitZone"));
		}
	}

	private static void set(Object owner, String name, int value) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(owner, value);
	}
}
