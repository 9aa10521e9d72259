/*
 * Counts up by 1 on each count() call and returns the new total; initialize and loadState both
 * overwrite the count, and getState returns it.
 */
package example;

/**
 * Version 1 of the counter: each call adds 1.
 */
public class CounterV1 implements Counter {

	private int count;

	@Override
	public int count() {
		count += 1;
		return count;
	}

	@Override
	public boolean initialize(Integer start) {
		// start must not be null, because unboxing it into the int field would throw.
		count = start;
		return true;
	}

	@Override
	public boolean loadState(Integer state) {
		count = state;
		return true;
	}

	@Override
	public Integer getState() {
		return count;
	}

	@Override
	public String getVersion() {
		return "1";
	}
}
