/*
 * Holds a key and its value, set once by the constructor and read back through getters.
 */
package tools.dataStructures;

/**
 * A key and its value, kept together.
 */
public class Pair<K, V> {
	private K key_;
	private V value_;

	public Pair(K key, V value) {
		this.key_ = key;
		this.value_ = value;
	}

	public K getKey() {
		return this.key_;
	}

	public V getValue() {
		return this.value_;
	}
}
