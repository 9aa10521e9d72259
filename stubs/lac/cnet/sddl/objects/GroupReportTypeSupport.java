package lac.cnet.sddl.objects;

import DDS.TypeSupportOperations;

import org.opensplice.dds.dcps.FooTypeSupportImpl;
import org.opensplice.dds.dcps.TypeSupportImpl;

/**
 * Stand-in for the generated OpenSplice type support of GroupReport, keyed by nodeId.
 */
public class GroupReportTypeSupport extends TypeSupportImpl implements TypeSupportOperations {

	public GroupReportTypeSupport() {
		super("lac/cnet/sddl/objects/GroupReportDataReaderImpl", "null", "lac/cnet/sddl/objects/GroupReportDataWriterImpl",
				"(Llac/cnet/sddl/objects/GroupReportTypeSupport;)V", "null", "null");
		FooTypeSupportImpl.Alloc(this, "lac::cnet::sddl::objects::GroupReport", "nodeId", "");
	}
}
