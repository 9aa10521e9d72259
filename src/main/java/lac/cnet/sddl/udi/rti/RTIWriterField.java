/*
 * Publishes topic objects through an RTI DataWriter, using its typed write and register_instance
 * methods found by reflection on the writer's runtime class. The first writeTopic call resolves
 * both from the topic's class and caches them. Every call then registers the instance to obtain an
 * InstanceHandle_t and writes with it under the writer's monitor. Success means only that no
 * exception was thrown, since write's result is never inspected.
 */
package lac.cnet.sddl.udi.rti;

import com.rti.dds.infrastructure.InstanceHandle_t;
import com.rti.dds.publication.DataWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RTIWriterField {
	
	private DataWriter dataWriter;
	
	/**
	 * Serves as the "initialized" flag; writeMethod is assigned before this volatile field, so a
	 * thread that reads it non-null also sees writeMethod.
	 */
	private volatile Method registerInstanceMethod;
	
	private Method writeMethod;
	
	
	public RTIWriterField(DataWriter dataWriter){
		this.setDataWriter(dataWriter);
		this.setWriteMethod(null);
		this.setRegisterInstanceMethod(null);
	}
	
	protected void initializeComputationalReflexionFields(Object topic) throws SecurityException, NoSuchMethodException{		
		// Lookup uses the first topic's exact class, so a later topic of another class fails at
		// invoke and writeTopic returns false.
		Class<?>[]writeMethodParameterTypes={topic.getClass(),InstanceHandle_t.class};
		this.setWriteMethod(this.getDataWriter().getClass().getMethod("write", writeMethodParameterTypes));		
		Class<?>[]registerInstanceMethodParameterTypes={topic.getClass()};
		this.setRegisterInstanceMethod(this.getDataWriter().getClass().getMethod("register_instance", registerInstanceMethodParameterTypes));		
	}
	
	public boolean writeTopic(Object topic){		
		try { 			
			//the typed write method is looked up via reflection on the concrete writer class
			if(registerInstanceMethod==null)
				initializeComputationalReflexionFields(topic);
			// A register_instance call is made for every write, not only the first, and its handle
			// is passed straight to write.
			InstanceHandle_t instanceHandle_t=this.getInstanceHandle_t(topic);
			synchronized (dataWriter){
				writeMethod.invoke(dataWriter, topic,instanceHandle_t);
			}
			return true;
		} catch (Exception e) {
			return false;
		} 
	}
	
	public InstanceHandle_t getInstanceHandle_t(Object topic) throws IllegalArgumentException,IllegalAccessException, InvocationTargetException{		
		return (InstanceHandle_t) getRegister_instanceMethod().invoke(dataWriter, topic);
	}

	public DataWriter getDataWriter() {
		return dataWriter;
	}

	public void setDataWriter(DataWriter dataWriter) {
		this.dataWriter = dataWriter;
	}	

	public Method getWriteMethod(Object topic) throws SecurityException, NoSuchMethodException {
		// Only writeMethod is checked here, while writeTopic checks registerInstanceMethod; the
		// same initializer sets both.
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
