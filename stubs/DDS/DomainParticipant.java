package DDS;

import inprocess.InProcessDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opensplice.dds.dcps.TypeSupportImpl;

/**
 * Stand-in for the OpenSplice Java API's DomainParticipant: the types registered with it, and the
 * publishers, subscribers and topics it holds in its domain.
 */
public class DomainParticipant {

	final InProcessDomain domain;

	private final Map<String, TypeSupportImpl> types = new HashMap<String, TypeSupportImpl>();
	private final List<Object> entities = new ArrayList<Object>();

	DomainParticipant(InProcessDomain domain) {
		this.domain = domain;
	}

	/**
	 * Called by FooTypeSupportImpl.registerType.
	 */
	public synchronized int registerType(TypeSupportImpl typeSupport, String typeName) {
		types.put(typeName, typeSupport);
		return RETCODE_OK.value;
	}

	synchronized TypeSupportImpl getTypeSupport(String typeName) {
		return types.get(typeName);
	}

	/**
	 * The qos, listener and mask are ignored here, whereas DDS applies them.
	 */
	public synchronized Publisher create_publisher(PublisherQos qos, PublisherListener listener, int mask) {
		return add(new Publisher(this));
	}

	public synchronized Subscriber create_subscriber(SubscriberQos qos, SubscriberListener listener, int mask) {
		return add(new Subscriber(this));
	}

	/**
	 * Returns null when the type was not registered with this participant.
	 */
	public synchronized Topic create_topic(String topic_name, String type_name, TopicQos qos, TopicListener listener, int mask) {
		return types.containsKey(type_name) ? add(new Topic(topic_name, type_name)) : null;
	}

	public synchronized ContentFilteredTopic create_contentfilteredtopic(String name, Topic related_topic, String filter_expression, String[] expression_parameters) {
		return add(new ContentFilteredTopic(name, related_topic, filter_expression, expression_parameters));
	}

	/**
	 * Deleting a publisher, subscriber or topic always gives RETCODE_OK and drops the entity with
	 * whatever it holds, whereas DDS refuses with RETCODE_PRECONDITION_NOT_MET while writers,
	 * readers or filtered topics still depend on it.
	 */
	public synchronized int delete_publisher(Publisher publisher) {
		entities.remove(publisher);
		return RETCODE_OK.value;
	}

	public synchronized int delete_subscriber(Subscriber subscriber) {
		entities.remove(subscriber);
		return RETCODE_OK.value;
	}

	public synchronized int delete_topic(Topic topic) {
		entities.remove(topic);
		return RETCODE_OK.value;
	}

	public synchronized int delete_contained_entities() {
		for (Object entity : entities) {
			if (entity instanceof Publisher) ((Publisher) entity).delete_contained_entities();
			if (entity instanceof Subscriber) ((Subscriber) entity).delete_contained_entities();
		}
		entities.clear();
		return RETCODE_OK.value;
	}

	synchronized boolean holdsNothing() {
		return entities.isEmpty();
	}

	private <E> E add(E entity) {
		entities.add(entity);
		return entity;
	}
}
