// Example caller of the library, not part of it: the attribute map the caller hands in.
package example;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Map;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Scalars keyed by element, name and context, handed back as they were stored; strings keyed by
 * element and name.
 */
public class SimpleMap implements Map {

    /**
     * Keys are lists compared element by element with equals, so links and graphs, which keep
     * Object's equals, match only as the same objects; a null context is a key part like any
     * other.
     */
    private final HashMap<List<Object>, AbstractScalar> values_ = new HashMap<List<Object>, AbstractScalar>();
    private final HashMap<List<Object>, String> strings_ = new HashMap<List<Object>, String>();

    @Override
    public AbstractScalar getValue(final Object element, final String name, final Object context) {
        return values_.get(Arrays.asList(element, name, context));
    }

    @Override
    public void putValue(final Object element, final String name, final AbstractScalar value) {
        // Stored under context null, so only getValue with a null context finds it.
        putValue(element, name, null, value);
    }

    @Override
    public void putValue(final Object element, final String name, final Object context, final AbstractScalar value) {
        // Overwrites any value under the same key; the scalar is stored as given.
        values_.put(Arrays.asList(element, name, context), value);
    }

    @Override
    public String getString(final Object element, final String name) {
        // Strings live apart from scalars, so a string and a scalar for the same element and name
        // never clash; null when absent.
        return strings_.get(Arrays.asList(element, name));
    }

    @Override
    public void putString(final Object element, final String name, final String value) {
        strings_.put(Arrays.asList(element, name), value);
    }

    @Override
    public void clear() {
        values_.clear();
        strings_.clear();
    }
}
