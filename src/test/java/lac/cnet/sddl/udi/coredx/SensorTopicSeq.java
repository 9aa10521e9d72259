/*
 * A sequence of SensorTopic samples kept in a plain public array.
 */
package lac.cnet.sddl.udi.coredx;

public class SensorTopicSeq {

	public SensorTopic[] value;
}
