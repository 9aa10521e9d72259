package org.opensplice.dds.dcps;

import DDS.DomainParticipant;

/**
 * Stand-in for the OpenSplice Java API's FooTypeSupportImpl: sets up a generated TypeSupport and
 * registers it with a participant. Nothing native is allocated, so Free has nothing to release.
 */
public final class FooTypeSupportImpl {

	/**
	 * Returns 1: the type is set up.
	 */
	public static int Alloc(TypeSupportImpl typeSupport, String typeName, String keyList, String metaDescriptor) {
		// metaDescriptor is ignored here; OpenSplice builds the type from it.
		typeSupport.typeName = typeName;
		typeSupport.keyList = keyList;
		return 1;
	}

	public static void Free(TypeSupportImpl typeSupport) {
	}

	public static int registerType(TypeSupportImpl typeSupport, DomainParticipant participant, String typeName) {
		return participant.registerType(typeSupport, typeName);
	}
}
