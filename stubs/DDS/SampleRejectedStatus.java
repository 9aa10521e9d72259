package DDS;

/**
 * Stand-in for the OpenSplice Java API's SampleRejectedStatus (no member is used).
 */
public class SampleRejectedStatus {
}
