package lac.cnet.sddl.udi.coredx.listener;

import com.toc.coredx.DDS.DataReader;
import com.toc.coredx.DDS.DataReaderListener;
import com.toc.coredx.DDS.LivelinessChangedStatus;
import com.toc.coredx.DDS.RequestedDeadlineMissedStatus;
import com.toc.coredx.DDS.RequestedIncompatibleQosStatus;
import com.toc.coredx.DDS.ReturnCode_t;
import com.toc.coredx.DDS.SampleInfoSeq;
import com.toc.coredx.DDS.SampleLostStatus;
import com.toc.coredx.DDS.SampleRejectedStatus;
import com.toc.coredx.DDS.SubscriptionMatchedStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lac.cnet.sddl.objects.Utils;
import lac.cnet.sddl.udi.core.listener.BaseDataReaderListener;
import lac.cnet.sddl.udi.core.listener.TopicSampleRunner;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;

/**
 * Takes samples reflectively from a CoreDX typed reader and hands each valid one to threadPool
 * wrapped in a TopicSampleRunner.
 */
public class CoreDXDataReaderListener<T> extends BaseDataReaderListener<T> implements DataReaderListener {
	
	protected Constructor<?> copyTopicConstructor = null;
	protected Method copyTopicMethod = null;

	public CoreDXDataReaderListener(UDIDataReaderListener<T> dataReaderListener) {
		super(dataReaderListener);
	}
	
	public CoreDXDataReaderListener(UDIDataReaderListener<T> dataReaderListener, boolean useWrapper) {
		super(dataReaderListener, useWrapper);
	}
	
	public CoreDXDataReaderListener(UDIDataReaderListener<T> dataReaderListener, boolean useWrapper, int runnerQuantity) {
		super(dataReaderListener, useWrapper, runnerQuantity);
	}
	
	public long get_nil_mask() {
		return 0L;
	}
	
	/**
	 * For reader type XDataReader the classes X and XSeq must load, both with public no-arg
	 * constructors. The reader needs take(XSeq, SampleInfoSeq, int, long, long, long) and
	 * return_loan(XSeq, SampleInfoSeq), and X needs copy(X).
	 */
	protected void initializeComputationalReflectionVariables(DataReader dataReader) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		String topicClassName = getTopicTypeName(dataReader);
		
        // cria um objeto referente a Classe TopicSeq a partir do nome da classe
        Class<?> topicSeqClass = Class.forName(topicClassName+"Seq");
        // define o construtuor do objeto a ser utilizado
        this.topicSeqClassConstructor = topicSeqClass.getConstructor();  
        // cria e instancia o objeto
        Object samples = this.topicSeqClassConstructor.newInstance();
        // define os parametros de exercução o método take
        this.takeMethodParameterTypes = new Class[]{samples.getClass(), SampleInfoSeq.class, int.class, long.class, long.class, long.class};
		// defibne os parâmetros para executar o método return_loan
        this.returnLoanMethodParameterTypes = new Class[]{samples.getClass(), SampleInfoSeq.class};
		// abstrai o método take para o dataReader referenciado pelo listener. Necessário para retirar uma amostra do barramento
        this.takeDataReaderMethod = dataReader.getClass().getMethod("take", takeMethodParameterTypes);
        // abstrai o método return_loan para o dataReader referenciado pelo listener
		this.returnLoanDataReaderMethod = dataReader.getClass().getMethod("return_loan", returnLoanMethodParameterTypes);
		
		// cria um objeto referente a Classe tópico a partir do nome da classe
		Class<?> topicClass = Class.forName(topicClassName);
		// define o construtuor do objeto a ser utilizado
        this.copyTopicConstructor = topicClass.getConstructor();
        // cria e instancia o objeto
        Object topicInstance = this.copyTopicConstructor.newInstance();
        // define os parametros de execução do método copy
        Class[] copyTopicMethodParameterTypes = {topicInstance.getClass()};
        // abstrai o método copy da Classe tópico
        this.copyTopicMethod = topicInstance.getClass().getMethod("copy", copyTopicMethodParameterTypes);
	}
	
	protected String getTopicTypeName(DataReader dataReader){
        
        String topicClassName = dataReader.getClass().getCanonicalName();
        // Strips the 10-character "DataReader" suffix: "pkg.SensorDataReader" (20 chars) keeps the
        // first 10, giving "pkg.Sensor".
        int replacePosition = dataReader.getClass().getCanonicalName().length() - "DataReader".length();
        
        topicClassName = topicClassName.substring(0, replacePosition);
        
        return topicClassName;
	}
	
	@Override
	public void on_data_available(DataReader dataReader) {
		// Pega amostra(s) do barramento
    	Object[] topicSeqSamplesAndInfo = getTopicSeqSamplesAndInfo(dataReader);
    	
    	// Null means setup failed, take failed or take returned anything but OK. No loan is
    	// returned in that case.
    	if(topicSeqSamplesAndInfo == null){
			return;
		}
    	
    	Object topicSeq =  topicSeqSamplesAndInfo[0];
    	Object[] sampleArray =  (Object[]) topicSeqSamplesAndInfo[1];
    	// If the sequence's value field is null, both the dispatch loop and return_loan are
    	// skipped.
    	if(sampleArray != null){
    		SampleInfoSeq sampleInfo = (SampleInfoSeq)topicSeqSamplesAndInfo[2];
    		
    		// Passa cada amostra válida para ser tratada em um thread
        	for (int i = 0; i < sampleArray.length; i++) {
        		// Samples with valid_data false carry only state information and are not
        		// dispatched.
        		if(sampleInfo.value[i].valid_data){
	        		T topicSample;
					// The wrapper converts the sample to an ApplicationObject. Otherwise a copy is
					// made, since the loaned buffer is handed back below while runners may still
					// be pending.
					if(useWrapper){
						topicSample = (T) Utils.getApplicationObject(sampleArray[i]);
					}else{
						// realiza uma cópia em memória do valor amostrado
						topicSample = (T) copyTopicSample(sampleArray[i]);
					}
	        		// The listener runs on threadPool, so it can be called after this method
	        		// returns and after the loan is given back.
	        		threadPool.execute(new TopicSampleRunner<T>(topicSample, applicationDataReaderListener));
        		}
        	}
        	
            /**
             * Devolve o empréstimo das amostras ao barramento;
             * é fundamental para não ter a fila de leitura cheia
             */ 
        	returnLoan(dataReader, topicSeq, sampleInfo);
    	}
	}
	
	protected void returnLoan(DataReader dataReader, Object samples, SampleInfoSeq sampleInfo){
		try {
			// Devolve a(s) amostra(s) emprestada(s) ao barramento
	        ReturnCode_t ret = (ReturnCode_t)this.returnLoanDataReaderMethod.invoke(dataReader, samples, sampleInfo);
	        
	        // A non-OK result is only logged; the callback carries on normally.
	        if(ret != ReturnCode_t.RETCODE_OK){
				System.out.println("CoreDXDataReaderListener.returnLoan()");
				System.err.println("return_loan ERROR!");
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * É utilizada uma 
	 * reflexão computacional para abstrair a cópia a ser feita, que realiza uma nova
	 * cópia em memória da amostra obtida do barramento. Mudanças na amostra gerada com 
	 * a cópia não afetam o valor no barramento de dados (DDS)
	 * @param topicSample a amostra obtida do barramento
	 * @return a cópia da amostra
	 */
	protected Object copyTopicSample(Object topicSample){
		Object topicInstance = null;
		try {
			// If construction fails, null is returned. If only copy fails, a freshly constructed
			// instance without the sample's data is returned.
			topicInstance = this.copyTopicConstructor.newInstance();
			this.copyTopicMethod.invoke(topicInstance, topicSample);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return topicInstance;
	}
	
	/**
	 * Retorna a amostra obtida do barramento de dados.
	 * @param dataReader the DataReader object being listened by the current listener
	 * @return an Object array with the TopicSeq, the array of its samples and the
	 *     SampleInfoSeq, or null if nothing could be taken
	 */
	protected Object[] getTopicSeqSamplesAndInfo(DataReader dataReader) {
		// Armazena o valor reterno obtido do barramento de dados
    	Object topicSeq = null;
    	
    	try{
			/**
			 * Ao final cria uma nova instância da Classe TopicSeq.
			 * Para ter acesso a essa classe é utilizada Reflected Computation,
			 * que permite descobrir programaticamente, durantre a execução do programa, 
			 * o nome da Classe 
			 */
    		if(this.topicSeqClassConstructor == null){
    			// Reflection is set up on the first callback from the reader passed then, so one
    			// listener serves a single topic type.
    			initializeComputationalReflectionVariables(dataReader);
    		}    		
            
            // cria e instancia o objeto
            topicSeq = this.topicSeqClassConstructor.newInstance();
        }catch(Exception e){
			e.printStackTrace();
			return null;
		} 
    	
		/**
		 * Cria uma classe com informações sobre os valores obtidos
		 * do barramento de dados
		 */
        SampleInfoSeq sampleInfo = new SampleInfoSeq(); 
        ReturnCode_t returnCode = null;
        Object returnCodeObject = null;
        
        try {
            // Pega amostra(s) do barramento: amostras não lidas, de qualquer visão e instância
            returnCodeObject = this.takeDataReaderMethod.invoke(dataReader, topicSeq, sampleInfo, Integer.MAX_VALUE, 2, 255, 255);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        
        returnCode = (ReturnCode_t)returnCodeObject;
        
        Object[] result = null;
        
        // Any other return code, including one meaning no data, yields null.
        if(returnCode == ReturnCode_t.RETCODE_OK){
        	result = new Object[3];
        	// The samples are read from the public value field of the sequence object.
        	try {
        		/**
        		 * É criada um array Objet [] referente a variável
        		 * topicSeq obtida da chamada ao método take
        		 */
        		result[1] =  topicSeq.getClass().getField("value").get(topicSeq);
        		
			} catch (Exception e) {
				e.printStackTrace();
				
				return null;
			}
        	
        	// Adiciona o topicSeq na primeira posição
        	result[0] = topicSeq;
        	// Adiciona a classe com informações sobre a amostra na terceira posição
        	result[2] = sampleInfo;
            
            return result;
        } 
        
        return null;
	}
	
	/**
	 * The remaining status callbacks are left empty, so these events are not reported.
	 */
	@Override
	public void on_liveliness_changed(DataReader reader, LivelinessChangedStatus status) {}

	@Override
	public void on_requested_deadline_missed(DataReader reader, RequestedDeadlineMissedStatus status) {}

	@Override
	public void on_requested_incompatible_qos(DataReader reader, RequestedIncompatibleQosStatus status) {}

	@Override
	public void on_sample_lost(DataReader reader, SampleLostStatus status) {}

	@Override
	public void on_sample_rejected(DataReader reader, SampleRejectedStatus status) {}

	@Override
	public void on_subscription_matched(DataReader reader, SubscriptionMatchedStatus status) {}
	
}
