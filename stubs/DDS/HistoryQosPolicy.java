package DDS;

/**
 * Stand-in for the OpenSplice Java API's HistoryQosPolicy: how many samples a writer keeps.
 */
public class HistoryQosPolicy {

	/**
	 * No history kind is held, so the writer always keeps the last depth samples, whereas DDS also
	 * offers KEEP_ALL.
	 */
	public int depth = 1;
}
