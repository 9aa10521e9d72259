/*
 * The RTI typed writer for adaptation responses. write ignores the handle and sends the sample
 * through write_untyped, and register_instance hands the sample to register_instance_untyped.
 */
package topics.rti;

import com.rti.dds.infrastructure.InstanceHandle_t;
import com.rti.dds.publication.DataWriterImpl;

/**
 * Writes AdaptationResponseTopic samples.
 */
public class AdaptationResponseTopicDataWriter extends DataWriterImpl {

	public AdaptationResponseTopicDataWriter(String topicName) {
		super(topicName);
	}

	public InstanceHandle_t register_instance(AdaptationResponseTopic instance_data) {
		return register_instance_untyped(instance_data);
	}

	public void write(AdaptationResponseTopic instance_data, InstanceHandle_t handle) {
		write_untyped(instance_data);
	}
}
