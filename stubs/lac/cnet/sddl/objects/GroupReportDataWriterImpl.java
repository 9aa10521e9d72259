package lac.cnet.sddl.objects;

import DDS.DataWriter;

/**
 * Stand-in for the generated OpenSplice typed writer of GroupReport.
 */
public class GroupReportDataWriterImpl extends DataWriter {

	public GroupReportDataWriterImpl(GroupReportTypeSupport typeSupport) {
	}

	public long register_instance(GroupReport instance_data) {
		return registerInstance(instance_data);
	}

	public int write(GroupReport instance_data, long handle) {
		// Ignores handle, which in OpenSplice names the written instance.
		return writeSample(instance_data);
	}
}
