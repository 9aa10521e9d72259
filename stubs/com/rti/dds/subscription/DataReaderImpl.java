package com.rti.dds.subscription;

import com.rti.dds.publication.DataWriterImpl;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Stand-in for the RTI Java API's DataReaderImpl, the base of the typed readers: joined to its
 * topic in the stand-in's in-process domain, it keeps each sample written there until taken and
 * tells its listener that data is available (the status mask is not looked at).
 */
public class DataReaderImpl implements DataReader {

	private final Queue<Object> samples = new ArrayDeque<Object>();
	private volatile DataReaderListener listener;

	protected DataReaderImpl(String topicName) {
		DataWriterImpl.DOMAIN.addReader(topicName, sample -> {
			synchronized (this) {
				samples.add(sample);
			}
			DataReaderListener dataReaderListener = listener;
			if (dataReaderListener != null) dataReaderListener.on_data_available(this);
		});
	}

	@Override
	public void set_listener(DataReaderListener l, int mask) {
		listener = l;
	}

	/**
	 * Moves up to max_samples waiting samples (all of them when negative) into received_data,
	 * each with a valid SampleInfo.
	 */
	@SuppressWarnings("unchecked")
	protected synchronized <T> void take_untyped(List<T> received_data, SampleInfoSeq info_seq, int max_samples) {
		// When no sample waits, nothing is added and no exception is thrown, whereas RTI's take
		// throws RETCODE_NO_DATA.
		while (!samples.isEmpty() && (max_samples < 0 || received_data.size() < max_samples)) {
			received_data.add((T) samples.poll());
			SampleInfo info = new SampleInfo();
			info.valid_data = true;
			info_seq.add(info);
		}
	}

	protected void return_loan_untyped(List<?> received_data, SampleInfoSeq info_seq) {
		received_data.clear();
		info_seq.clear();
	}
}
