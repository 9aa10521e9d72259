package DDS;

/**
 * Stand-in for the OpenSplice Java API's SampleInfoSeqHolder: the infos of the samples a take returns.
 */
public final class SampleInfoSeqHolder {

	public SampleInfo[] value;
}
