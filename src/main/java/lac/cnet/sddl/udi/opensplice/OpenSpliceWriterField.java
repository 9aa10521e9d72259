/*
 * Publishes one topic object through a DDS DataWriter whose typed write and register_instance
 * methods are found by reflection on the writer's runtime class. The first writeTopic call
 * resolves both methods from the topic's class and caches them in fields. After that, every call
 * registers the instance to get its long handle, then writes the topic with that handle while
 * holding the writer's monitor. Failures of any kind are reported as false rather than thrown.
 */
package lac.cnet.sddl.udi.opensplice;

import DDS.DataWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OpenSpliceWriterField {
	
	private DataWriter dataWriter;
	
	/**
	 * Read without locking as the "already resolved" flag. writeMethod is assigned before this
	 * volatile field is written, so a thread that sees it non-null also sees writeMethod.
	 */
	private volatile Method registerInstanceMethod;
	
	private Method writeMethod;
	
	
	public OpenSpliceWriterField(DataWriter dataWriter){
		this.setDataWriter(dataWriter);
		this.setWriteMethod(null);
		this.setRegisterInstanceMethod(null);
	}
	
	protected void initializeComputationalReflexionFields(Object topic) throws SecurityException, NoSuchMethodException{		
		// Methods are matched on the exact class of the first topic passed, so a later topic of
		// another class fails at invoke and writeTopic returns false.
		Class<?>[]writeMethodParameterTypes={topic.getClass(),long.class};
		this.setWriteMethod(this.getDataWriter().getClass().getMethod("write", writeMethodParameterTypes));		
		Class<?>[]registerInstanceMethodParameterTypes={topic.getClass()};
		this.setRegisterInstanceMethod(this.getDataWriter().getClass().getMethod("register_instance", registerInstanceMethodParameterTypes));		
	}
	
	public boolean writeTopic(Object topic){
		long instanceHandle_t=0;
		Object returnCodeObject=null;
		try { 			
			//the typed write method is looked up via reflection on the concrete writer class
			if(registerInstanceMethod==null)
				initializeComputationalReflexionFields(topic);
			instanceHandle_t=this.getInstanceHandle_t(topic);
			// Holding the writer's monitor serialises write calls from threads that share this
			// writer.
			synchronized (dataWriter){
				returnCodeObject = writeMethod.invoke(dataWriter, topic,instanceHandle_t);
			}			
		} catch (Exception e) {
			return false;
		} 		
		Integer returnCode = (Integer) returnCodeObject;
		// The boxed code is unboxed for the comparison; any code other than RETCODE_OK yields
		// false, even when no exception was thrown.
		if(returnCode == DDS.RETCODE_OK.value)
			return true;
		else return false;
	}
	
	public long getInstanceHandle_t(Object topic) throws IllegalArgumentException,IllegalAccessException, InvocationTargetException{		
		return (Long) getRegister_instanceMethod().invoke(dataWriter, topic);
	}

	public DataWriter getDataWriter() {
		return dataWriter;
	}

	public void setDataWriter(DataWriter dataWriter) {
		this.dataWriter = dataWriter;
	}	

	public Method getWriteMethod(Object topic) throws SecurityException, NoSuchMethodException {
		if(this.writeMethod==null){
			initializeComputationalReflexionFields(topic);
		}
		return this.writeMethod;
	}

	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}

	public Method getRegister_instanceMethod() {
		return this.registerInstanceMethod;
	}

	public void setRegisterInstanceMethod(Method registerInstanceMethod) {
		this.registerInstanceMethod = registerInstanceMethod;
	}	
	
}
