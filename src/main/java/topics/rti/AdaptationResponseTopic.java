/*
 * The RTI form of an adaptation response, with the same fields as the OpenSplice class except that
 * message is an RTI ByteSeq. copy_from copies every field from another sample, and the ids are
 * again split into the two halves of a UUID. A new instance holds zeros and an empty message.
 */
package topics.rti;

import com.rti.dds.infrastructure.ByteSeq;
import com.rti.dds.infrastructure.Copyable;

public class AdaptationResponseTopic implements Copyable {

	public int adaptationId = 0;
	public long mostSignificantBitsGatewayId = 0;
	public long leastSignificantBitsGatewayId = 0;
	public long mostSignificantBitsNodeId = 0;
	public long leastSignificantBitsNodeId = 0;
	public ByteSeq message = new ByteSeq(new byte[0]);
	public byte messageCode = 0;

	public AdaptationResponseTopic() {
	}

	/**
	 * The argument must be an AdaptationResponseTopic, otherwise the cast throws
	 * ClassCastException.
	 */
	public Object copy_from(Object src) {
		AdaptationResponseTopic typedSrc = (AdaptationResponseTopic) src;
		adaptationId = typedSrc.adaptationId;
		mostSignificantBitsGatewayId = typedSrc.mostSignificantBitsGatewayId;
		leastSignificantBitsGatewayId = typedSrc.leastSignificantBitsGatewayId;
		mostSignificantBitsNodeId = typedSrc.mostSignificantBitsNodeId;
		leastSignificantBitsNodeId = typedSrc.leastSignificantBitsNodeId;
		// Builds a new ByteSeq from the source's bytes, so the two samples do not share one
		// sequence.
		message = new ByteSeq(typedSrc.message.toArrayByte(null));
		messageCode = typedSrc.messageCode;
		// Returns this, the sample that was filled in.
		return this;
	}
}
