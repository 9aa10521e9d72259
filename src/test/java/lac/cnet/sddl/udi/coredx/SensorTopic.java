/*
 * A CoreDX sample type with a single int and a field-by-field copy.
 */
package lac.cnet.sddl.udi.coredx;

/**
 * A caller's CoreDX topic type, with the companions below.
 */
public class SensorTopic {

	public int reading;

	public void copy(SensorTopic from) {
		reading = from.reading;
	}
}
