/*
 * Checks the node side of the connection against gateways that record whatever their nodes send
 * them. It covers which plans a node answers, what a handover sends, whether sendMessage reports a
 * send, and how SendMessageTask behaves. Every gateway built here is closed after each test.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import data.ActionList;
import data.AdaptationResponse;

import gateway.Gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.message.Message;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientLibConnectionTest {

	/**
	 * Collects every gateway a test creates, so close() can close all of them.
	 */
	final List<Gateway> gateways = new ArrayList<Gateway>();

	/** A gateway that keeps what its nodes send it. */
	Gateway gateway(BlockingQueue<Message> received) {
		// Overriding receiveMessage turns the gateway into a recorder of everything its nodes
		// send.
		Gateway gateway = new Gateway() {
			@Override
			public void receiveMessage(NodeConnection connection, Message message) {
				received.add(message);
			}
		};
		gateways.add(gateway);
		return gateway;
	}

	@AfterEach
	void close() {
		gateways.forEach(Gateway::close);
	}

	@Test
	void passesOnlyTaggedMessagesAndSendsMockMessageAfterMandatoryHandover() {
		BlockingQueue<Message> first = new LinkedBlockingQueue<Message>(), second = new LinkedBlockingQueue<Message>();
		UUID id = UUID.randomUUID();
		NodeConnection connection = new NodeConnection(id);
		// The manager is built but not kept; building it on the connection is enough for plans to
		// be answered.
		new ClientManager(Map.of(), connection, id);
		connection.connect(gateway(first));

		ApplicationMessage plan = new ApplicationMessage();
		plan.setContentObject(new ActionList(5, false, List.of()));
		connection.deliver(plan);
		// A plan without tags gets no answer at all.
		assertNull(first.poll());
		// Once it carries the "@" tag, which is the tag GlobalAdaptionService puts on its plans,
		// the same plan is answered.
		plan.setTagList(List.of("@"));
		connection.deliver(plan);
		// The answer carries the plan's adaptation id of 5.
		assertEquals(5, ((AdaptationResponse) first.poll().getContentObject()).adaptationId);

		// A handover that is not mandatory makes the node send nothing to the new gateway.
		connection.handover(gateway(second), false);
		assertNull(second.poll());
		// gateways.get(1) is the second gateway, so this is a mandatory handover to the same
		// gateway. It makes the node send a message whose sender id is new UUID(1, 2).
		connection.handover(gateways.get(1), true);
		assertEquals(new UUID(1, 2), second.poll().getSenderID());
		// After the handovers, nothing more reaches the first gateway.
		assertNull(first.poll());
	}

	@Test
	void sendMessageAnswersWhetherTheMessageWasSent() {
		NodeConnection connection = new NodeConnection(UUID.randomUUID());
		ClientLibConnection clientConnection = new ClientLibConnection(connection, null);
		// While the connection is not yet connected, sendMessage returns false.
		assertFalse(clientConnection.sendMessage(new ApplicationMessage()));
		connection.connect(gateway(new LinkedBlockingQueue<Message>()));
		assertTrue(clientConnection.sendMessage(new ApplicationMessage()));
	}

	@Test
	void sendMessageTaskSendsOnAnotherThreadAndPrintsIOException() throws InterruptedException {
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		NodeConnection connection = new NodeConnection(UUID.randomUUID());
		connection.connect(gateway(received));
		ApplicationMessage message = new ApplicationMessage();
		Thread thread = new Thread(new SendMessageTask(message, connection));
		thread.start();
		// join waits until the task has run, so the message is already queued when it is polled.
		thread.join();
		assertSame(message, received.poll());

		// Sending on a connection that was never connected must not throw out of run().
		assertDoesNotThrow(new SendMessageTask(message, new NodeConnection(UUID.randomUUID()))::run);
	}
}
