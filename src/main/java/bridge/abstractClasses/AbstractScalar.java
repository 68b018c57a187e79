/*
 * Defines an abstract Number subtype whose subclasses supply arithmetic, exponential, logarithmic,
 * power and root operations, an ordering and a string form. Two static helpers pick the larger or
 * smaller of two values through compareTo, and clone gives a shallow copy through Object.clone.
 */
package bridge.abstractClasses;

public abstract class AbstractScalar extends Number implements Comparable<AbstractScalar>, Cloneable {

    public static final <A extends AbstractScalar> A Max(final A v1, final A v2) {
        // When compareTo returns 0, v1 is returned.
        if (v1.compareTo(v2) < 0) {
            return v2;
        } else {
            return v1;
        }
    }

    public static final <A extends AbstractScalar> A Min(final A v1, final A v2) {
        // When the values compare equal, v2 is returned, so Max and Min given equal arguments
        // return different objects.
        if (v1.compareTo(v2) < 0) {
            return v1;
        } else {
            return v2;
        }
    }

    public abstract AbstractScalar zero();

    public abstract AbstractScalar add(final AbstractScalar v);

    public abstract AbstractScalar subtract(final AbstractScalar v);

    public abstract AbstractScalar multiply(final AbstractScalar v);

    public abstract AbstractScalar divide(final AbstractScalar v);

    public abstract AbstractScalar negate();

    public abstract AbstractScalar exp() throws Exception;

    public abstract AbstractScalar abs();

    public abstract AbstractScalar log() throws Exception;

    public abstract AbstractScalar log10() throws Exception;

    public abstract AbstractScalar pow(AbstractScalar exponent);

    public abstract AbstractScalar sqrt() throws Exception;

    @Override
    public abstract String toString();

    @Override
    public AbstractScalar clone() {
        try {
            // Copies fields one by one; the class declares Cloneable, so the catch below is not
            // expected to run.
            return (AbstractScalar) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException("We not implement Cloneable interface");
        }
    }
}
