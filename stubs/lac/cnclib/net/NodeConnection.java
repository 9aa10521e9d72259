package lac.cnclib.net;

import gateway.Gateway;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import lac.cnclib.sddl.message.Message;

/**
 * Stand-in for the node messaging library's connection of one node to a gateway, here the gateway
 * stand-in in the same JVM.
 */
public class NodeConnection {

	protected final UUID nodeId;
	protected final List<NodeConnectionListener> listeners = new CopyOnWriteArrayList<NodeConnectionListener>();
	protected volatile Gateway gateway;

	public NodeConnection(UUID nodeId) {
		this.nodeId = nodeId;
	}

	public UUID getNodeId() {
		return nodeId;
	}

	public void addNodeConnectionListener(NodeConnectionListener listener) {
		listeners.add(listener);
	}

	public void connect(Gateway newGateway) {
		moveTo(newGateway);
		for (NodeConnectionListener listener : listeners) {
			listener.connected(this);
		}
	}

	/**
	 * Moves the connection to another gateway, as a handover does.
	 */
	public void handover(Gateway newGateway, boolean mandatory) {
		moveTo(newGateway);
		for (NodeConnectionListener listener : listeners) {
			listener.reconnected(this, null, true, mandatory);
		}
	}

	private synchronized void moveTo(Gateway newGateway) {
		if (gateway != null) gateway.release(this);
		gateway = newGateway;
		newGateway.accept(this);
	}

	public void sendMessage(Message message) throws IOException {
		Gateway current = gateway;
		if (current == null) throw new IOException("No gateway joined");
		current.receiveMessage(this, message);
	}

	/**
	 * A message from the gateway for this node.
	 */
	public void deliver(Message message) {
		for (NodeConnectionListener listener : listeners) {
			listener.newMessageReceived(this, message);
		}
	}
}
