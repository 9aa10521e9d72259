package DDS;

/**
 * Stand-in for the OpenSplice Java API's RETCODE_NO_DATA: a take that found no sample.
 */
public final class RETCODE_NO_DATA {

	public static final int value = 11;
}
