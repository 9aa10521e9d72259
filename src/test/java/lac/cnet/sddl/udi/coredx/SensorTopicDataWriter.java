/*
 * Provides typed register_instance and write methods for SensorTopic, each forwarding to the base
 * DataWriter's untyped call. write does not pass on the handle.
 */
package lac.cnet.sddl.udi.coredx;

import com.toc.coredx.DDS.DataWriter;
import com.toc.coredx.DDS.InstanceHandle_t;
import com.toc.coredx.DDS.ReturnCode_t;

public class SensorTopicDataWriter extends DataWriter {

	public SensorTopicDataWriter(String topicName) {
		super(topicName);
	}

	public InstanceHandle_t register_instance(SensorTopic instance_data) {
		return register_instance_untyped(instance_data);
	}

	public ReturnCode_t write(SensorTopic instance_data, InstanceHandle_t handle) {
		return write_untyped(instance_data);
	}
}
