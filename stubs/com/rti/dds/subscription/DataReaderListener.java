package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's DataReaderListener: the callbacks a reader makes to its
 * listener (here only on_data_available is made).
 */
public interface DataReaderListener {

	public void on_data_available(DataReader reader);

	public void on_liveliness_changed(DataReader reader, LivelinessChangedStatus status);

	public void on_requested_deadline_missed(DataReader reader, RequestedDeadlineMissedStatus status);

	public void on_requested_incompatible_qos(DataReader reader, RequestedIncompatibleQosStatus status);

	public void on_sample_lost(DataReader reader, SampleLostStatus status);

	public void on_sample_rejected(DataReader reader, SampleRejectedStatus status);

	public void on_subscription_matched(DataReader reader, SubscriptionMatchedStatus status);
}
