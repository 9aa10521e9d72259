package lac.cnet.sddl.objects;

import java.util.UUID;

import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

/**
 * Stand-in for the DDS layer's private message: the bytes of a message for one node, through its
 * gateway. It is its own OpenSplice topic type.
 */
public class PrivateMessage implements ApplicationObject {

	public UUID gatewayId;
	public UUID nodeId;
	public int messageId;
	public byte[] message;

	@Override
	public Object getSpecificDdsTopic(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
		return this;
	}

	@Override
	public String getTopicTypeName(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
		return PrivateMessage.class.getCanonicalName();
	}

	public UUID getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(UUID gatewayId) {
		this.gatewayId = gatewayId;
	}

	public UUID getNodeId() {
		return nodeId;
	}

	public void setNodeId(UUID nodeId) {
		this.nodeId = nodeId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public byte[] getMessage() {
		return message;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}
}
