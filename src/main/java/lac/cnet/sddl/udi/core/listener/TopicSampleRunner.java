/*
 * Pairs one sample with its listener, so that a pool thread can deliver it later. run() calls
 * onNewData on whichever thread executes it.
 */
package lac.cnet.sddl.udi.core.listener;

/**
 * Hands one sample to the application listener, on a thread of the reader listener's pool.
 */
public class TopicSampleRunner<T> implements Runnable {

	private final T topicSample;
	private final UDIDataReaderListener<T> applicationDataReaderListener;

	public TopicSampleRunner(T topicSample, UDIDataReaderListener<T> applicationDataReaderListener) {
		this.topicSample = topicSample;
		this.applicationDataReaderListener = applicationDataReaderListener;
	}

	@Override
	public void run() {
		applicationDataReaderListener.onNewData(topicSample);
	}
}
