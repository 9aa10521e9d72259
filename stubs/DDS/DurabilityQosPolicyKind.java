package DDS;

/**
 * Stand-in for the OpenSplice Java API's DurabilityQosPolicyKind, the two kinds the layer uses.
 */
public enum DurabilityQosPolicyKind {
	VOLATILE_DURABILITY_QOS,
	TRANSIENT_LOCAL_DURABILITY_QOS;
}
