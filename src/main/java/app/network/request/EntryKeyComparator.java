/*
 * Orders string map entries by key alone, in natural String order, ignoring values. One shared
 * instance is enough, because it holds no state.
 */
package app.network.request;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares map entries by their key.
 */
public final class EntryKeyComparator implements Comparator<Map.Entry<String, String>> {

	public static final EntryKeyComparator INSTANCE = new EntryKeyComparator();

	@Override
	public final int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
		// A null key throws NullPointerException.
		return a.getKey().compareTo(b.getKey());
	}
}
