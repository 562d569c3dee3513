/*
 * Returns the inflated price rounded to a whole number but kept as a float.
 */
package net.ixvavan.success.app.main.ingame.market;

public class PriceGenerator
{
    public static float getPrice(float price)
    {
        return Math.round(Inflation.getPrice(price));
    }
}
