package lac.cnclib.net;

import java.net.SocketAddress;
import java.util.List;

import lac.cnclib.sddl.message.Message;

/**
 * Stand-in for the node messaging library's connection callbacks.
 */
public interface NodeConnectionListener {

	public void connected(NodeConnection remoteCon);

	public void reconnected(NodeConnection remoteCon, SocketAddress endPoint, boolean wasHandover, boolean wasMandatory);

	public void disconnected(NodeConnection remoteCon);

	public void newMessageReceived(NodeConnection remoteCon, Message message);

	public void unsentMessages(NodeConnection remoteCon, List<Message> unsentMessages);

	public void internalException(NodeConnection remoteCon, Exception e);
}
