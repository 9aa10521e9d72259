/*
 * Checks that AdaptationResponseWrapper converts into the OpenSplice and RTI topic classes and
 * back without losing any field. It also checks which topic type name is reported for each vendor,
 * and what null IDs and a null message turn into.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory.SupportedDDSVendors;

import org.junit.jupiter.api.Test;

class AdaptationResponseWrapperTest {

	/**
	 * The message is compared by content, so a copied byte array still matches.
	 */
	static void assertSameFields(AdaptationResponseWrapper expected, AdaptationResponseWrapper actual) {
		assertEquals(expected.getAdaptationId(), actual.getAdaptationId());
		assertEquals(expected.getNodeId(), actual.getNodeId());
		assertEquals(expected.getGatewayId(), actual.getGatewayId());
		assertEquals(expected.getMessageCode(), actual.getMessageCode());
		assertArrayEquals(expected.getMessage(), actual.getMessage());
	}

	@Test
	void carriesEveryFieldToEachVendorsTopicAndBack() {
		// The constructor arguments are adaptation id 9, node id, gateway id, message code 2 and
		// the message bytes {3, 4}.
		AdaptationResponseWrapper wrapper = new AdaptationResponseWrapper(9, UUID.randomUUID(), UUID.randomUUID(), (byte) 2, new byte[] {3, 4});
		assertSameFields(wrapper, new AdaptationResponseWrapper((topics.AdaptationResponseTopic) wrapper.getSpecificDdsTopic(SupportedDDSVendors.OpenSplice)));
		assertSameFields(wrapper, new AdaptationResponseWrapper((topics.rti.AdaptationResponseTopic) wrapper.getSpecificDdsTopic(SupportedDDSVendors.RTI)));
		assertEquals("topics.AdaptationResponseTopic", wrapper.getTopicTypeName(SupportedDDSVendors.OpenSplice));
		assertEquals("topics.rti.AdaptationResponseTopic", wrapper.getTopicTypeName(SupportedDDSVendors.RTI));
	}

	@Test
	void nullIdsAndMessageBecomeTheNilUuidAndAnEmptyArray() {
		// The wrapper is built with the no-argument constructor, and only its message code is set.
		// After one trip through the OpenSplice topic, the null IDs come back as new UUID(0, 0)
		// and the null message comes back as an empty array.
		AdaptationResponseWrapper wrapper = new AdaptationResponseWrapper();
		wrapper.setMessageCode(MessageCode.AdaptationOk);
		AdaptationResponseWrapper back = new AdaptationResponseWrapper((topics.AdaptationResponseTopic) wrapper.getSpecificDdsTopic(SupportedDDSVendors.OpenSplice));
		assertEquals(new UUID(0, 0), back.getNodeId());
		assertEquals(new UUID(0, 0), back.getGatewayId());
		assertArrayEquals(new byte[0], back.getMessage());
	}
}
