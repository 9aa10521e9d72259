/*
 * Checks the RTI path in one process. An RTI AdaptationResponseTopic is written through
 * RTIWriterField to two readers of the same topic name. The listener built with true is expected
 * to hand over an AdaptationResponseWrapper, and the one built with false hands over a copy of the
 * raw topic. TopicMapper is registered before any reader or writer is built.
 */
package lac.cnet.sddl.udi.rti;

import static org.junit.jupiter.api.Assertions.*;

import data.AdaptationResponseWrapper;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory.SupportedDDSVendors;
import lac.cnet.sddl.udi.rti.listener.RTIDataReaderListener;

import manager.TopicMapper;

import org.junit.jupiter.api.Test;

import topics.rti.AdaptationResponseTopic;
import topics.rti.AdaptationResponseTopicDataReader;
import topics.rti.AdaptationResponseTopicDataWriter;

class RTITest {

	/**
	 * The cast means a listener that delivers anything other than an AdaptationResponseWrapper
	 * fails with a ClassCastException.
	 */
	static void assertSameFields(AdaptationResponseWrapper expected, Object actual) {
		AdaptationResponseWrapper wrapper = (AdaptationResponseWrapper) actual;
		assertEquals(expected.getAdaptationId(), wrapper.getAdaptationId());
		assertEquals(expected.getNodeId(), wrapper.getNodeId());
		assertEquals(expected.getGatewayId(), wrapper.getGatewayId());
		assertEquals(expected.getMessageCode(), wrapper.getMessageCode());
		assertArrayEquals(expected.getMessage(), wrapper.getMessage());
	}

	@Test
	void writesTheWrapperTopicAndHandsListenersTheWrapperOrACopy() throws Exception {
		UniversalDDSLayerFactory.addCustomTopicMapper(new TopicMapper());
		BlockingQueue<Object> wrapped = new LinkedBlockingQueue<Object>(), copies = new LinkedBlockingQueue<Object>();
		// The status mask ~0 has every bit set.
		new AdaptationResponseTopicDataReader("RTITest").set_listener(new RTIDataReaderListener<Object>(wrapped::add, true), ~0);
		new AdaptationResponseTopicDataReader("RTITest").set_listener(new RTIDataReaderListener<Object>(copies::add, false), ~0);
		AdaptationResponseWrapper wrapper = new AdaptationResponseWrapper(3, UUID.randomUUID(), UUID.randomUUID(), (byte) 1, new byte[] {4, 5});
		AdaptationResponseTopic topic = (AdaptationResponseTopic) wrapper.getSpecificDdsTopic(SupportedDDSVendors.RTI);

		assertTrue(new RTIWriterField(new AdaptationResponseTopicDataWriter("RTITest")).writeTopic(topic));
		assertSameFields(wrapper, wrapped.poll(5, TimeUnit.SECONDS));
		AdaptationResponseTopic copy = (AdaptationResponseTopic) copies.poll(5, TimeUnit.SECONDS);
		// The copy is a separate object with its own message array, yet its fields still convert
		// back to the same wrapper values.
		assertNotSame(topic, copy);
		assertNotSame(topic.message, copy.message);
		assertSameFields(wrapper, new AdaptationResponseWrapper(copy));
	}
}
