/*
 * The two durabilities a profile can ask for; EntityQos maps every value except TRANSIENT_LOCAL to
 * volatile.
 */
package lac.cnet.sddl.udi.core.qos;

public enum DurabilityKind {
	VOLATILE,
	TRANSIENT_LOCAL;
}
