/*
 * Provides OpenSplice type support for AdaptationResponseTopic samples. The constructor names the
 * reader, reader-view and writer implementation classes and allocates native type support from the
 * IDL type name, key list and meta descriptor. register_type then registers that type with a
 * DomainParticipant, and finalize releases the native allocation.
 */
package topics;

import DDS.DomainParticipant;
import DDS.DomainParticipantFactory;
import DDS.TypeSupportOperations;

import org.opensplice.dds.dcps.FooTypeSupportImpl;
import org.opensplice.dds.dcps.TypeSupportImpl;
import org.opensplice.dds.dcps.Utilities;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. Type support
 * is the mechanism for encoding and decoding the data samples of type 'T'
 * passed over the DDS exchange, needs to be supported on both - reader and the
 * writer applications.
 */

public class AdaptationResponseTopicTypeSupport extends TypeSupportImpl
		implements TypeSupportOperations {
	private static String idl_type_name = "topics::AdaptationResponseTopic";
	/**
	 * Samples are keyed by adaptationId, so each adaptation id identifies one instance.
	 */
	private static String idl_key_list = "adaptationId";
	private long copyCache;

	public AdaptationResponseTopicTypeSupport() {
		super("topics/AdaptationResponseTopicDataReaderImpl",
				"topics/AdaptationResponseTopicDataReaderViewImpl",
				"topics/AdaptationResponseTopicDataWriterImpl",
				"(Ltopics/AdaptationResponseTopicTypeSupport;)V", "null",
				"null");
		// A result of 0 means the allocation failed, and that value triggers the exception below.
		int success = 0;
		try {
			success = FooTypeSupportImpl.Alloc(this, idl_type_name,
					idl_key_list,
					AdaptationResponseTopicMetaHolder.metaDescriptor);
		} catch (UnsatisfiedLinkError ule) {
			// An UnsatisfiedLinkError triggers exactly one retry, and only when the factory
			// instance is non-null.
			DomainParticipantFactory f = DomainParticipantFactory.get_instance();
			// retry the allocation once the factory is available
			if (f != null) {
				success = FooTypeSupportImpl.Alloc(this, idl_type_name,
						idl_key_list,
						AdaptationResponseTopicMetaHolder.metaDescriptor);
			}
		}
		if (success == 0) {
			throw Utilities.createException(1,
					"Could not allocate AdaptationResponseTopicTypeSupport.");
		}
	} // end of constructor

	@Override
	protected void finalize() throws Throwable {
		try {
			FooTypeSupportImpl.Free(this);
		} catch (Throwable e) {
			// a failing Free is ignored; super.finalize is still called
		} finally {
			super.finalize();
		}
	}

	public long get_copyCache() {
		return copyCache;
	} // end of get_copyCache()

	/**
	 * Returns the native registration result unchanged.
	 */
	public int register_type(DomainParticipant participant, String type_name) {
		return FooTypeSupportImpl.registerType(this, participant, type_name);
	} // end of register_type()

	public String get_type_name() {
		return idl_type_name;
	}
}
