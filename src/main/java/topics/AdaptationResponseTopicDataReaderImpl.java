/*
 * The typed reader for adaptation response samples. take hands up to max_samples samples to
 * takeSamples, ignoring the sample, view and instance state masks. The sequence filled by a take
 * has to be given back through return_loan with the same info sequence.
 */
package topics;

import DDS.DataReader;
import DDS.SampleInfoSeqHolder;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. The typed
 * reader.
 */
public class AdaptationResponseTopicDataReaderImpl extends DataReader {

	/**
	 * The type support parameter is not used.
	 */
	public AdaptationResponseTopicDataReaderImpl(AdaptationResponseTopicTypeSupport typeSupport) {
	}

	public int take(AdaptationResponseTopicSeqHolder received_data, SampleInfoSeqHolder info_seq, int max_samples,
			int sample_states, int view_states, int instance_states) {
		return takeSamples(received_data, info_seq, max_samples);
	}

	public int return_loan(AdaptationResponseTopicSeqHolder received_data, SampleInfoSeqHolder info_seq) {
		return returnLoan(received_data, info_seq);
	}
}
