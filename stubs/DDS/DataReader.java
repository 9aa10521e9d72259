package DDS;

import inprocess.InProcessDomain;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

/**
 * Stand-in for the OpenSplice Java API's DataReader, and the base of the typed readers: it queues
 * each sample written on its topic that its topic description lets through, tells its listener
 * (when the mask holds DATA_AVAILABLE_STATUS) and hands the queued samples to the typed take.
 */
public class DataReader {

	private final Queue<Object> samples = new ArrayDeque<Object>();
	private final Consumer<Object> receiver = this::receive;
	private InProcessDomain domain;
	private TopicDescription topic;
	private DataReaderListener listener;
	private int mask;

	/**
	 * A transient-local reader first gets what the topic's writers kept.
	 */
	void attach(InProcessDomain domain, TopicDescription topic, DataReaderQos qos, DataReaderListener listener, int mask) {
		this.domain = domain;
		this.topic = topic;
		this.listener = listener;
		this.mask = mask;
		domain.addReader(topic.sampleTopicName, receiver);
		if (qos.durability.kind == DurabilityQosPolicyKind.TRANSIENT_LOCAL_DURABILITY_QOS) {
			for (Object writer : domain.getWriters(topic.sampleTopicName)) {
				for (Object sample : ((DataWriter) writer).getKeptSamples()) receive(sample);
			}
		}
	}

	void detach() {
		domain.removeReader(topic.sampleTopicName, receiver);
	}

	private void receive(Object sample) {
		if (!topic.passes(sample)) return;
		synchronized (samples) {
			// The reader's history depth is ignored and every passing sample is queued, whereas
			// DDS keeps only the newest depth samples of each instance under its default keep-last
			// history.
			samples.add(sample);
		}
		if (listener != null && (mask & DATA_AVAILABLE_STATUS.value) != 0) listener.on_data_available(this);
	}

	/**
	 * Moves up to maxSamples queued samples into the holder's value array, each with a valid info.
	 */
	protected int takeSamples(Object seqHolder, SampleInfoSeqHolder infoSeq, int maxSamples) {
		// A negative maxSamples takes nothing and gives RETCODE_NO_DATA here, whereas in DDS
		// LENGTH_UNLIMITED (-1) takes every sample.
		List<Object> taken = new ArrayList<Object>();
		synchronized (samples) {
			while (!samples.isEmpty() && taken.size() < maxSamples) taken.add(samples.poll());
		}
		if (taken.isEmpty()) return RETCODE_NO_DATA.value;
		setValue(seqHolder, taken);
		infoSeq.value = new SampleInfo[taken.size()];
		for (int i = 0; i < taken.size(); i++) {
			infoSeq.value[i] = new SampleInfo();
			infoSeq.value[i].valid_data = true;
		}
		return RETCODE_OK.value;
	}

	protected int returnLoan(Object seqHolder, SampleInfoSeqHolder infoSeq) {
		setValue(seqHolder, null);
		infoSeq.value = null;
		return RETCODE_OK.value;
	}

	private static void setValue(Object seqHolder, List<Object> taken) {
		try {
			Field value = seqHolder.getClass().getField("value");
			value.set(seqHolder, taken == null ? null : taken.toArray((Object[]) Array.newInstance(value.getType().getComponentType(), 0)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
