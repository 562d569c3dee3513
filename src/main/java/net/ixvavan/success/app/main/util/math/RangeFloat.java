/*
 * Holds an optional float value with optional min and max bounds, and reports through Status
 * whether a proposed value is under, over or within them. setValue is the central check: the full
 * constructor, add and setMin all route through it, and its boolean flag chooses between only
 * testing a value and also storing it. When overUnderflowSetToLimit is on, an out-of-range store
 * is replaced by the bound it crossed, and allowUnderflow turns an under-min result into OK. A
 * null min or max leaves that side unbounded.
 */
package net.ixvavan.success.app.main.util.math;

import net.ixvavan.success.app.main.ingame.values.GameValue.Status;
import net.ixvavan.success.app.main.ingame.values.GameValue.StatusAndFailAmount;

public class RangeFloat {
    private Float value;
    private Float min, max;
    /**
     * When true, an out-of-range value stored through setValue becomes the crossed bound; when
     * false the old value is kept.
     */
    private boolean overUnderflowSetToLimit;
    /**
     * Whether a value exactly equal to min, or to max for the next flag, counts as in range.
     */
    private boolean inclusiveMinLimit;
    private boolean inclusiveMaxLimit;
    /**
     * Makes setValue report OK for values below min; whether anything is stored still depends on
     * overUnderflowSetToLimit.
     */
    private boolean allowUnderflow;

    public RangeFloat() {
    }

    /**
     * Unbounded range holding value; clamping and inclusive limits are on, though with no bounds
     * they never come into play.
     */
    public RangeFloat(Float value) {
        this(value, null, null, true, true, true);
    }

    /**
     * Bounds only with no value yet; out-of-range stores are rejected rather than clamped.
     */
    public RangeFloat(Float min, Float max) {
        this(null, min, max, false, true, true);
    }

    /**
     * Clamps out-of-range values to the bounds, with both limits inclusive.
     */
    public RangeFloat(Float value, Float min, Float max) {
        this(value, min, max, true, true, true);
    }

    public RangeFloat(Float value, Float min, Float max, boolean overUnderflowSetToLimit, boolean inclusiveMinLimit, boolean inclusiveMaxLimit) {
        this(value, min, max, overUnderflowSetToLimit, inclusiveMinLimit, inclusiveMaxLimit, false);
    }

    public RangeFloat(Float value, Float min, Float max, boolean overUnderflowSetToLimit, boolean inclusiveMinLimit, boolean inclusiveMaxLimit, boolean allowUnderflow) {
        checkMinLessThanMax();
        this.min = min;
        this.max = max;
        this.overUnderflowSetToLimit = overUnderflowSetToLimit;
        this.inclusiveMinLimit = inclusiveMinLimit;
        this.inclusiveMaxLimit = inclusiveMaxLimit;
        this.allowUnderflow = allowUnderflow;
        // Routing the start value through setValue treats it like any later store: with min 0, max
        // 3 and clamping, 5 becomes 3, while without clamping value stays null.
        if (value != null) {
            setValue(value, true);
        }
    }

    @Override
    public RangeFloat clone() {
        // The copy's value goes through the constructor's setValue check again.
        return new RangeFloat(value, min, max, overUnderflowSetToLimit, inclusiveMinLimit, inclusiveMaxLimit, allowUnderflow);
    }

    private void checkMinLessThanMax() {
        if (min != null && max != null && min > max) {
            throw new IllegalArgumentException("RangeFloat Min > max");
        }
    }

    /**
     * Adds to the current value and checks the sum: value 8, max 10, add 5 with clamping gives 13,
     * so OVER is returned and 10 is stored.
     */
    public Status add(Float amount, boolean setValue) {
        return setValue(value + amount, setValue);
    }

    public Status add(RangeFloat amount, boolean setValue) {
        return setValue(value + amount.getValue(), setValue);
    }

    /**
     * Returns the signed miss: min 2 and amount -1 give UNDER with -3, and an amount above max
     * gives OVER with the positive excess. Inclusivity flags are not used here, so an amount equal
     * to a bound, or a null amount, is OK.
     */
    public StatusAndFailAmount getIntervalStatus(Float amount) {
        return min != null && amount != null && amount < min ? new StatusAndFailAmount(Status.UNDER, amount - min) : max != null && amount != null && amount > max ? new StatusAndFailAmount(Status.OVER, amount - max) : new StatusAndFailAmount(Status.OK, 0f);
    }

    /**
     * Tests min before max; with setValue false nothing is ever stored, only the status is
     * returned.
     */
    public Status setValue(Float newValue, boolean setValue) {
        Status status;
        // NaN fails every comparison, so without this check it would pass both bound tests and be
        // stored.
        if (Float.isNaN(newValue))
            throw new RuntimeException("Tried to set NaN value");
        // Check min
        if (min != null && (newValue < min || (newValue.equals(min) && !inclusiveMinLimit)))
        {
            // newValue <= min covers both a value below min and one equal to an exclusive min;
            // either way the stored value becomes min.
            if (overUnderflowSetToLimit && setValue && newValue <= min)
                this.value = min;
            // With allowUnderflow the status is OK even when nothing was stored.
            status = allowUnderflow ? Status.OK : Status.UNDER;
        }
        // Check max
        else if (max != null && (newValue > max || (newValue.equals(max) && !inclusiveMaxLimit)))
        {
            // The comparison is strict, so a value equal to an exclusive max returns OVER and
            // leaves the stored value unchanged.
            if (overUnderflowSetToLimit && setValue && newValue > max)
                this.value = max;
            status = Status.OVER;
        }
        else {
            if (setValue)
                this.value = newValue;
            status = Status.OK;
        }
        return status;
    }

    /**
     * Min is already replaced when the current value is re-checked without storing: value 5 and
     * setMin(6) give UNDER and throw, unless allowUnderflow makes it OK.
     */
    public void setMin(Float min) {
        this.min = min;
        checkMinLessThanMax();
        if (value != null) {
            Status status = setValue(value, false);
            if (!status.equals(Status.OK)) {
                throw new RuntimeException("Set min caused this status of current value: " + status);
            }
        }
    }

    /**
     * True when the other range's bounds fit inside this one: its min may not be below this min,
     * nor its max above this max. An equal bound fails only when this side is exclusive and the
     * other is inclusive, and a null bound here accepts anything.
     */
    public boolean inRange(RangeFloat range) {
        return !((min != null) && (range.getMin() < min || (range.getMin().equals(min) && !inclusiveMinLimit && range.inclusiveMinLimit)))
                && (!(max != null) || (!(range.getMax() > max) && (!range.getMax().equals(max) || inclusiveMaxLimit || !range.inclusiveMaxLimit)));
    }

    /**
     * Null counts as in range; otherwise the bound test matches setValue, so an exclusive min of 0
     * rejects 0 but accepts 0.1.
     */
    public boolean inRange(Float value) {
        return value == null || (min == null || (!(value < min) && (!value.equals(min) || inclusiveMinLimit))) &&
                (max == null || (!(value > max) && (!value.equals(max) || inclusiveMaxLimit)));
    }

    public Float getValue() {
        return value;
    }

    /**
     * Compares the stored value with min using Float.equals.
     */
    public boolean isMin() {
        return value.equals(min);
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }

    /**
     * Mixes all seven fields that equals compares, so equal ranges hash alike.
     */
    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (min != null ? min.hashCode() : 0);
        result = 31 * result + (max != null ? max.hashCode() : 0);
        result = 31 * result + (overUnderflowSetToLimit ? 1 : 0);
        result = 31 * result + (allowUnderflow ? 1 : 0);
        result = 31 * result + (inclusiveMinLimit ? 1 : 0);
        result = 31 * result + (inclusiveMaxLimit ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RangeFloat that = (RangeFloat) o;

        if (inclusiveMaxLimit != that.inclusiveMaxLimit) return false;
        if (inclusiveMinLimit != that.inclusiveMinLimit) return false;
        if (overUnderflowSetToLimit != that.overUnderflowSetToLimit) return false;
        if (allowUnderflow != that.allowUnderflow) return false;
        if (max != null ? !max.equals(that.max) : that.max != null) return false;
        if (min != null ? !min.equals(that.min) : that.min != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }
}
