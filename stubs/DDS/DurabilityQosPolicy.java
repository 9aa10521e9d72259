package DDS;

/**
 * Stand-in for the OpenSplice Java API's DurabilityQosPolicy.
 */
public class DurabilityQosPolicy {

	public DurabilityQosPolicyKind kind = DurabilityQosPolicyKind.VOLATILE_DURABILITY_QOS;
}
