/*
 * The IDL description of the type, passed to the type support. Its fields must stay in the same
 * order and types as the Java class: long maps to int, long long to long, sequence<octet> to
 * byte[] and octet to byte.
 */
package topics;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. The type's
 * description, given to the type support.
 */
public final class AdaptationResponseTopicMetaHolder {

	public static final String metaDescriptor = "module topics { struct AdaptationResponseTopic { long adaptationId; "
			+ "long long mostSignificantBitsGatewayId; long long leastSignificantBitsGatewayId; "
			+ "long long mostSignificantBitsNodeId; long long leastSignificantBitsNodeId; "
			+ "sequence<octet> message; octet messageCode; }; };";
}
