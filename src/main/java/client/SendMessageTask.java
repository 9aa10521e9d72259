/*
 * Runnable that sends one ApplicationMessage over a NodeConnection on whatever thread runs it,
 * printing any IOException instead of rethrowing it.
 */
package client;

import java.io.IOException;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.sddl.message.ApplicationMessage;

public class SendMessageTask implements Runnable {

	private final ApplicationMessage message;
	protected final NodeConnection connection;

	public SendMessageTask(final ApplicationMessage message,
			final NodeConnection connection) {
		this.message = message;
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			connection.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
