/*
 * Counts up by 2 on each count() call, so from a start of 0 the calls return 2, 4, 6; state moves
 * in and out as the plain int count.
 */
package example;

/**
 * Version 2 of the counter: each call adds 2.
 */
public class CounterV2 implements Counter {

	private int count;

	@Override
	public int count() {
		count += 2;
		return count;
	}

	@Override
	public boolean initialize(Integer start) {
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
		return "2";
	}
}
