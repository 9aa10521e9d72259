package DDS;

/**
 * Stand-in for the OpenSplice Java API's LivelinessChangedStatus (no member is used).
 */
public class LivelinessChangedStatus {
}
