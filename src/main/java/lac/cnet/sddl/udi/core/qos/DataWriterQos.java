/*
 * Copies this profile's durability and history depth into a DDS writer QoS, changing only those
 * two policies.
 */
package lac.cnet.sddl.udi.core.qos;

public class DataWriterQos extends EntityQos {

	public void fillEntityQos(DDS.DataWriterQos dataWriterQos) {
		fillPolicies(dataWriterQos.durability, dataWriterQos.history);
	}
}
