package DDS;

/**
 * Stand-in for the OpenSplice Java API's RETCODE_PRECONDITION_NOT_MET: an entity that still holds others cannot be deleted.
 */
public final class RETCODE_PRECONDITION_NOT_MET {

	public static final int value = 4;
}
