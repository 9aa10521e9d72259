package DDS;

/**
 * Stand-in for the OpenSplice Java API's DATA_AVAILABLE_STATUS: the status mask bit under which a reader's listener hears of new samples.
 */
public final class DATA_AVAILABLE_STATUS {

	public static final int value = 1 << 10;
}
