package DDS;

/**
 * Stand-in for the OpenSplice Java API's DataReaderQos: the durability and history policies, with the
 * defaults volatile and a depth of 1.
 */
public class DataReaderQos {

	public DurabilityQosPolicy durability = new DurabilityQosPolicy();
	public HistoryQosPolicy history = new HistoryQosPolicy();
}
