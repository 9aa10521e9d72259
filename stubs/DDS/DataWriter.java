package DDS;

import inprocess.InProcessDomain;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenSplice Java API's DataWriter, and the base of the typed writers: it hands
 * each sample to the readers of its topic; a transient-local writer keeps its last history.depth
 * samples for readers created later. Instances are told apart by the type's key fields.
 */
public class DataWriter {

	private final Map<List<Object>, Long> instances = new HashMap<List<Object>, Long>();
	private final Deque<Object> keptSamples = new ArrayDeque<Object>();
	private InProcessDomain domain;
	private String topicName;
	private DataWriterQos qos;
	private String keyList;

	void attach(InProcessDomain domain, Topic topic, DataWriterQos qos, String keyList) {
		this.domain = domain;
		this.topicName = topic.get_name();
		this.qos = qos;
		this.keyList = keyList;
		domain.addWriter(topicName, this);
	}

	void detach() {
		domain.removeWriter(topicName, this);
	}

	synchronized List<Object> getKeptSamples() {
		return new ArrayList<Object>(keptSamples);
	}

	protected synchronized long registerInstance(Object instance) {
		List<Object> key = new ArrayList<Object>();
		try {
			for (String field : keyList.split(",")) key.add(instance.getClass().getField(field.trim()).get(instance));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		return instances.computeIfAbsent(key, k -> (long) instances.size() + 1);
	}

	protected int writeSample(Object sample) {
		synchronized (this) {
			if (qos.durability.kind == DurabilityQosPolicyKind.TRANSIENT_LOCAL_DURABILITY_QOS) {
				// The last depth samples of all instances together are kept here, whereas DDS
				// keeps the last depth samples of each instance.
				keptSamples.add(sample);
				while (keptSamples.size() > qos.history.depth) keptSamples.removeFirst();
			}
		}
		domain.write(topicName, sample);
		return RETCODE_OK.value;
	}
}
