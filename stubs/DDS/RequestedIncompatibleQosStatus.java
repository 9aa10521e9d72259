package DDS;

/**
 * Stand-in for the OpenSplice Java API's RequestedIncompatibleQosStatus (no member is used).
 */
public class RequestedIncompatibleQosStatus {
}
