package DDS;

/**
 * Stand-in for the OpenSplice Java API's RETCODE_OK: the return code of a call that succeeded.
 */
public final class RETCODE_OK {

	public static final int value = 0;
}
