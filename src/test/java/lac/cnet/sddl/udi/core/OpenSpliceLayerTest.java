/*
 * Runs OpenSpliceLayer against live DDS domains. Each test builds layers, gives its readers
 * listeners that add samples to blocking queues, writes samples, and polls the queues with
 * timeouts. Every layer a test creates is added to layers, so closeLayers shuts it down even when
 * an assertion fails part-way. The tests cover delivery within and across domains,
 * content-filtered topics, QoS profiles read from JSON files, and the delete and close calls.
 */
package lac.cnet.sddl.udi.core;

import static org.junit.jupiter.api.Assertions.*;

import data.AdaptationResponseWrapper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.qos.DataReaderQos;
import lac.cnet.sddl.udi.core.qos.DataWriterQos;
import lac.cnet.sddl.udi.core.qos.DurabilityKind;
import lac.cnet.sddl.udi.core.qos.QosProfile;

import manager.TopicMapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import topics.AdaptationResponseTopic;

class OpenSpliceLayerTest {

	@TempDir
	Path dir;

	final List<OpenSpliceLayer> layers = new ArrayList<OpenSpliceLayer>();

	/**
	 * Participant creation must succeed. Creating both a publisher and a subscriber lets one layer
	 * write and read.
	 */
	OpenSpliceLayer layer(long domainId) {
		OpenSpliceLayer layer = new OpenSpliceLayer();
		layers.add(layer);
		assertTrue(layer.createParticipant(domainId));
		layer.createPublisher();
		layer.createSubscriber();
		return layer;
	}

	@AfterEach
	void closeLayers() {
		layers.forEach(OpenSpliceLayer::close);
	}

	static PrivateMessage message(int messageId, UUID gatewayId) {
		PrivateMessage message = new PrivateMessage();
		message.setMessageId(messageId);
		message.setGatewayId(gatewayId);
		return message;
	}

	/**
	 * Returns null after five seconds with no sample, so a lost sample fails the test instead of
	 * hanging it.
	 */
	static Object poll(BlockingQueue<?> queue) throws InterruptedException {
		return queue.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Absence can only be checked over a bounded wait, here 300 ms. A sample that arrives later
	 * than that goes unnoticed.
	 */
	static void assertNothing(BlockingQueue<?> queue) throws InterruptedException {
		assertNull(queue.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	void aWrittenObjectReachesTheReadersOfItsDomainWithAndWithoutTheWrapper() throws Exception {
		// TopicMapper is registered before getInstance, and the writer it returns is cast to
		// OpenSpliceLayer, so the test expects the factory to build that type here.
		UniversalDDSLayerFactory.addCustomTopicMapper(new TopicMapper());
		SddlLayer writer = UniversalDDSLayerFactory.getInstance();
		layers.add((OpenSpliceLayer) writer);
		assertTrue(writer.createParticipant(0L));
		writer.createPublisher();
		assertTrue(writer.createDataWriter(writer.createTopic(AdaptationResponseWrapper.class, "Responses")));
		OpenSpliceLayer reader = new OpenSpliceLayer();
		layers.add(reader);
		assertTrue(reader.createParticipant("0"));
		reader.createSubscriber();
		BlockingQueue<ApplicationObject> wrapped = new LinkedBlockingQueue<ApplicationObject>();
		BlockingQueue<Object> raw = new LinkedBlockingQueue<Object>(), elsewhere = new LinkedBlockingQueue<Object>();
		// The two overloads take the listener and the topic in opposite orders. The wrapped reader
		// is expected to deliver AdaptationResponseWrapper objects, and the reader whose topic is
		// named by the type string delivers the raw AdaptationResponseTopic.
		assertTrue(reader.createDataReader(wrapped::add, reader.createTopic(AdaptationResponseWrapper.class, "Responses")));
		assertTrue(reader.createDataReader(reader.createTopic("topics.AdaptationResponseTopic", "Responses"), raw::add));
		// This reader is on domain 1, so it must hear nothing written on domain 0.
		OpenSpliceLayer other = layer(1L);
		other.createDataReader(other.createTopic(AdaptationResponseWrapper.class, "Responses"), elsewhere::add);

		UUID nodeId = UUID.randomUUID();
		assertTrue(writer.writeTopic("Responses", new AdaptationResponseWrapper(7, nodeId, UUID.randomUUID(), (byte) 2, new byte[] {1})));
		AdaptationResponseWrapper wrapper = (AdaptationResponseWrapper) poll(wrapped);
		assertEquals(7, wrapper.getAdaptationId());
		assertEquals(nodeId, wrapper.getNodeId());
		// The raw topic stores the node UUID split into two longs, and this checks the most
		// significant half.
		assertEquals(nodeId.getMostSignificantBits(), ((AdaptationResponseTopic) poll(raw)).mostSignificantBitsNodeId);
		assertNothing(elsewhere);
		// Writing to a topic name that was never created returns false.
		assertFalse(writer.writeTopic("NoSuchTopic", wrapper));
	}

	@Test
	void aContentFilteredTopicDeliversOnlyMatchingSamplesAndTakesNoWriter() throws Exception {
		OpenSpliceLayer layer = layer(0L);
		Object topic = layer.createTopic(PrivateMessage.class, "Filtered");
		layer.createDataWriter(topic);
		UUID gatewayId = UUID.randomUUID();
		// The parameter "7" stands in for %0. Of the three writes below, (8, gatewayId) fails on
		// the id and (7, another gateway) fails on the gateway, so the first sample to arrive must
		// be (7, gatewayId).
		Object filtered = layer.createContentFilteredTopic("OnlySeven", topic, "messageId = %0 AND gatewayId = '" + gatewayId + "'", List.of("7"));
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		layer.createDataReader(filtered, received::add);

		layer.writeTopic("Filtered", message(8, gatewayId));
		layer.writeTopic("Filtered", message(7, UUID.randomUUID()));
		layer.writeTopic("Filtered", message(7, gatewayId));
		PrivateMessage message = (PrivateMessage) poll(received);
		assertEquals(7, message.getMessageId());
		assertEquals(gatewayId, message.getGatewayId());
		// A content-filtered topic can only be read, so creating a writer on it returns false.
		assertFalse(layer.createDataWriter(filtered));
	}

	@Test
	void qosProfilesRoundTripAndTransientLocalHandsLateReadersTheLastSamples() throws Exception {
		QosProfile profile = new QosProfile();
		profile.dataReaderQos = new DataReaderQos();
		profile.dataReaderQos.durabilityKind = DurabilityKind.TRANSIENT_LOCAL;
		profile.dataWriterQos = new DataWriterQos();
		profile.dataWriterQos.durabilityKind = DurabilityKind.TRANSIENT_LOCAL;
		// TRANSIENT_LOCAL durability with a history depth of 2 keeps the last two samples for
		// readers that join later.
		profile.dataWriterQos.historyDepth = 2;
		String kept = dir.resolve("kept.json").toString(), none = dir.resolve("none.json").toString();
		OpenSpliceLayer writer = layer(0L);
		assertTrue(writer.writeQosProfileToJsonFile(profile, kept));
		QosProfile read = OpenSpliceLayer.readQosProfileFromJsonFile(kept);
		assertEquals(DurabilityKind.TRANSIENT_LOCAL, read.dataReaderQos.durabilityKind);
		assertEquals(2, read.dataWriterQos.historyDepth);
		QosProfile defaults = new QosProfile();
		defaults.dataReaderQos = new DataReaderQos();
		defaults.dataWriterQos = new DataWriterQos();
		writer.writeQosProfileToJsonFile(defaults, none);

		assertTrue(writer.createDataWriter(writer.createTopic(PrivateMessage.class, "Kept"), kept));
		writer.createDataWriter(writer.createTopic(PrivateMessage.class, "NotKept"), none);
		// All three samples are written before any reader exists. The "Kept" writer keeps only
		// messages 2 and 3 for late readers, and the "NotKept" writer, built from the default
		// profile, keeps none.
		for (int i = 1; i <= 3; i++) {
			writer.writeTopic("Kept", message(i, null));
			writer.writeTopic("NotKept", message(i, null));
		}
		OpenSpliceLayer reader = layer(0L);
		BlockingQueue<Object> late = new LinkedBlockingQueue<Object>(), lateToNone = new LinkedBlockingQueue<Object>();
		assertTrue(reader.createDataReader(reader.createTopic(PrivateMessage.class, "Kept"), kept, late::add));
		reader.createDataReader(reader.createTopic(PrivateMessage.class, "NotKept"), none, lateToNone::add);
		assertEquals(2, ((PrivateMessage) poll(late)).getMessageId());
		assertEquals(3, ((PrivateMessage) poll(late)).getMessageId());
		assertNothing(late);
		assertNothing(lateToNone);
		// The profile file does not exist, so the call is expected to throw an IOException.
		assertThrows(IOException.class, () -> reader.createDataWriter(new Object(), dir.resolve("missing.json").toString()));
	}

	@Test
	void deletesAndCloseReturnAndAClosedLayerHearsNothingMore() throws Exception {
		OpenSpliceLayer writer = layer(0L);
		Object topic = writer.createTopic(PrivateMessage.class, "Closing");
		writer.createDataWriter(topic);
		OpenSpliceLayer reader = layer(0L);
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		reader.createDataReader(reader.createTopic(PrivateMessage.class, "Closing"), received::add);

		// Once the reader is closed, the writer's next write still succeeds, but the closed
		// reader's queue stays empty.
		assertTrue(reader.close());
		assertTrue(writer.writeTopic("Closing", message(1, null)));
		assertNothing(received);
		// After the topic and the publisher are deleted, writeTopic returns false. The subscriber
		// and the participant can still be deleted afterwards.
		assertTrue(writer.deleteTopic(topic));
		assertTrue(writer.deletePublisher());
		assertFalse(writer.writeTopic("Closing", message(2, null)));
		assertTrue(writer.deleteSubscriber());
		assertTrue(writer.deleteParticipant());
	}
}
