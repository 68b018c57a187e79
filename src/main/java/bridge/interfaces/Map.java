/*
 * Describes an attribute store that keeps scalars under an element, a name and an optional
 * context, and returns them by reference. Plain strings are keyed by element and name only, and
 * clear empties the store.
 */
package bridge.interfaces;

import bridge.abstractClasses.AbstractScalar;

/**
 * Attributes of graph elements. A scalar is stored under an element, a name and a context, and
 * getValue hands back the very scalar that was put.
 */
public interface Map {

    AbstractScalar getValue(Object element, String name, Object context);

    /**
     * Stores the value with a null context.
     */
    void putValue(Object element, String name, AbstractScalar value);

    void putValue(Object element, String name, Object context, AbstractScalar value);

    String getString(Object element, String name);

    void putString(Object element, String name, String value);

    void clear();
}
