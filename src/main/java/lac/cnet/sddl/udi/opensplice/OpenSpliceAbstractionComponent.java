/*
 * Wraps one OpenSplice participant together with the single publisher and single subscriber
 * created on it. Calls depend on one another: the participant must exist before the publisher,
 * subscriber or topics, and the publisher or subscriber before its writers or readers; otherwise
 * the null field throws NullPointerException. createDataWriter records each writer under its
 * topic's name, and writeTopic later looks the writer up by that name. Deleting the participant or
 * the publisher drops those records first, so writes fail instead of reaching deleted writers.
 */
package lac.cnet.sddl.udi.opensplice;

import DDS.ContentFilteredTopic;
import DDS.DATA_AVAILABLE_STATUS;
import DDS.DataReader;
import DDS.DataReaderListener;
import DDS.DataWriter;
import DDS.DataWriterListener;
import DDS.DomainParticipant;
import DDS.DomainParticipantFactory;
import DDS.DomainParticipantQos;
import DDS.Publisher;
import DDS.PublisherListener;
import DDS.PublisherQos;
import DDS.RETCODE_OK;
import DDS.Subscriber;
import DDS.SubscriberListener;
import DDS.SubscriberQos;
import DDS.Topic;
import DDS.TopicDescription;
import DDS.TypeSupportOperations;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One OpenSplice participant with its publisher and subscriber. A topic's type is registered
 * through the generated <type class>TypeSupport; each topic has one writer, kept by topic name.
 */
public class OpenSpliceAbstractionComponent {

	/**
	 * Each create call replaces the reference stored here; the entity created earlier is not
	 * deleted.
	 */
	private DomainParticipant participant;
	private Publisher publisher;
	private Subscriber subscriber;
	/**
	 * Concurrent, because writes can look up a writer while another thread adds or clears writers.
	 */
	private final Map<String, OpenSpliceWriterField> writerFields = new ConcurrentHashMap<String, OpenSpliceWriterField>();

	public DomainParticipant createParticipant(long domainId) {
		// The long id is cast to int, so 0L becomes domain 0 but an id above Integer.MAX_VALUE
		// wraps around. The QoS is passed as null and the status mask as 0.
		participant = DomainParticipantFactory.get_instance().create_participant((int) domainId, null, 0);
		return participant;
	}

	public DomainParticipant createParticipant(String domainId) {
		// A domain id that is not a number throws NumberFormatException.
		return createParticipant(Long.parseLong(domainId));
	}

	/**
	 * OpenSplice takes no licence key: the participant is created as without one.
	 */
	public DomainParticipant createParticipant(long domainId, DomainParticipantQos qos, String licenceKey) {
		// The given QoS is dropped as well, so the participant is created with the same null QoS
		// as the one-argument form.
		return createParticipant(domainId);
	}

	public DomainParticipant createParticipant(String domainId, DomainParticipantQos qos, String licenceKey) {
		return createParticipant(domainId);
	}

	public Publisher createPublisher(PublisherQos qos, PublisherListener listener) {
		// With a status mask of 0, the listener is not signalled for any status.
		publisher = participant.create_publisher(qos, listener, 0);
		return publisher;
	}

	public Subscriber createSubscriber(SubscriberQos qos, SubscriberListener listener) {
		subscriber = participant.create_subscriber(qos, listener, 0);
		return subscriber;
	}

	/**
	 * Returns null when the type support cannot be made or registered.
	 */
	public Topic createTopic(String typeClassName, String topicName) {
		try {
			// "topics.AdaptationResponseTopic" becomes
			// "topics.AdaptationResponseTopicTypeSupport", which needs a public no-argument
			// constructor. A class that is not a TypeSupportOperations throws ClassCastException,
			// which is not caught here.
			TypeSupportOperations typeSupport = (TypeSupportOperations) Class.forName(typeClassName + "TypeSupport").getConstructor().newInstance();
			String typeName = typeSupport.get_type_name();
			// The topic is created under the type name that the support itself reports, not under
			// the Java class name.
			if (typeSupport.register_type(participant, typeName) != RETCODE_OK.value) {
				return null;
			}
			// The topic QoS and listener are null; create_topic can itself return null.
			return participant.create_topic(topicName, typeName, null, null, 0);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return null;
		}
	}

	public ContentFilteredTopic createContentFilteredTopic(String topicName, Topic topic, String expression, List<String> parameters) {
		// A null parameter list throws NullPointerException; an empty list gives a filter without
		// parameters.
		return participant.create_contentfilteredtopic(topicName, topic, expression, parameters.toArray(new String[0]));
	}

	public DataReader createDataReader(TopicDescription topic, DDS.DataReaderQos qos, DataReaderListener listener) {
		// The DATA_AVAILABLE_STATUS mask means the listener is told only when samples arrive.
		return subscriber.create_datareader(topic, qos, listener, DATA_AVAILABLE_STATUS.value);
	}

	public DataWriter createDataWriter(Topic topic, DDS.DataWriterQos qos, DataWriterListener listener) {
		DataWriter dataWriter = publisher.create_datawriter(topic, qos, listener, 0);
		// A second writer on the same topic replaces the first in the map, so writeTopic then
		// sends only through the newer writer.
		writerFields.put(topic.get_name(), new OpenSpliceWriterField(dataWriter));
		return dataWriter;
	}

	/**
	 * False when no writer was created for the topic, or the write fails.
	 */
	public boolean writeTopic(String topicName, Object sample) {
		OpenSpliceWriterField writerField = writerFields.get(topicName);
		// Short-circuits, so a topic without a writer returns false without attempting a write.
		return writerField != null && writerField.writeTopic(sample);
	}

	/**
	 * Deletes what the participant holds first, as DDS requires.
	 */
	public boolean deleteParticipant() {
		// Cleared before deletion, so writeTopic returns false from here on even if a delete below
		// fails.
		writerFields.clear();
		// If deleting the contained entities fails, && skips the participant deletion and returns
		// false.
		return participant.delete_contained_entities() == RETCODE_OK.value
				&& DomainParticipantFactory.get_instance().delete_participant(participant) == RETCODE_OK.value;
	}

	public boolean deletePublisher() {
		// Every recorded writer belongs to this one publisher, so all records go, including those
		// of writers that were already deleted.
		writerFields.clear();
		return publisher.delete_contained_entities() == RETCODE_OK.value
				&& participant.delete_publisher(publisher) == RETCODE_OK.value;
	}

	public boolean deleteSubscriber() {
		return subscriber.delete_contained_entities() == RETCODE_OK.value
				&& participant.delete_subscriber(subscriber) == RETCODE_OK.value;
	}

	public boolean deleteTopic(Topic topic) {
		// Under DDS rules, deleting a topic that readers or writers still use fails, and the
		// method then returns false.
		return participant.delete_topic(topic) == RETCODE_OK.value;
	}

	public DDS.DataReaderQos getDefaultDataReaderQoS() {
		// A fresh default QoS on every call, so a caller can change it without affecting later
		// calls.
		return new DDS.DataReaderQos();
	}

	public DDS.DataWriterQos getDefaultDataWriterQoS() {
		return new DDS.DataWriterQos();
	}
}
