package inprocess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in transport shared by the OpenSplice, RTI and CoreDX API stand-ins in stubs/: one DDS
 * domain inside this JVM. A sample written on a topic name reaches every reader joined to that
 * name; writers are kept by topic name so a late reader can ask them for kept samples.
 */
public class InProcessDomain {

	private final Map<String, List<Consumer<Object>>> readers = new HashMap<String, List<Consumer<Object>>>();
	private final Map<String, List<Object>> writers = new HashMap<String, List<Object>>();

	public synchronized void addReader(String topicName, Consumer<Object> reader) {
		readers.computeIfAbsent(topicName, name -> new ArrayList<Consumer<Object>>()).add(reader);
	}

	public synchronized void removeReader(String topicName, Consumer<Object> reader) {
		readers.getOrDefault(topicName, new ArrayList<Consumer<Object>>()).remove(reader);
	}

	public synchronized void addWriter(String topicName, Object writer) {
		writers.computeIfAbsent(topicName, name -> new ArrayList<Object>()).add(writer);
	}

	public synchronized void removeWriter(String topicName, Object writer) {
		writers.getOrDefault(topicName, new ArrayList<Object>()).remove(writer);
	}

	public synchronized List<Object> getWriters(String topicName) {
		return new ArrayList<Object>(writers.getOrDefault(topicName, new ArrayList<Object>()));
	}

	/**
	 * Hands the sample to each reader of the topic on the writer's thread.
	 */
	public void write(String topicName, Object sample) {
		List<Consumer<Object>> topicReaders;
		synchronized (this) {
			topicReaders = new ArrayList<Consumer<Object>>(readers.getOrDefault(topicName, new ArrayList<Consumer<Object>>()));
		}
		for (Consumer<Object> reader : topicReaders) {
			reader.accept(sample);
		}
	}
}
