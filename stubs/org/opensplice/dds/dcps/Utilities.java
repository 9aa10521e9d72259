package org.opensplice.dds.dcps;

/**
 * Stand-in for the OpenSplice Java API's Utilities: the exception a failed call throws.
 */
public final class Utilities {

	public static RuntimeException createException(int errorCode, String message) {
		return new RuntimeException("DDS error " + errorCode + ": " + message);
	}
}
