package DDS;

/**
 * Stand-in for the OpenSplice Java API's DataReaderListener: the callbacks a reader makes to its listener (here only on_data_available is made).
 */
public interface DataReaderListener {

	void on_data_available(DataReader reader);

	void on_liveliness_changed(DataReader reader, LivelinessChangedStatus status);

	void on_requested_deadline_missed(DataReader reader, RequestedDeadlineMissedStatus status);

	void on_requested_incompatible_qos(DataReader reader, RequestedIncompatibleQosStatus status);

	void on_sample_lost(DataReader reader, SampleLostStatus status);

	void on_sample_rejected(DataReader reader, SampleRejectedStatus status);

	void on_subscription_matched(DataReader reader, SubscriptionMatchedStatus status);
}
