package DDS;

import java.util.ArrayList;
import java.util.List;

import org.opensplice.dds.dcps.TypeSupportImpl;

/**
 * Stand-in for the OpenSplice Java API's Publisher: makes the typed writer of a topic's registered
 * type.
 */
public class Publisher {

	private final DomainParticipant participant;
	private final List<DataWriter> writers = new ArrayList<DataWriter>();

	Publisher(DomainParticipant participant) {
		this.participant = participant;
	}

	public DataWriter create_datawriter(Topic topic, DataWriterQos qos, DataWriterListener listener, int mask) {
		// The listener and mask are ignored here, whereas DDS attaches the listener to the new
		// writer.
		TypeSupportImpl typeSupport = participant.getTypeSupport(topic.get_type_name());
		DataWriter writer = typeSupport.newDataWriter();
		writer.attach(participant.domain, topic, qos, typeSupport.getKeyList());
		synchronized (this) {
			writers.add(writer);
		}
		return writer;
	}

	public synchronized int delete_contained_entities() {
		for (DataWriter writer : writers) writer.detach();
		writers.clear();
		return RETCODE_OK.value;
	}
}
