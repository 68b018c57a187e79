/*
 * Checks AbstractScalar's static Max and Min, and that clone gives a DoubleScalar which add can
 * change apart from the original.
 */
package bridge.abstractClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import example.DoubleScalar;

import org.junit.Test;

public class AbstractScalarTest {

    @Test
    public void maxMinAndClone() {
        final DoubleScalar two = new DoubleScalar(2);
        final DoubleScalar three = new DoubleScalar(3);
        final DoubleScalar otherTwo = new DoubleScalar(2);
        assertSame(three, AbstractScalar.Max(two, three));
        assertSame(two, AbstractScalar.Min(two, three));
        // On a tie Max keeps its first argument and Min its second, checked by identity.
        assertSame(two, AbstractScalar.Max(two, otherTwo));
        assertSame(otherTwo, AbstractScalar.Min(two, otherTwo));
        final AbstractScalar five = two.clone().add(three);
        assertEquals(5, five.intValue());
        assertEquals(2, two.intValue());
    }
}
