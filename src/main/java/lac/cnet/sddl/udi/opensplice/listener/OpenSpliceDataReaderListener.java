/*
 * Receives samples from a DDS DataReader and hands each valid one to an application listener on a
 * thread pool. On the first data notification it derives the topic class name from the reader's
 * class. It then resolves, by reflection, the sequence-holder constructor and the reader's take
 * and return_loan methods, and caches them in base-class fields. Each on_data_available call takes
 * the available samples into a new holder, submits one TopicSampleRunner per valid sample, then
 * returns the loan to the reader. Samples are passed on without copying, either unwrapped through
 * Utils or as the raw sample object.
 */
package lac.cnet.sddl.udi.opensplice.listener;

import DDS.DataReader;
import DDS.DataReaderListener;
import DDS.LivelinessChangedStatus;
import DDS.RequestedDeadlineMissedStatus;
import DDS.RequestedIncompatibleQosStatus;
import DDS.SampleInfoSeqHolder;
import DDS.SampleLostStatus;
import DDS.SampleRejectedStatus;
import DDS.SubscriptionMatchedStatus;

import java.lang.reflect.InvocationTargetException;

import lac.cnet.sddl.objects.Utils;
import lac.cnet.sddl.udi.core.listener.BaseDataReaderListener;
import lac.cnet.sddl.udi.core.listener.TopicSampleRunner;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;

public class OpenSpliceDataReaderListener <T> extends BaseDataReaderListener<T> implements DataReaderListener{
	
	public OpenSpliceDataReaderListener(
			UDIDataReaderListener<T> applicationDataReaderListener) {
		super(applicationDataReaderListener);
	}
	
	public OpenSpliceDataReaderListener(
			UDIDataReaderListener<T> applicationDataReaderListener,boolean useWrapper) {
		super(applicationDataReaderListener, useWrapper);
	}	
	
		
	protected void initializeComputationalReflectionVariables(DataReader dataReader) throws ClassNotFoundException,
		SecurityException, NoSuchMethodException, IllegalArgumentException,
		InstantiationException, IllegalAccessException,
		InvocationTargetException {
		String topicClassName = this.getTopicTypeName(dataReader);
		// The topic type needs a companion class whose name ends in SeqHolder and that has a
		// public no-argument constructor. The instance built below exists only to supply its class
		// for the take and return_loan signatures.
		Class<?> topicSeqClass = Class.forName(topicClassName + "SeqHolder");
		this.topicSeqClassConstructor = topicSeqClass.getConstructor();
		Object samples = this.topicSeqClassConstructor.newInstance();
		this.takeMethodParameterTypes = new Class[] { samples.getClass(),SampleInfoSeqHolder.class, int.class, int.class, int.class, int.class };
		this.returnLoanMethodParameterTypes = new Class[] { samples.getClass(),SampleInfoSeqHolder.class };
		this.takeDataReaderMethod = dataReader.getClass().getMethod("take",this.takeMethodParameterTypes);
		this.returnLoanDataReaderMethod = dataReader.getClass().getMethod("return_loan",this.returnLoanMethodParameterTypes);
	}		
		
	protected String getTopicTypeName(DataReader dataReader){
		String topicClassName= dataReader.getClass().getCanonicalName();
		// Drops the last 14 characters of the reader's canonical class name; a 40-character name
		// keeps its first 26. Names shorter than 14 characters make substring throw.
		int replacePosition=dataReader.getClass().getCanonicalName().length()-14;
		topicClassName=topicClassName.substring(0, replacePosition);
		return topicClassName;
	}

	@Override
	public void on_data_available(DataReader dataReader) {		
		Object[] topicSeqSamplesAndInfo = this.getTopicSeqSamplesAndInfo(dataReader);
		// Null means initialization, take or field access failed, or take returned a non-zero
		// code; nothing is dispatched then.
		if(topicSeqSamplesAndInfo==null)
			return;
		Object topicSeq=topicSeqSamplesAndInfo[0];
		Object[] sampleArray=(Object[]) topicSeqSamplesAndInfo[1];
		if(sampleArray!=null){
			//TOPIC SAMPLE AND INFO CREATED
			SampleInfoSeqHolder sampleInfo =(SampleInfoSeqHolder) topicSeqSamplesAndInfo[2];			
			for(int i=0;i<sampleArray.length;i++){
				// sampleInfo.value is indexed in parallel with sampleArray, so entry i describes
				// sample i; samples without valid data are skipped.
				if(sampleInfo.value[i].valid_data==true){
					@SuppressWarnings("unchecked")
					T topicSample=null;
					if (useWrapper){
						topicSample=(T)Utils.getApplicationObject(sampleArray[i]);
					}else{
						topicSample=(T)sampleArray[i];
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
	
	protected void returnLoan(DataReader dataReader, Object samples , SampleInfoSeqHolder sampleInfo){
		try {
			// Errors here are only printed, so a failed return_loan does not stop the callback.
			this.returnLoanDataReaderMethod.invoke(dataReader, samples, sampleInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	//no copy is made; the sample is returned as it is
	protected Object copyTopicSample(Object topicSample){
		return topicSample;
	}
	
	protected Object[] getTopicSeqSamplesAndInfo(DataReader dataReader){
		//created a [] to store both topic samples and sample info
		/*we create this instances to prepare the reserved memory of the samples and sample infos*/
		Object topicSeq=null;
		try {
			if (this.topicSeqClassConstructor==null)
				initializeComputationalReflectionVariables(dataReader);
			// A fresh holder per call keeps each take's results apart from those of earlier calls.
			topicSeq=this.topicSeqClassConstructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		SampleInfoSeqHolder sampleInfo=new SampleInfoSeqHolder();
		Integer returnCode=null;
		try {
			//here we read all >>samples<< in the cache, but we just copy the reference
			//arguments: max samples, sample state, view state, instance state masks
			Object returnCodeObject = this.takeDataReaderMethod.invoke(dataReader, topicSeq, sampleInfo, Integer.MAX_VALUE, 2, 65535, 65535);
			returnCode = (Integer) returnCodeObject;
				}
		catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		Object[] result=null;		
		// Only a code of 0 builds a result, and the holder's public value field supplies the array
		// of taken samples.
		if(returnCode.intValue()==0){
			result=new Object[3];
			try {
				result[1]=topicSeq.getClass().getField("value").get(topicSeq);	
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			result[0]=topicSeq;
			result[2]=sampleInfo;		
			return result;
		}
		return null;
	}	
	
	/**
	 * Status callbacks other than on_data_available are empty, so liveliness, deadline, QoS, loss,
	 * rejection and match events are ignored.
	 */
	@Override
	public void on_liveliness_changed(DataReader dataReader,
			LivelinessChangedStatus status) {}
	@Override
	public void on_requested_deadline_missed(DataReader dataReader,
			RequestedDeadlineMissedStatus status) {}
	@Override
	public void on_requested_incompatible_qos(DataReader dataReader,
			RequestedIncompatibleQosStatus status) {}
	@Override
	public void on_sample_lost(DataReader dataReader, SampleLostStatus status) {}
	@Override
	public void on_sample_rejected(DataReader dataReader,
			SampleRejectedStatus status) {}
	@Override
	public void on_subscription_matched(DataReader dataReader,
			SubscriptionMatchedStatus status) {}
}
