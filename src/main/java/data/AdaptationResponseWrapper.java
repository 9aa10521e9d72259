/*
 * Holds one adaptation response: an adaptation id, node and gateway UUIDs, a message code and a
 * byte payload. It converts this response to and from two vendor DDS topic types. The topic
 * constructors rebuild each UUID from its two long halves and map the code byte to a MessageCode
 * by ordinal. getSpecificDdsTopic first fills in missing values, then builds the topic for the
 * requested vendor. The order of the MessageCode constants is therefore part of the topic format.
 */
package data;

import com.rti.dds.infrastructure.ByteSeq;

import java.util.UUID;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

import topics.AdaptationResponseTopic;

public class AdaptationResponseWrapper implements ApplicationObject {
    private int adaptationId;
    private UUID nodeId;
    private UUID gatewayId;
    private byte[] message;
    /**
     * Kept as an enum here and carried in topics as its ordinal byte.
     */
    private MessageCode messageCode;

    /**
     * Leaves every field at its default until the setters fill it in.
     */
    public AdaptationResponseWrapper() {
    }

    public AdaptationResponseWrapper(int adaptationId, UUID nodeId, UUID gatewayId, byte messageCode, byte[] message) {
        this.adaptationId = adaptationId;
        this.gatewayId = gatewayId;
        this.message = message;
        this.nodeId = nodeId;
        // The byte is widened to int and used as an array index. For example, 1 gives
        // AdaptionFailure, while a negative value or one above 2 throws
        // ArrayIndexOutOfBoundsException.
        this.messageCode = MessageCode.values()[messageCode];
    }

    public AdaptationResponseWrapper(AdaptationResponseTopic adaptationResponseTopic) {
        this.adaptationId = adaptationResponseTopic.adaptationId;
        // Reverses the split done in getOpenSpliceTopic, with the most significant half first.
        this.gatewayId = new UUID(adaptationResponseTopic.mostSignificantBitsGatewayId, adaptationResponseTopic.leastSignificantBitsGatewayId);
        this.messageCode = MessageCode.values()[adaptationResponseTopic.messageCode];
        // Takes the topic's array reference as it is.
        this.message = adaptationResponseTopic.message;
        this.nodeId = new UUID(adaptationResponseTopic.mostSignificantBitsNodeId, adaptationResponseTopic.leastSignificantBitsNodeId);
    }

    public AdaptationResponseWrapper(topics.rti.AdaptationResponseTopic adaptationResponseTopic) {
        this.adaptationId = adaptationResponseTopic.adaptationId;
        this.gatewayId = new UUID(adaptationResponseTopic.mostSignificantBitsGatewayId, adaptationResponseTopic.leastSignificantBitsGatewayId);
        this.messageCode = MessageCode.values()[adaptationResponseTopic.messageCode];
        // Converts the RTI ByteSeq payload into a plain byte array.
        this.message = adaptationResponseTopic.message.toArrayByte(new byte[0]);
        this.nodeId = new UUID(adaptationResponseTopic.mostSignificantBitsNodeId, adaptationResponseTopic.leastSignificantBitsNodeId);
    }

    @Override
    public Object getSpecificDdsTopic(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
        // These defaults are written back into this object, so the getters return the zero UUIDs
        // and empty array after this call.
        if (this.nodeId == null) {
            this.nodeId = new UUID(0, 0);
        }

        if (this.gatewayId == null) {
            this.gatewayId = new UUID(0, 0);
        }

        if (this.message == null) {
            this.message = new byte[0];
        }
        // Any vendor other than RTI or OpenSplice gives null.
        switch (vendor) {
            case RTI:
                return this.getRtiTopic();
            case OpenSplice:
                return this.getOpenSpliceTopic();
            default:
                break;
        }
        return null;
    }

    @Override
    public String getTopicTypeName(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
        // The returned name must match the class of the object getSpecificDdsTopic returns for the
        // same vendor.
        switch (vendor) {
            case RTI:
                return topics.rti.AdaptationResponseTopic.class.getCanonicalName();
            case OpenSplice:
                return topics.AdaptationResponseTopic.class.getCanonicalName();
            default:
                break;
        }
        return null;
    }

    /**
     * Dereferences gatewayId and nodeId, which getSpecificDdsTopic makes non-null before calling
     * this method.
     */
    AdaptationResponseTopic getOpenSpliceTopic() {
        AdaptationResponseTopic adaptationResponseTopic = new AdaptationResponseTopic();

        adaptationResponseTopic.adaptationId = this.adaptationId;
        adaptationResponseTopic.leastSignificantBitsGatewayId = this.gatewayId.getLeastSignificantBits();
        adaptationResponseTopic.mostSignificantBitsGatewayId = this.gatewayId.getMostSignificantBits();
        adaptationResponseTopic.leastSignificantBitsNodeId = this.nodeId.getLeastSignificantBits();
        adaptationResponseTopic.mostSignificantBitsNodeId = this.nodeId.getMostSignificantBits();
        adaptationResponseTopic.message = this.message;
        // For example, ComponentQuery becomes 2, and the constructors map it back through
        // values().
        adaptationResponseTopic.messageCode = (byte)(messageCode.ordinal());

        return adaptationResponseTopic;
    }

    topics.rti.AdaptationResponseTopic getRtiTopic() {
        topics.rti.AdaptationResponseTopic adaptationResponseTopic = new topics.rti.AdaptationResponseTopic();

        adaptationResponseTopic.adaptationId = this.adaptationId;
        adaptationResponseTopic.leastSignificantBitsGatewayId = this.gatewayId.getLeastSignificantBits();
        adaptationResponseTopic.mostSignificantBitsGatewayId = this.gatewayId.getMostSignificantBits();
        adaptationResponseTopic.leastSignificantBitsNodeId = this.nodeId.getLeastSignificantBits();
        adaptationResponseTopic.mostSignificantBitsNodeId = this.nodeId.getMostSignificantBits();
        // Wraps the payload in the RTI sequence type that this topic uses.
        adaptationResponseTopic.message = new ByteSeq(this.message);
        adaptationResponseTopic.messageCode = (byte)(messageCode.ordinal());

        return adaptationResponseTopic;
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public UUID getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(UUID gatewayId) {
        this.gatewayId = gatewayId;
    }

    public MessageCode getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(MessageCode messageCode) {
        this.messageCode = messageCode;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public int getAdaptationId() {
        return adaptationId;
    }

    public void setAdaptationId(int adaptationId) {
        this.adaptationId = adaptationId;
    }
}
