package gateway;

import data.AdaptationResponse;
import data.AdaptationResponseWrapper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.sddl.message.Message;
import lac.cnclib.sddl.serialization.Serialization;
import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.SddlLayer;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;

/**
 * Stand-in for the gateway between mobile nodes and the DDS domain (not rebuilt). It joins domain
 * 0, publishes a node's adaptation responses on the "AdaptationResponseWrapper" topic and hands
 * each private message for one of its nodes to that node's connection.
 */
public class Gateway implements UDIDataReaderListener<ApplicationObject> {

	protected final UUID id = UUID.randomUUID();
	protected final SddlLayer dds;
	protected final Map<UUID, NodeConnection> nodeConnections = new ConcurrentHashMap<UUID, NodeConnection>();

	public Gateway() {
		dds = UniversalDDSLayerFactory.getInstance();
		dds.createParticipant(0L);
		dds.createPublisher();
		dds.createSubscriber();
		dds.createDataWriter(dds.createTopic(AdaptationResponseWrapper.class, AdaptationResponseWrapper.class.getSimpleName()));
		dds.createDataReader(this, dds.createTopic(PrivateMessage.class, PrivateMessage.class.getSimpleName()));
	}

	public UUID getId() {
		return id;
	}

	public void accept(NodeConnection connection) {
		nodeConnections.put(connection.getNodeId(), connection);
	}

	public void release(NodeConnection connection) {
		nodeConnections.remove(connection.getNodeId(), connection);
	}

	/**
	 * A message from a node: an adaptation response goes on to the domain, other content is left
	 * alone.
	 */
	public void receiveMessage(NodeConnection connection, Message message) {
		if (message.getContentObject() instanceof AdaptationResponse) {
			AdaptationResponse response = (AdaptationResponse) message.getContentObject();
			dds.writeTopic(AdaptationResponseWrapper.class.getSimpleName(), new AdaptationResponseWrapper(response.adaptationId,
					message.getSenderID(), id, (byte) response.messageCode.ordinal(), response.message));
		}
	}

	@Override
	public void onNewData(ApplicationObject topicSample) {
		PrivateMessage privateMessage = (PrivateMessage) topicSample;
		NodeConnection connection = nodeConnections.get(privateMessage.getNodeId());
		if (id.equals(privateMessage.getGatewayId()) && connection != null) {
			connection.deliver(Serialization.fromProtocolMessage(privateMessage.getMessage()));
		}
	}

	public void close() {
		dds.close();
	}
}
