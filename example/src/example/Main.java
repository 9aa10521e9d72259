/*
 * Runs a server-side adaptation manager and a node in one process, linked through one gateway. The
 * node loads version 1 of Counter from the repository the manager was given, counts with it, and
 * is reported into GROUP over DDS. The server then sends one plan that inserts, enables and
 * installs version 2, and a second plan naming an unknown component. Each plan is retried until at
 * least one node receives it, and then polled until an answer comes back.
 */
package example;

import client.ClientManager;

import component.AbstractComponentWrapper;
import component.IComponent;

import data.ActionList;
import data.AdaptationAction;
import data.CommandMessage;
import data.CommandMessage.CommandCode;
import data.MessageCode;

import gateway.Gateway;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lac.cnclib.net.NodeConnection;
import lac.cnet.sddl.objects.GroupReport;
import lac.cnet.sddl.udi.core.SddlLayer;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

import manager.AdaptionManager;
import manager.GlobalAdaptionService;

import utils.Utils;

/**
 * Plays the server's and the node's applications: the node fetches version 1 of the counter from
 * the global repository, and an action plan brings it version 2. Arguments: the two jars.
 */
public class Main {

	/**
	 * The group the node is reported in, and the group both plans are addressed to; the two must
	 * match or send() never gets past its first loop.
	 */
	private static final int GROUP = 1;

	/**
	 * args[0] is the version 1 jar and args[1] the version 2 jar; fewer than two arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws Throwable {
		String versionOneJar = args[0];
		String versionTwoJar = args[1];

		Gateway gateway = new Gateway();
		AdaptionManager server = new AdaptionManager();
		// Only version 1 is registered with the server up front; version 2 reaches the node later,
		// inside the first plan.
		server.addPersistedComponent(versionOneJar);

		UUID nodeId = UUID.randomUUID();
		NodeConnection connection = new NodeConnection(nodeId);
		// Maps a component name to the wrapper class used for its instances, so instances of
		// "Counter" are handed out as CounterWrapper.
		Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>> wrappers = new HashMap<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>>();
		wrappers.put("Counter", CounterWrapper.class);
		ClientManager node = new ClientManager(wrappers, connection, nodeId);
		// Connects only after the ClientManager has been built on this connection, so the manager
		// is in place before anything arrives from the gateway.
		connection.connect(gateway);

		// Prints whatever loadJarByComponentName returns for "Counter".
		System.out.println("node fetched Counter from the global repository: " + node.loadJarByComponentName("Counter", true));
		Counter counter = node.createComponentInstance("Counter");
		// Starting at 0 with version 1, the two calls below return 1 and 2, so the print that
		// follows shows version 1 and count 3.
		counter.initialize(0);
		counter.count();
		counter.count();
		System.out.println("counter runs version " + counter.getVersion() + ", count " + counter.count());

		// The service that assigns nodes to groups reports the node in GROUP.
		SddlLayer groupService = UniversalDDSLayerFactory.getInstance();
		// Participant, then publisher, then topic, then writer: each step needs the one before it.
		groupService.createParticipant(0L);
		groupService.createPublisher();
		groupService.createDataWriter(groupService.createTopic(GroupReport.class, GroupReport.class.getSimpleName()));
		// The report pairs the node id with the id of the gateway that reaches it, which is the
		// pair GlobalAdaptionService stores for the group.
		groupService.writeTopic(GroupReport.class.getSimpleName(), new GroupReport(nodeId, gateway.getId(), new int[] { GROUP }));

		// The version 2 class is named by the jar's Component-Class manifest attribute; a jar
		// without one yields null here.
		String versionTwoClass = Utils.getManifest(new File(versionTwoJar)).getValue("Component-Class");
		GlobalAdaptionService adaptionService = server.getGlobalAdaptionService();
		// Plan 1 runs in this order: insert the version 2 jar, including its bytes; enable that
		// class; then update the live Counter instances.
		send(adaptionService, new ActionList(1, false, Arrays.<AdaptationAction> asList(
				new CommandMessage(CommandCode.InsertComponent, "Counter", versionTwoClass, versionTwoJar, Utils.getBytesFromFile(versionTwoJar)),
				new CommandMessage(CommandCode.EnableComponent, "Counter", versionTwoClass, null, null),
				new CommandMessage(CommandCode.UpdateComponentInstances, "Counter", null, null, null))));
		// Reads through the same counter reference as before plan 1, so any change of version must
		// show through the object the node already handed out.
		System.out.println("counter runs version " + counter.getVersion() + ", count " + counter.count());

		// Plan 2 has its own id, so its answers are stored apart from those of plan 1.
		send(adaptionService, new ActionList(2, false, Arrays.<AdaptationAction> asList(
				new CommandMessage(CommandCode.EnableComponent, "Unknown", null, null, null))));

		groupService.close();
		gateway.close();
	}

	/**
	 * Blocks until the plan reaches at least one node of GROUP and at least one answer for its id
	 * has arrived. Neither loop has an upper bound, so send() waits for as long as no node is in
	 * the group or no node answers.
	 */
	private static void send(GlobalAdaptionService adaptionService, ActionList plan) throws InterruptedException {
		// Retried until the group report has arrived and the plan reached the node.
		while (adaptionService.sendActionPlan(GROUP, plan) == 0) {
			Thread.sleep(100);
		}
		Map<UUID, MessageCode> responses;
		// getResponses returns a copy, and the copy is empty while no node has answered yet.
		while ((responses = adaptionService.getResponses(plan.adaptationId)).isEmpty()) {
			Thread.sleep(100);
		}
		System.out.println("plan " + plan.adaptationId + " answered: " + responses.values());
	}
}
