/*
 * The OpenSplice form of an adaptation response, carried field for field. For example, new UUID(1,
 * 2) is sent as 1 in the most significant field and 2 in the least significant one.
 */
package topics;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. The ids are
 * UUIDs split into their most and least significant halves.
 */
public final class AdaptationResponseTopic {

	public int adaptationId;
	public long mostSignificantBitsGatewayId;
	public long leastSignificantBitsGatewayId;
	public long mostSignificantBitsNodeId;
	public long leastSignificantBitsNodeId;
	/**
	 * Starts out as an empty array rather than null.
	 */
	public byte[] message = new byte[0];
	public byte messageCode;
}
