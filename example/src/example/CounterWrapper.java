/*
 * Forwards count() to the current component instance under the read lock from readLock(), and
 * releases it in finally even when the call throws.
 */
package example;

import component.AbstractComponentWrapper;

public class CounterWrapper extends AbstractComponentWrapper<Counter, Integer, Integer> implements Counter {

	@Override
	public int count() {
		readLock();
		try {
			return componentInstance.count();
		} finally {
			readUnlock();
		}
	}
}
