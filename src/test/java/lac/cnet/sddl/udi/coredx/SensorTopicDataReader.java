/*
 * Provides typed take and return_loan methods for SensorTopic on top of the base DataReader's
 * untyped calls. return_loan also queues each returned sequence, so a test can see which samples
 * were loaned.
 */
package lac.cnet.sddl.udi.coredx;

import com.toc.coredx.DDS.DataReader;
import com.toc.coredx.DDS.ReturnCode_t;
import com.toc.coredx.DDS.SampleInfoSeq;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SensorTopicDataReader extends DataReader {

	/** The sequences whose loans came back, for the test to see. */
	public final BlockingQueue<SensorTopicSeq> returnedLoans = new LinkedBlockingQueue<SensorTopicSeq>();

	public SensorTopicDataReader(String topicName) {
		super(topicName);
	}

	/**
	 * Only the sequences and max_samples are passed on; the three state masks are not used.
	 */
	public ReturnCode_t take(SensorTopicSeq data_values, SampleInfoSeq sample_infos, int max_samples, long sample_states, long view_states, long instance_states) {
		return take_untyped(data_values, sample_infos, max_samples);
	}

	public ReturnCode_t return_loan(SensorTopicSeq data_values, SampleInfoSeq sample_infos) {
		returnedLoans.add(data_values);
		return return_loan_untyped(sample_infos);
	}
}
