/*
 * Keeps one process-wide price multiplier: init draws a random start, update raises it, and the
 * getters scale a base price by it.
 */
package net.ixvavan.success.app.main.ingame.market;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.util.RandomUtil;

public class Inflation
{
    /**
     * Holds SharedConstants.INFLATION_FACTOR_START until init or setFactor replaces it.
     */
    private static float factor = SharedConstants.INFLATION_FACTOR_START;

    public static void init()
    {
        float initialVariancePercent = 0.1f;
        // Random start factor within +/- initialVariancePercent around 1
        factor = (1f - initialVariancePercent) + initialVariancePercent * 2 * RandomUtil.instance.nextFloat();
    }

    public static void update()
    {
        // Adds the draw times 0.02 to the running factor, so a draw of 0.5 adds 0.01 and the
        // changes build up across calls.
        factor+= RandomUtil.instance.nextFloat() * 0.02f;
    }

    public static void setFactor(float factor)
    {
        Inflation.factor = factor;
    }

    public static float getFactor()
    {
        return factor;
    }
    public static float getPrice(float price)
    {
        return factor * price;
    }
    public static Integer getPriceInt(float price)
    {
        // Math.round rounds halves up, so a factor of 1.5 on a price of 3 gives 4.5 and returns 5.
        return Math.round(factor * price);
    }
}
