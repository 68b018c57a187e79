// Example caller of the library, not part of it: the scalar the caller hands in.
package example;

import bridge.abstractClasses.AbstractScalar;

/**
 * A scalar backed by a double. The arithmetic methods change this scalar in place and return it.
 */
public class DoubleScalar extends AbstractScalar {

    /**
     * The only state; every arithmetic method overwrites it, so any holder of this object sees the
     * change.
     */
    private double value_;

    public DoubleScalar(final double value) {
        value_ = value;
    }

    /**
     * Shared by the arithmetic methods: stores the result and returns this same object rather than
     * a new scalar.
     */
    private DoubleScalar set(final double value) {
        value_ = value;
        return this;
    }

    @Override
    public AbstractScalar zero() {
        // Unlike the arithmetic methods, returns a new object, so changing the zero later leaves
        // this scalar as it was.
        return new DoubleScalar(0);
    }

    @Override
    public AbstractScalar add(final AbstractScalar v) {
        // The argument is read before the store, so x.add(x) on 3 gives 6.
        return set(value_ + v.doubleValue());
    }

    @Override
    public AbstractScalar subtract(final AbstractScalar v) {
        return set(value_ - v.doubleValue());
    }

    @Override
    public AbstractScalar multiply(final AbstractScalar v) {
        return set(value_ * v.doubleValue());
    }

    @Override
    public AbstractScalar divide(final AbstractScalar v) {
        // Follows double rules: 1 divided by 0 gives infinity and 0 divided by 0 gives NaN, with
        // no exception.
        return set(value_ / v.doubleValue());
    }

    @Override
    public AbstractScalar negate() {
        return set(-value_);
    }

    @Override
    public AbstractScalar exp() {
        return set(Math.exp(value_));
    }

    @Override
    public AbstractScalar abs() {
        return set(Math.abs(value_));
    }

    @Override
    public AbstractScalar log() {
        return set(Math.log(value_));
    }

    @Override
    public AbstractScalar log10() {
        return set(Math.log10(value_));
    }

    @Override
    public AbstractScalar pow(final AbstractScalar exponent) {
        return set(Math.pow(value_, exponent.doubleValue()));
    }

    @Override
    public AbstractScalar sqrt() {
        return set(Math.sqrt(value_));
    }

    @Override
    public int compareTo(final AbstractScalar v) {
        // Double.compare puts NaN above positive infinity and -0.0 below 0.0.
        return Double.compare(value_, v.doubleValue());
    }

    @Override
    public boolean equals(final Object o) {
        // Uses Double.compare, matching hashCode's Double.hashCode, so NaN equals NaN and 0.0
        // differs from -0.0, and equal objects keep equal hashes.
        return o instanceof DoubleScalar && Double.compare(value_, ((DoubleScalar) o).value_) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value_);
    }

    @Override
    public int intValue() {
        // Truncates toward zero: 2.9 gives 2, -2.9 gives -2, NaN gives 0.
        return (int) value_;
    }

    @Override
    public long longValue() {
        return (long) value_;
    }

    @Override
    public float floatValue() {
        return (float) value_;
    }

    @Override
    public double doubleValue() {
        return value_;
    }

    @Override
    public String toString() {
        return Double.toString(value_);
    }
}
