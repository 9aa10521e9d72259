/*
 * Adapts a NodeConnection to IConnection: outgoing messages are tagged and sent, and incoming ones
 * carrying the same tag are handed to ClientManager. The instance registers itself as a listener
 * on the node connection when constructed. Only sending, reconnection and message receipt do
 * anything; the other interface methods are empty or return false or null.
 */
package client;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.net.NodeConnectionListener;
import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.message.Message;

public class ClientLibConnection implements IConnection, NodeConnectionListener {

	protected final ClientManager clientManager;
	protected NodeConnection connection;
	/**
	 * Shared by all instances; the first constructor call adds the single tag "@", and every
	 * outgoing message gets this same list.
	 */
	protected static final LinkedList<String> TAG_LIST = new LinkedList<String>();
	protected static final boolean IS_ANDROID_DEVICE = System.getProperty("java.runtime.name").startsWith("Android");
	/**
	 * Single worker thread, so Android sends run one at a time in order; null elsewhere and used
	 * only when IS_ANDROID_DEVICE is true.
	 */
	protected static final ExecutorService THREAD_POOL = IS_ANDROID_DEVICE? Executors.newFixedThreadPool(1):null;

	public ClientLibConnection(NodeConnection nodeConnection, ClientManager clientManager) {
		this.connection = nodeConnection;
		this.clientManager = clientManager;
		this.connection.addNodeConnectionListener(this);
		if (TAG_LIST.size() == 0) {
			TAG_LIST.add("@");
		}
	}

	@Override
	public boolean initialize(Object state) {
		return false;
	}

	@Override
	public boolean loadState(Object state) {
		return false;
	}

	@Override
	public Object getState() {
		return null;
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public boolean sendMessage(ApplicationMessage message) {
		message.setTagList(TAG_LIST);
		if(IS_ANDROID_DEVICE){
			THREAD_POOL.execute(new SendMessageTask(message, connection));
			return true;
		}else{
			try {
				connection.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	@Override
	public void connected(NodeConnection remoteCon) {

	}

	@Override
	public void reconnected(NodeConnection remoteCon, SocketAddress endPoint, boolean wasHandover, boolean wasMandatory) {
		// A mock message is sent only after a handover that was also mandatory.
		if (wasHandover && wasMandatory) {
			sendMockMessage();
		}		
	}

	@Override
	public void disconnected(NodeConnection remoteCon) {

	}

	@Override
	public void newMessageReceived(NodeConnection remoteCon, Message message) {
		// Messages without the "@" tag are dropped.
		if (message.getTagList().contains("@")) {
			clientManager.newMessageReceived(message);
		}
	}

	@Override
	public void unsentMessages(NodeConnection remoteCon, List<Message> unsentMessages) {

	}

	@Override
	public void internalException(NodeConnection remoteCon, Exception e) {

	}
	
	/**
	 * Sends an empty message with a fixed sender id directly through the node connection,
	 * bypassing the tag list and the Android thread pool.
	 */
	protected void sendMockMessage(){
		System.err.println("ClientLibConnection.sendMockMessage()");
		ApplicationMessage applicationMessage = new ApplicationMessage();
		applicationMessage.setSenderID(new UUID(1, 2));
		try {
			connection.sendMessage(applicationMessage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
