package DDS;

/**
 * Stand-in for the OpenSplice Java API's RequestedDeadlineMissedStatus (no member is used).
 */
public class RequestedDeadlineMissedStatus {
}
