package DDS;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenSplice Java API's Subscriber: makes the typed reader of a topic's registered
 * type.
 */
public class Subscriber {

	private final DomainParticipant participant;
	private final List<DataReader> readers = new ArrayList<DataReader>();

	Subscriber(DomainParticipant participant) {
		this.participant = participant;
	}

	public DataReader create_datareader(TopicDescription topic, DataReaderQos qos, DataReaderListener listener, int mask) {
		DataReader reader = participant.getTypeSupport(topic.get_type_name()).newDataReader();
		reader.attach(participant.domain, topic, qos, listener, mask);
		synchronized (this) {
			readers.add(reader);
		}
		return reader;
	}

	/**
	 * Always RETCODE_OK in this stub; in DDS this call can fail with PRECONDITION_NOT_MET.
	 */
	public synchronized int delete_contained_entities() {
		for (DataReader reader : readers) reader.detach();
		readers.clear();
		return RETCODE_OK.value;
	}
}
