/*
 * Holds the two QoS settings read from a profile and writes them into the DDS policy objects. When
 * a profile sets nothing, the result is volatile durability with a history of one sample.
 */
package lac.cnet.sddl.udi.core.qos;

import DDS.DurabilityQosPolicy;
import DDS.DurabilityQosPolicyKind;
import DDS.HistoryQosPolicy;

/**
 * The QoS a reader or writer takes from a profile: its durability and how many samples it keeps.
 */
public abstract class EntityQos {

	public DurabilityKind durabilityKind = DurabilityKind.VOLATILE;
	public int historyDepth = 1;

	protected void fillPolicies(DurabilityQosPolicy durability, HistoryQosPolicy history) {
		// Volatile keeps no samples for readers that join late, while transient-local lets such
		// readers receive what the writer has already sent.
		durability.kind = durabilityKind == DurabilityKind.TRANSIENT_LOCAL ? DurabilityQosPolicyKind.TRANSIENT_LOCAL_DURABILITY_QOS
				: DurabilityQosPolicyKind.VOLATILE_DURABILITY_QOS;
		// Copied unchecked: a depth of 0 or less reaches DDS as it is.
		history.depth = historyDepth;
	}
}
