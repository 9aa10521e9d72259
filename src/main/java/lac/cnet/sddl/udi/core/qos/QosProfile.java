/*
 * Both fields start out null, so a profile can carry the reader QoS, the writer QoS, or both.
 */
package lac.cnet.sddl.udi.core.qos;

/**
 * The reader and writer QoS kept together in one JSON file.
 */
public class QosProfile {

	public DataReaderQos dataReaderQos;
	public DataWriterQos dataWriterQos;
}
