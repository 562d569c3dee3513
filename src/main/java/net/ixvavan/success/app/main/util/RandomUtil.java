/*
 * Shared random helpers over one SecureRandom, reached through the static instance.
 */
package net.ixvavan.success.app.main.util;

import java.security.SecureRandom;
import java.util.List;

public class RandomUtil {
	public static final RandomUtil instance = new RandomUtil();

	private SecureRandom random;

	private RandomUtil() {
		random = new SecureRandom();
	}

	public <T> T removeRandom(List<T> list) {
		// A null list returns null; otherwise the list must be non-empty and modifiable.
		return (list == null) ? null : list.remove(random.nextInt(list.size()));
	}

	public <T> T getRandom(List<T> list) {
		return (list == null || list.size() == 0) ? null : list.get(random.nextInt(list.size()));
	}

	public int nextInt(int n) {
		return random.nextInt(n);
	}

	public boolean bool(float trueChance) {
		// nextFloat lies in [0, 1): chance 0 is always false, 1 always true, 0.25 true about a
		// quarter of the time.
		return (trueChance == 0) ? false : random.nextFloat() <= trueChance;
	}

	public float between(float min, float max) {
		// The result lies in [min, max): between(2f, 4f) can give 3.5 but not 4.
		return (float) (min + random.nextDouble() * ((double) max - min));
	}

	public int between(int min, int max) {
		// min is inclusive and max exclusive, and max must exceed min: between(1, 4) gives 1, 2 or
		// 3.
		return random.nextInt(max - min) + min;
	}

	public float nextFloat() {
		return random.nextFloat();
	}
}
