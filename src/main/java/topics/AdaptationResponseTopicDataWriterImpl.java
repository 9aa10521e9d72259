/*
 * The typed writer for adaptation response samples. write passes only the sample on, ignoring the
 * instance handle, and register_instance hands the sample to registerInstance.
 */
package topics;

import DDS.DataWriter;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. The typed
 * writer.
 */
public class AdaptationResponseTopicDataWriterImpl extends DataWriter {

	public AdaptationResponseTopicDataWriterImpl(AdaptationResponseTopicTypeSupport typeSupport) {
	}

	public long register_instance(AdaptationResponseTopic instance_data) {
		return registerInstance(instance_data);
	}

	public int write(AdaptationResponseTopic instance_data, long handle) {
		return writeSample(instance_data);
	}
}
