package DDS;

/**
 * Stand-in for the OpenSplice Java API's SampleInfo: whether a taken sample carries data.
 */
public class SampleInfo {

	public boolean valid_data;
}
