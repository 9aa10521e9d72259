package DDS;

/**
 * Stand-in for the OpenSplice Java API's SampleLostStatus (no member is used).
 */
public class SampleLostStatus {
}
