/*
 * Copies this profile's durability and history depth into a DDS reader QoS, changing only those
 * two policies.
 */
package lac.cnet.sddl.udi.core.qos;

public class DataReaderQos extends EntityQos {

	public void fillEntityQos(DDS.DataReaderQos dataReaderQos) {
		fillPolicies(dataReaderQos.durability, dataReaderQos.history);
	}
}
