package lac.cnet.sddl.objects;

import DDS.DataWriter;

/**
 * Stand-in for the generated OpenSplice typed writer of PrivateMessage.
 */
public class PrivateMessageDataWriterImpl extends DataWriter {

	public PrivateMessageDataWriterImpl(PrivateMessageTypeSupport typeSupport) {
	}

	public long register_instance(PrivateMessage instance_data) {
		return registerInstance(instance_data);
	}

	public int write(PrivateMessage instance_data, long handle) {
		// Ignores handle, which in OpenSplice names the written instance.
		return writeSample(instance_data);
	}
}
