/*
 * Hands out a DDS layer and registers the mappers that turn raw topic samples into application
 * objects. getInstance ignores SupportedDDSVendors and builds a new OpenSpliceLayer on every call,
 * so a caller that wants one shared layer has to keep the instance itself.
 */
package lac.cnet.sddl.udi.core;

import lac.cnet.sddl.objects.ITopicMapper;
import lac.cnet.sddl.objects.Utils;

/**
 * Hands out the DDS layer. OpenSplice is the only vendor with a layer.
 */
public class UniversalDDSLayerFactory {

	public enum SupportedDDSVendors {
		OpenSplice,
		RTI,
		CoreDX;
	}

	public static SddlLayer getInstance() {
		return new OpenSpliceLayer();
	}

	public static void addCustomTopicMapper(ITopicMapper topicMapper) {
		// The registration is static, so it applies to every layer in the process.
		Utils.addTopicMapper(topicMapper);
	}
}
