package lac.cnet.sddl.objects;

import DDS.DataReader;
import DDS.SampleInfoSeqHolder;

/**
 * Stand-in for the generated OpenSplice typed reader of PrivateMessage.
 */
public class PrivateMessageDataReaderImpl extends DataReader {

	public PrivateMessageDataReaderImpl(PrivateMessageTypeSupport typeSupport) {
	}

	public int take(PrivateMessageSeqHolder received_data, SampleInfoSeqHolder info_seq, int max_samples, int sample_states,
			int view_states, int instance_states) {
		// State masks ignored; OpenSplice take filters samples by them.
		return takeSamples(received_data, info_seq, max_samples);
	}

	public int return_loan(PrivateMessageSeqHolder received_data, SampleInfoSeqHolder info_seq) {
		return returnLoan(received_data, info_seq);
	}
}
