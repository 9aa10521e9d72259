package com.toc.coredx.DDS;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the CoreDX Java API's DataReader, the base of the typed readers: joined to its
 * topic in the stand-in's in-process domain, it keeps each sample written there until taken and
 * tells its listener that data is available (the status mask is not looked at).
 */
public class DataReader {

	private final Queue<Object> samples = new ArrayDeque<Object>();
	private volatile DataReaderListener listener;

	protected DataReader(String topicName) {
		DataWriter.DOMAIN.addReader(topicName, sample -> {
			synchronized (this) {
				samples.add(sample);
			}
			DataReaderListener dataReaderListener = listener;
			if (dataReaderListener != null) dataReaderListener.on_data_available(this);
		});
	}

	public void set_listener(DataReaderListener listener, long mask) {
		this.listener = listener;
	}

	/**
	 * Moves up to max_samples waiting samples into the public array field value of data_values
	 * (a typed sequence), each with a valid SampleInfo; RETCODE_NO_DATA when none waits.
	 */
	protected synchronized ReturnCode_t take_untyped(Object data_values, SampleInfoSeq sample_infos, int max_samples) {
		int count = Math.min(samples.size(), max_samples);
		if (count == 0) return ReturnCode_t.RETCODE_NO_DATA;
		try {
			Field value = data_values.getClass().getField("value");
			Object taken = Array.newInstance(value.getType().getComponentType(), count);
			sample_infos.value = new SampleInfo[count];
			for (int i = 0; i < count; i++) {
				Array.set(taken, i, samples.poll());
				sample_infos.value[i] = new SampleInfo();
				sample_infos.value[i].valid_data = true;
			}
			value.set(data_values, taken);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		return ReturnCode_t.RETCODE_OK;
	}

	/**
	 * Gives back the infos of a take; the samples stay with the sequence, as in this JVM nothing
	 * else holds them.
	 */
	protected ReturnCode_t return_loan_untyped(SampleInfoSeq sample_infos) {
		sample_infos.value = new SampleInfo[0];
		return ReturnCode_t.RETCODE_OK;
	}
}
