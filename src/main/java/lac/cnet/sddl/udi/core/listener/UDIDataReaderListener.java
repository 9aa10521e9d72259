/*
 * The callback a reader calls once per taken sample, either as the raw topic or as its application
 * object.
 */
package lac.cnet.sddl.udi.core.listener;

/**
 * What an application gives a data reader: it gets each sample the reader takes.
 */
public interface UDIDataReaderListener<T> {

	public void onNewData(T topicSample);
}
