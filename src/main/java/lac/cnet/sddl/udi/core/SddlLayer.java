/*
 * A DDS layer kept free of any one vendor. A caller must create the participant first, then a
 * publisher or subscriber, then topics, and only then readers and writers on those topics. Topics
 * are passed around as opaque Object handles. Main follows exactly that order before it writes a
 * GroupReport.
 */
package lac.cnet.sddl.udi.core;

import java.io.IOException;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;
import lac.cnet.sddl.udi.core.qos.DataReaderQos;
import lac.cnet.sddl.udi.core.qos.DataWriterQos;
import lac.cnet.sddl.udi.core.qos.QosProfile;

/**
 * A vendor-neutral DDS layer: one participant with its publisher, subscriber, topics, readers and
 * writers. A QoS given as a String is the name of a JSON QoS profile file.
 */
public interface SddlLayer {

	/**
	 * Main passes 0L.
	 */
	public boolean createParticipant(long capsuleId);

	public void createPublisher();

	public void createSubscriber();

	/**
	 * Returns the handle that later createDataReader, createDataWriter and deleteTopic calls take
	 * as topicObject.
	 */
	public Object createTopic(Class<? extends ApplicationObject> user_data, String topicName);

	/**
	 * These three readers deliver each sample as an Object listener argument; the overloads taking
	 * the listener first deliver ApplicationObject instances instead.
	 */
	public boolean createDataReader(Object topicObject, UDIDataReaderListener<Object> dataReaderListener);

	public boolean createDataReader(Object topicObject, DataReaderQos dataReaderQoS, UDIDataReaderListener<Object> dataReaderListener);

	/**
	 * This overload reads the QoS from a named profile file, so it can throw IOException.
	 */
	public boolean createDataReader(Object topicObject, String dataReaderQoS, UDIDataReaderListener<Object> dataReaderListener) throws IOException;

	/**
	 * Putting the listener first in the argument list is what selects the ApplicationObject
	 * delivery.
	 */
	public boolean createDataReader(UDIDataReaderListener<ApplicationObject> dataReaderListener, Object topicObject);

	public boolean createDataReader(UDIDataReaderListener<ApplicationObject> dataReaderListener, Object topicObject, DataReaderQos dataReaderQoS);

	public boolean createDataReader(UDIDataReaderListener<ApplicationObject> dataReaderListener, Object topicObject, String dataReaderQoS) throws IOException;

	/**
	 * A topic must have a writer before writeTopic can send on it.
	 */
	public boolean createDataWriter(Object topicObject);

	public boolean createDataWriter(Object topicObject, DataWriterQos dataWriterQoS);

	public boolean createDataWriter(Object topicObject, String dataWriterQoS) throws IOException;

	/**
	 * Callers in this code pass the simple class name of the topic type as senderName, for example
	 * "GroupReport" or "PrivateMessage".
	 */
	public boolean writeTopic(String senderName, ApplicationObject topicObject);

	public boolean deleteParticipant();

	public boolean deletePublisher();

	public boolean deleteSubscriber();

	public boolean deleteTopic(Object topicObject);

	public boolean close();

	public String getBooleanRepresentation(boolean booleanValue);

	/**
	 * Saves a QoS profile in the JSON format that the String QoS overloads read.
	 */
	public boolean writeQosProfileToJsonFile(QosProfile qosProfile, String fileName) throws IOException;
}
