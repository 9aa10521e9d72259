/*
 * Runs the adaptation flow end to end, with an AdaptionManager server, an in-process Gateway, and
 * ClientManager nodes connected to that gateway. Group reports place nodes in groups, and
 * sendActionPlan sends an ActionList to every node of a group as a PrivateMessage. The responses
 * are then polled by adaptation id until each node has answered. The tests also cover storing
 * component jars in the global repository and letting nodes fetch them through the gateway.
 */
package manager;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientManager;
import client.ComponentJars;
import client.ComponentJars.Counter;
import client.ComponentJars.CounterWrapper;

import data.ActionList;
import data.AdaptationAction;
import data.AdaptationResponseWrapper;
import data.CommandMessage;
import data.CommandMessage.CommandCode;
import data.MessageCode;
import data.PersistedComponent;

import gateway.Gateway;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.sddl.serialization.Serialization;
import lac.cnet.sddl.objects.GroupReport;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.SddlLayer;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import repository.DataBaseHelper;

class AdaptionManagerTest {

	@TempDir
	Path dir;

	AdaptionManager server;
	Gateway gateway;
	final List<SddlLayer> layers = new ArrayList<SddlLayer>();

	@BeforeEach
	void start() {
		gateway = new Gateway();
		server = new AdaptionManager();
		layers.add(server.dds);
		server.globalRepository.repository.removeAllComponents();
		new DataBaseHelper("localRepository.db").removeAllComponents();
	}

	@AfterEach
	void stop() {
		gateway.close();
		layers.forEach(SddlLayer::close);
	}

	/**
	 * The ClientManager is built first and connected to the gateway afterwards. The name is mapped
	 * to CounterWrapper, so created instances come back as CounterWrapper.
	 */
	ClientManager node(UUID id, String name) {
		NodeConnection connection = new NodeConnection(id);
		ClientManager node = new ClientManager(Map.of(name, CounterWrapper.class), connection, id);
		connection.connect(gateway);
		return node;
	}

	@Test
	void startsOnDomainZeroWithItsTopics() throws Exception {
		SddlLayer peer = UniversalDDSLayerFactory.getInstance();
		layers.add(peer);
		peer.createParticipant(0L);
		peer.createPublisher();
		peer.createSubscriber();
		peer.createDataWriter(peer.createTopic(GroupReport.class, "GroupReport"));
		peer.createDataWriter(peer.createTopic(AdaptationResponseWrapper.class, "AdaptationResponseWrapper"));
		BlockingQueue<Object> privateMessages = new LinkedBlockingQueue<Object>();
		peer.createDataReader(peer.createTopic(PrivateMessage.class, "PrivateMessage"), privateMessages::add);

		UUID node = UUID.randomUUID(), nodeGateway = UUID.randomUUID();
		peer.writeTopic("GroupReport", new GroupReport(node, nodeGateway, new int[] { 3 }));
		ActionList plan = new ActionList(31, false, List.of());
		long deadline = System.currentTimeMillis() + 5000;
		// The group report arrives asynchronously, and sendActionPlan returns how many nodes it
		// reached. So the plan is resent every 20 ms until it reaches a node or five seconds pass.
		while (server.getGlobalAdaptionService().sendActionPlan(3, plan) == 0 && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		PrivateMessage sent = (PrivateMessage) privateMessages.poll(5, TimeUnit.SECONDS);
		// The private message addresses the reported node and gateway and uses the adaptation id,
		// 31, as its message id. Its payload deserializes back to the ActionList.
		assertEquals(List.of(node, nodeGateway, 31), List.of(sent.getNodeId(), sent.getGatewayId(), sent.getMessageId()));
		assertEquals(31, ((ActionList) Serialization.fromProtocolMessage(sent.getMessage()).getContentObject()).adaptationId);

		// A response with code byte 0 and a null message is expected to be recorded as
		// AdaptationOk for that node.
		peer.writeTopic("AdaptationResponseWrapper", new AdaptationResponseWrapper(31, node, nodeGateway, (byte) 0, null));
		assertEquals(Map.of(node, MessageCode.AdaptationOk), responses(31, 1));
	}

	@Test
	void addsComponentsWithTheirJarBytes() throws Exception {
		Path jar = ComponentJars.counter(dir, "add", "test.AddV1", "1");
		// Three forms are accepted: a jar path whose manifest is read, an explicit name and class
		// with a jar path, and a ready PersistedComponent. Jars lacking Component-Name or
		// Component-Class are rejected with false, so exactly three rows are stored.
		assertTrue(server.addPersistedComponent(jar.toString()));
		assertTrue(server.addPersistedComponent("add", "test.AddV2", jar.toString()));
		assertTrue(server.addPersistedComponent(new PersistedComponent("add", "test.AddV3", "v3.jar", new byte[] { 3 })));
		assertFalse(server.addPersistedComponent(ComponentJars.counter(dir, "add", "test.AddV4", "4", "Component-Name").toString()));
		assertFalse(server.addPersistedComponent(ComponentJars.counter(dir, "add", "test.AddV5", "5", "Component-Class").toString()));

		byte[] bytes = Files.readAllBytes(jar);
		List<PersistedComponent> stored = server.globalRepository.repository.getComponentByComponentName("add");
		assertEquals(3, stored.size());
		// Both path-based adds store the whole jar file's bytes. AddV2 reuses AddV1's jar.
		assertArrayEquals(bytes, server.globalRepository.repository.getComponentByComponentClass("test.AddV1").jarBytes);
		assertArrayEquals(bytes, server.globalRepository.repository.getComponentByComponentClass("test.AddV2").jarBytes);
	}

	@Test
	void nodeFetchesMissingComponentsFromTheGlobalRepository() throws Throwable {
		server.addPersistedComponent(ComponentJars.counter(dir, "fetch", "test.FetchV1", "1").toString());
		server.addPersistedComponent(ComponentJars.counter(dir, "fetchByClass", "test.FetchByClassV1", "1").toString());
		ClientManager node = node(UUID.randomUUID(), "fetch");

		// The node has no local jar, so the component must come from the server's global
		// repository through the gateway.
		assertTrue(node.loadJarByComponentName("fetch", true));
		assertEquals("1", node.<Counter, Integer, Integer> createComponentInstance("fetch").getVersion());
		assertTrue(node.loadJarByComponentClassName("test.FetchByClassV1", true));
		assertEquals("test.FetchByClassV1", node.getAdaptationManager().getClassLoaderManager().getClass("fetchByClass").getName());

		// Both lookups of missing components together must fail within ten seconds, so an
		// unanswered fetch cannot wait forever.
		long start = System.nanoTime();
		assertFalse(node.loadJarByComponentName("fetchMissing", true));
		assertFalse(node.loadJarByComponentClassName("test.FetchMissing", true));
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(10));
	}

	@Test
	void componentQueryCarryingAnotherTypeIsDropped() throws Exception {
		// The payload is a serialized ArrayList rather than a query object. The server must drop
		// it without throwing.
		byte[] notAQuery = Serialization.toJavaByteStream(new ArrayList<String>(List.of("componentName", "fetch")));
		AdaptationResponseWrapper query = new AdaptationResponseWrapper(0, UUID.randomUUID(), gateway.getId(), (byte) MessageCode.ComponentQuery.ordinal(), notAQuery);
		assertDoesNotThrow(() -> server.globalRepository.receivePersistedComponentQuery(query));
	}

	@Test
	void actionPlansReachEachNodeOfTheGroupAndTheirAnswersAreKept() throws Throwable {
		Path v1 = ComponentJars.counter(dir, "plan", "test.PlanV1", "1");
		Path v2 = ComponentJars.counter(dir, "plan", "test.PlanV2", "2");
		Path v3 = ComponentJars.counter(dir, "plan", "test.PlanV3", "3");
		GlobalAdaptionService service = server.getGlobalAdaptionService();
		List<Counter> counters = new ArrayList<Counter>();
		for (int i = 0; i < 2; i++) {
			UUID id = UUID.randomUUID();
			ClientManager node = node(id, "plan");
			node.loadNewJar(v1.toString(), true);
			Counter counter = node.createComponentInstance("plan");
			// Each node's instance starts on V1 with state 4. Each node reports group 1 and then
			// group 9, and the later report is expected to replace the earlier one, so the plan
			// for group 1 reaches no node.
			counter.initialize(4);
			counters.add(counter);
			service.receiveGroupReport(new GroupReport(id, gateway.getId(), new int[] { 1 }));
			service.receiveGroupReport(new GroupReport(id, gateway.getId(), new int[] { 9 }));
		}
		assertEquals(0, service.sendActionPlan(1, new ActionList(40, false, List.of())));

		// Plan 41 is not transactional, so both counters move to version 2 at once and keep their
		// state of 4.
		assertEquals(List.of(MessageCode.AdaptationOk), send(41, false, command(CommandCode.InsertComponent, v2), command(CommandCode.EnableComponent, v2),
				command(CommandCode.UpdateComponentInstances, null)));
		assertEquals(List.of("2", 4), List.of(counters.get(0).getVersion(), counters.get(1).getState()));

		// Plan 42 is transactional, so the counters stay on version 2 until plan 43 commits. Plan
		// 43 then disables V3 and removes V1, yet the committed instances stay on version 3 with
		// their state of 4.
		assertEquals(List.of(MessageCode.AdaptationOk), send(42, true, command(CommandCode.InsertComponent, v3), command(CommandCode.EnableComponent, v3),
				command(CommandCode.UpdateComponentInstances, null)));
		assertEquals("2", counters.get(1).getVersion());
		assertEquals(List.of(MessageCode.AdaptationOk), send(43, false, command(CommandCode.CommitUpdateComponentInstances, null),
				command(CommandCode.DisableComponent, v3), command(CommandCode.RemoveComponent, v1)));
		assertEquals(List.of("3", 4), List.of(counters.get(1).getVersion(), counters.get(0).getState()));

		// With V3 disabled and V1 removed, disabling V2 leaves no enabled version of "plan", and
		// both nodes answer AdaptionFailure.
		assertEquals(List.of(MessageCode.AdaptionFailure), send(44, false, command(CommandCode.DisableComponent, v2),
				command(CommandCode.UpdateComponentInstances, null)));
	}

	CommandMessage command(CommandCode code, Path jar) throws Exception {
		// Commands without a jar carry only the code and the component name. Commands with a jar
		// carry the class name from its manifest, the path and the jar bytes, so a node can
		// install it from the message alone.
		if (jar == null) return new CommandMessage(code, "plan", null, null, null);
		String componentClass = utils.Utils.getManifest(jar.toFile()).getValue("Component-Class");
		return new CommandMessage(code, "plan", componentClass, jar.toString(), Files.readAllBytes(jar));
	}

	/** Sends a plan to group 9 and returns the distinct codes of its two nodes' answers. */
	List<MessageCode> send(int adaptationId, boolean transactional, AdaptationAction... actions) throws InterruptedException {
		// The plan must reach exactly the two nodes of group 9. Collapsing their answers with
		// distinct means a one-element list shows that both nodes agreed.
		assertEquals(2, server.getGlobalAdaptionService().sendActionPlan(9, new ActionList(adaptationId, transactional, List.of(actions))));
		return responses(adaptationId, 2).values().stream().distinct().toList();
	}

	Map<UUID, MessageCode> responses(int adaptationId, int nodes) throws InterruptedException {
		// Polls every 20 ms until the number of responses for the id reaches the count of nodes,
		// for at most five seconds. Whatever has arrived by then is returned, so a missing answer
		// shows up in the caller's assertion.
		long deadline = System.currentTimeMillis() + 5000;
		while (server.getGlobalAdaptionService().getResponses(adaptationId).size() < nodes && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		return server.getGlobalAdaptionService().getResponses(adaptationId);
	}
}
