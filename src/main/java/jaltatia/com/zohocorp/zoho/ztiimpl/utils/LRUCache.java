/*
 * Map that keeps entries in access order and evicts the least recently used one once it holds
 * cacheSize entries. When built with a FileHandler, it saves each evicted entry to disk first.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 282842816940646755L;
	private int cacheSize = 10;
	private FileHandler<K, V> fileHanlder = null;

	public LRUCache() {
		// The true flag selects access order, so get and put move an entry to the most-recent end.
		super(16,0.75f,true);
	}
	
	public LRUCache(int cacheSize, FileHandler<K, V> fileHanlder) {
		super(16,0.75f,true);
		this.fileHanlder = fileHanlder;
		this.cacheSize = cacheSize;
	}

	public LRUCache(int cacheSize) {
		super(16,0.75f,true);
		this.cacheSize = cacheSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Runs after each insert, so the size includes the new entry. With cacheSize 10, inserting
		// the 10th entry evicts one, leaving at most 9.
		boolean sizeExceeded = size() >= cacheSize;
		if (sizeExceeded && fileHanlder != null) {
			// Save the state of the dropped entry
			fileHanlder.updateCallDetails(eldest.getKey(),eldest.getValue());
		}
		return sizeExceeded;
	}
}
