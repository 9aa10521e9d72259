/*
 * The RTI typed reader for adaptation responses. take passes the sequence, the info and
 * max_samples to take_untyped and ignores the state masks; return_loan gives the loaned samples
 * back.
 */
package topics.rti;

import com.rti.dds.subscription.DataReaderImpl;
import com.rti.dds.subscription.SampleInfoSeq;

/**
 * Takes AdaptationResponseTopic samples.
 */
public class AdaptationResponseTopicDataReader extends DataReaderImpl {

	public AdaptationResponseTopicDataReader(String topicName) {
		super(topicName);
	}

	public void take(AdaptationResponseTopicSeq received_data, SampleInfoSeq info_seq, int max_samples,
			int sample_states, int view_states, int instance_states) {
		take_untyped(received_data, info_seq, max_samples);
	}

	public void return_loan(AdaptationResponseTopicSeq received_data, SampleInfoSeq info_seq) {
		return_loan_untyped(received_data, info_seq);
	}
}
