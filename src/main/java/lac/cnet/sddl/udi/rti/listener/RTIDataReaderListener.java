/*
 * Receives RTI DataReader samples and hands each valid one to an application listener on a thread
 * pool. On first use it derives the topic class name from the reader's class. It then resolves, by
 * reflection, the Seq class constructor and toArray method, the reader's take and return_loan
 * methods, and the topic's no-argument constructor. Each on_data_available call takes the
 * available samples into a new sequence, turns it into an array, dispatches one TopicSampleRunner
 * per valid sample, then returns the loan. Unwrapped samples are first copied into fresh topic
 * instances, so the runners do not hold the loaned objects.
 */
package lac.cnet.sddl.udi.rti.listener;

import com.rti.dds.infrastructure.Copyable;
import com.rti.dds.subscription.DataReader;
import com.rti.dds.subscription.DataReaderListener;
import com.rti.dds.subscription.LivelinessChangedStatus;
import com.rti.dds.subscription.RequestedDeadlineMissedStatus;
import com.rti.dds.subscription.RequestedIncompatibleQosStatus;
import com.rti.dds.subscription.SampleInfo;
import com.rti.dds.subscription.SampleInfoSeq;
import com.rti.dds.subscription.SampleLostStatus;
import com.rti.dds.subscription.SampleRejectedStatus;
import com.rti.dds.subscription.SubscriptionMatchedStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lac.cnet.sddl.objects.Utils;
import lac.cnet.sddl.udi.core.listener.BaseDataReaderListener;
import lac.cnet.sddl.udi.core.listener.TopicSampleRunner;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;

public class RTIDataReaderListener<T> extends BaseDataReaderListener<T>
		implements DataReaderListener {

	/**
	 * Builds empty topic instances that copyTopicSample fills from loaned samples; it stays null
	 * until the first data notification.
	 */
	protected Constructor<?> copyTopicConstructor;

	protected Method toArraySeqMethod;

	public RTIDataReaderListener(UDIDataReaderListener<T> responder) {
		super(responder);
	}

	public RTIDataReaderListener(UDIDataReaderListener<T> responder,boolean useWrapper) {
		super(responder, useWrapper);
		this.copyTopicConstructor = null;
		this.toArraySeqMethod = null;

	}

	protected void initializeComputationalReflectionVariables(DataReader dataReader)
			throws ClassNotFoundException, SecurityException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		String topicClassName = this.getTopicTypeName(dataReader);
		// The topic type needs a companion class named with a Seq suffix that has a public
		// no-argument constructor and a toArray method.
		Class<?> topicSeqClass = Class.forName(topicClassName+ "Seq");
		this.topicSeqClassConstructor = topicSeqClass.getConstructor();
		this.toArraySeqMethod = topicSeqClass.getMethod("toArray");
		Object samples = this.topicSeqClassConstructor.newInstance();
		this.takeMethodParameterTypes = new Class[] { samples.getClass(),
				SampleInfoSeq.class, int.class, int.class, int.class, int.class };
		this.returnLoanMethodParameterTypes = new Class[] { samples.getClass(),
				SampleInfoSeq.class };
		this.takeDataReaderMethod = dataReader.getClass().getMethod("take",
				takeMethodParameterTypes);
		this.returnLoanDataReaderMethod = dataReader.getClass().getMethod(
				"return_loan", returnLoanMethodParameterTypes);
		Class<?> topicClass = Class.forName(topicClassName);
		copyTopicConstructor = topicClass.getConstructor();
	}	
	
	protected String getTopicTypeName(DataReader dataReader){
		String topicClassName= dataReader.getClass().getCanonicalName();
		// Drops the last 10 characters of the reader's canonical class name; a 30-character name
		// keeps its first 20. Shorter names make substring throw.
		int replacePosition=dataReader.getClass().getCanonicalName().length()-10;
		topicClassName=topicClassName.substring(0, replacePosition);
		return topicClassName;
	}	

	@Override
	public void on_data_available(DataReader dataReader) {
		Object[] topicSeqSamplesAndInfo = getTopicSeqSamplesAndInfo(dataReader);
		if(topicSeqSamplesAndInfo==null)
			return;
		Object topicSeq=topicSeqSamplesAndInfo[0];
		Object[] sampleArray=(Object[]) topicSeqSamplesAndInfo[1];
		if(sampleArray!=null){
			//TOPIC SAMPLE AND INFO CREATED
			SampleInfoSeq sampleInfo =(SampleInfoSeq) topicSeqSamplesAndInfo[2];
			
			for(int i=0;i<sampleArray.length;i++){
				// sampleInfo is read by the same index as sampleArray, so entry i describes sample
				// i; samples without valid data are skipped.
				if(((SampleInfo) sampleInfo.get(i)).valid_data==true){
					//we do a copy to avoid sharing the same instance through the threads
					//the user can modify some of its fields in one thread while ignore this invalidation in another thread
					@SuppressWarnings("unchecked")
					T topicSample=null;
					if (useWrapper){
						topicSample=(T)Utils.getApplicationObject(sampleArray[i]);
					}else{
						topicSample=(T)copyTopicSample(sampleArray[i]);
					}
					// Each valid sample runs on the pool rather than on the reader's callback
					// thread.
					threadPool.execute(new TopicSampleRunner<T>(topicSample,applicationDataReaderListener));
				}
			}
			//here we return just the used pointers to the DataReader. Applications should hold their pointers when they want to use them later on in another thread.
			this.returnLoan(dataReader, topicSeq, sampleInfo);
		}
	}
	
	protected void returnLoan(DataReader dataReader, Object samples , SampleInfoSeq sampleInfo){
		try {
			this.returnLoanDataReaderMethod.invoke(dataReader, samples, sampleInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	protected Object copyTopicSample(Object topicSample){
		Object topicInstance= null;
			try {
				// If construction fails, null is returned, and on_data_available then submits a
				// runner with a null sample.
				topicInstance= copyTopicConstructor.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		// The topic class must implement Copyable, and copy_from fills the fresh instance from the
		// loaned sample.
		Copyable copyableTopicInstance=(Copyable) topicInstance;
		copyableTopicInstance.copy_from(topicSample);
		return topicInstance;		
	}	
	
	protected Object[] getTopicSeqSamplesAndInfo(DataReader dataReader){
		//created a [] to store both topic samples and sample info
		/*we create this instances to prepare the reserved memory of the samples and sample infos*/
		Object topicSeq=null;
		try {
			if (topicSeqClassConstructor==null)
				initializeComputationalReflectionVariables(dataReader);
			topicSeq=this.topicSeqClassConstructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		SampleInfoSeq sampleInfo=new SampleInfoSeq();
		try {
			//here we read all >>samples<< in the cache, but we just copy the reference
			//arguments: max samples, sample state, view state, instance state masks
			this.takeDataReaderMethod.invoke(dataReader, topicSeq, sampleInfo, -1, 2, 65535, 1);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		Object[] result=null;
		result=new Object[3];
		try {
			// on_data_available casts this result to Object[] and walks it by index alongside
			// sampleInfo.
			result[1]=this.toArraySeqMethod.invoke(topicSeq);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		result[0]=topicSeq;
		result[2]=sampleInfo;
		return result;
	}
	

	/**
	 * Status callbacks other than on_data_available are empty, so liveliness, deadline, QoS, loss,
	 * rejection and match events are ignored.
	 */
	@Override
	public void on_liveliness_changed(DataReader dataReader, LivelinessChangedStatus status) {
	}

	@Override
	public void on_requested_deadline_missed(DataReader dataReader, RequestedDeadlineMissedStatus status) {
	}

	@Override
	public void on_requested_incompatible_qos(DataReader dataReader, RequestedIncompatibleQosStatus status) {
	}

	@Override
	public void on_sample_lost(DataReader dataReader, SampleLostStatus status) {
	}

	@Override
	public void on_sample_rejected(DataReader dataReader, SampleRejectedStatus status) {
	}

	@Override
	public void on_subscription_matched(DataReader dataReader, SubscriptionMatchedStatus status) {
	}	
}
