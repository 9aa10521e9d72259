package lac.cnet.sddl.udi.coredx;

import com.toc.coredx.DDS.DataWriter;
import com.toc.coredx.DDS.InstanceHandle_t;
import com.toc.coredx.DDS.ReturnCode_t;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Guarda, obtidos por reflexão, os métodos write e register_instance
 * do DataWriter, para que não sejam procurados novamente sempre que
 * um tópico for escrito.
 */
public class WriterField{
	private DataWriter dataWriter;
	private Method writeMethod;
	private volatile Method registerInstanceMethod;	
	
	public WriterField(DataWriter dataWriter){
		this.dataWriter = dataWriter;
		writeMethod = null;
		registerInstanceMethod = null;
	}
	
	/**
	 * Both methods are resolved once, from the class of the first topic written. Later topics must
	 * fit that parameter type, or writeTopic returns false.
	 */
	protected void initializeComputationalReflexionFields(Object topic) throws SecurityException, NoSuchMethodException{
		Class[] writeMethodParameterTypes = {topic.getClass(), InstanceHandle_t.class};
		writeMethod = this.dataWriter.getClass().getMethod("write", writeMethodParameterTypes);
		
		Class[] registerInstanceMethodParameterTypes = {topic.getClass()};
		registerInstanceMethod = this.dataWriter.getClass().getMethod("register_instance", registerInstanceMethodParameterTypes);
	}
	
	public boolean writeTopic(Object topic){
		Object returnCodeObject = null;
		
		try{
			// para evitar a etapa de reescrita do método de escrita
            if(registerInstanceMethod == null){
            	initializeComputationalReflexionFields(topic);
            }
            
			// Every write first registers the instance and passes the returned handle to write.
			InstanceHandle_t instanceHandle_t = getInstanceHandle_t(topic);
            
			// utiliza reflexão para executar o método de escrita (write) da Classe DataWriter
			// para o tipo de tópico que o objeto dataWriter for utilizar. Esse tipo é progamaticamente
			// determinado a partir do topic do qual se está querendo escrever
            synchronized(dataWriter){
                // Writes on the same DataWriter are serialized by locking it. Registration above
                // runs outside the lock.
                returnCodeObject = writeMethod.invoke(dataWriter, topic, instanceHandle_t);
            }
        }catch(Exception e){
			// Lookup failures, reflection errors and exceptions thrown by write or
			// register_instance all become false.
			return false;
		}
		
		ReturnCode_t returnCode = (ReturnCode_t)returnCodeObject;
		/**
		 * O método write retorna RETCODE_OK para indicar
		 * que a escrita foi satisfatória.
		 */
		if (returnCode == ReturnCode_t.RETCODE_OK){
			return true;
		}else{
			return false;
		}
	}
	
	public InstanceHandle_t getInstanceHandle_t(Object topic)	throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		return (InstanceHandle_t)this.registerInstanceMethod.invoke(this.dataWriter, topic);
	}
	
	public DataWriter getDataWriter() {
		return dataWriter;
	}
	public void setDataWriter(DataWriter dataWriter) {
		this.dataWriter = dataWriter;
	}
	/**
	 * Resolves the methods lazily only when a topic is given. With a null topic and nothing
	 * resolved yet, null is returned.
	 */
	public Method getWriteMethod(Object topic) throws SecurityException, NoSuchMethodException{
		if(this.writeMethod == null && topic != null){
            initializeComputationalReflexionFields(topic);
        }
		return writeMethod;
	}
	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}
	public Method getRegister_instanceMethod() {
		return registerInstanceMethod;
	}
	public void setRegisterInstanceMethod(Method register_instanceMethod) {
		this.registerInstanceMethod = register_instanceMethod;
	}
}
