/*
 * Holds what the vendor reader listeners share. Application listener callbacks run on a fixed pool
 * of daemon threads, and a single runner keeps samples in arrival order. The reflective take and
 * return_loan methods, their parameter types and the sequence constructor start out null;
 * subclasses have to fill them in before any sample is taken.
 */
package lac.cnet.sddl.udi.core.listener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the vendor reader listeners share: the application listener, whether samples are turned
 * into application objects, the pool that runs the application listener (one thread unless told
 * otherwise, so samples arrive in order) and the typed reader methods found by reflection.
 */
public abstract class BaseDataReaderListener<T> {

	protected final UDIDataReaderListener<T> applicationDataReaderListener;
	protected final boolean useWrapper;
	protected final ExecutorService threadPool;

	/**
	 * Builds the vendor sequence object that a take fills.
	 */
	protected Constructor<?> topicSeqClassConstructor;
	protected Class<?>[] takeMethodParameterTypes;
	protected Class<?>[] returnLoanMethodParameterTypes;
	/**
	 * The typed reader's take and return_loan, reached through reflection; each return_loan must
	 * follow its take.
	 */
	protected Method takeDataReaderMethod;
	protected Method returnLoanDataReaderMethod;

	public BaseDataReaderListener(UDIDataReaderListener<T> applicationDataReaderListener) {
		// Defaults to raw samples and one runner thread.
		this(applicationDataReaderListener, false);
	}

	public BaseDataReaderListener(UDIDataReaderListener<T> applicationDataReaderListener, boolean useWrapper) {
		this(applicationDataReaderListener, useWrapper, 1);
	}

	public BaseDataReaderListener(UDIDataReaderListener<T> applicationDataReaderListener, boolean useWrapper, int runnerQuantity) {
		this.applicationDataReaderListener = applicationDataReaderListener;
		this.useWrapper = useWrapper;
		// runnerQuantity must be at least 1, otherwise Executors.newFixedThreadPool throws
		// IllegalArgumentException.
		this.threadPool = Executors.newFixedThreadPool(runnerQuantity, runnable -> {
			Thread thread = new Thread(runnable);
			// Daemon threads do not keep the JVM alive once the application's own threads finish.
			thread.setDaemon(true);
			return thread;
		});
	}
}
