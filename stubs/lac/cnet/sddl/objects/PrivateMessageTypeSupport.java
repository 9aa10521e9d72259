package lac.cnet.sddl.objects;

import DDS.TypeSupportOperations;

import org.opensplice.dds.dcps.FooTypeSupportImpl;
import org.opensplice.dds.dcps.TypeSupportImpl;

/**
 * Stand-in for the generated OpenSplice type support of PrivateMessage, keyed by nodeId.
 */
public class PrivateMessageTypeSupport extends TypeSupportImpl implements TypeSupportOperations {

	public PrivateMessageTypeSupport() {
		super("lac/cnet/sddl/objects/PrivateMessageDataReaderImpl", "null", "lac/cnet/sddl/objects/PrivateMessageDataWriterImpl",
				"(Llac/cnet/sddl/objects/PrivateMessageTypeSupport;)V", "null", "null");
		FooTypeSupportImpl.Alloc(this, "lac::cnet::sddl::objects::PrivateMessage", "nodeId", "");
	}
}
