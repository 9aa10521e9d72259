/*
 * Adapts the SddlLayer interface onto one OpenSpliceAbstractionComponent, which every method
 * delegates to. Topics are handed back as plain Object and are type-checked against the DDS Topic
 * or TopicDescription types whenever they come back for readers, writers or deletion. A failed
 * check gives false or null instead of an exception. QoS arrives as the layer's own wrapper
 * objects or as JSON files read with Gson. It is overlaid on the component's default QoS before
 * each reader or writer is created.
 */
package lac.cnet.sddl.udi.core;

import DDS.Topic;
import DDS.TopicDescription;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;
import lac.cnet.sddl.udi.core.qos.DataReaderQos;
import lac.cnet.sddl.udi.core.qos.DataWriterQos;
import lac.cnet.sddl.udi.core.qos.QosProfile;
import lac.cnet.sddl.udi.opensplice.OpenSpliceAbstractionComponent;
import lac.cnet.sddl.udi.opensplice.listener.OpenSpliceDataReaderListener;

public class OpenSpliceLayer implements SddlLayer{

	/**
	 * Created once in the constructor and never replaced, so participant, publisher, subscriber
	 * and topics all live in this single component.
	 */
	private final OpenSpliceAbstractionComponent openSpliceInstance;
	
	public OpenSpliceLayer() {
		super();
		
		openSpliceInstance = new OpenSpliceAbstractionComponent();
	}
	
	/**
	 * Collapses the component's returned participant to a flag: any non-null result is true, null
	 * is false.
	 */
	@Override
	public boolean createParticipant(long capsuleId) {
		if(openSpliceInstance.createParticipant(capsuleId) != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean createParticipant(String capsuleId){
		if(openSpliceInstance.createParticipant(capsuleId) != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean createParticipant(long capsuleId, String lisenceKey){
        
		if(openSpliceInstance.createParticipant(capsuleId, null, lisenceKey) != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean createParticipant(String capsuleId, String lisenceKey){
        
		if(openSpliceInstance.createParticipant(capsuleId, null, lisenceKey) != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	
	public void createSubscriber() {
		openSpliceInstance.createSubscriber(null, null);
	}
	
	public void createPublisher() {
		openSpliceInstance.createPublisher(null, null);
	}
	
	public Object createTopic(String topicClassName, String topicName) {
		return openSpliceInstance.createTopic(topicClassName, topicName);
	}
	
	/**
	 * Instantiates the given class only to ask it for its OpenSplice type name, so the class needs
	 * a public no-argument constructor; otherwise the stack trace is printed and null is returned.
	 */
	public Object createTopic(Class<? extends ApplicationObject> user_data, String topicName){
		
		ApplicationObject user_dataObject = null;
		
		try {
			user_dataObject = user_data.getConstructor().newInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return createTopic(user_dataObject.getTopicTypeName(UniversalDDSLayerFactory.SupportedDDSVendors.OpenSplice), topicName);
	}
	
	/**
	 * Only a DDS Topic can be filtered; any other object, including null, yields null without
	 * calling the component.
	 */
	public Object createContentFilteredTopic(String topicName, Object topic, String expression, List<String> parameters){
		if(topic instanceof Topic){
			return openSpliceInstance.createContentFilteredTopic(topicName, (Topic)topic, expression, parameters);
		}else{
			return null;
		}
	}
	
	@Override
	public boolean createDataReader(Object topicObject, UDIDataReaderListener<Object> dataReaderListener) {
		return createDataReader(topicObject, new DataReaderQos(), dataReaderListener);
	}
	
	/**
	 * Accepts any TopicDescription, which is broader than the Topic required by createDataWriter.
	 * The listener is wrapped without the wrapper flag, so samples reach it as Object.
	 */
	@Override
	public boolean createDataReader(Object topicObject, DataReaderQos dataReaderQoS, UDIDataReaderListener<Object> dataReaderListener) {
		if(topicObject instanceof TopicDescription){
			
			OpenSpliceDataReaderListener<Object> listener = new OpenSpliceDataReaderListener<Object>(dataReaderListener);
			
			openSpliceInstance.createDataReader((TopicDescription)topicObject, getDataReaderQoS(dataReaderQoS), listener);
			return true;
		}
		else{
			return false;
		}
	}
	
	@Override
	public boolean createDataReader(UDIDataReaderListener<ApplicationObject> dataReaderListener, Object topicObject) {		
		return createDataReader(dataReaderListener, topicObject, new DataReaderQos());
	}
	
	/**
	 * Same check as the Object variant, but the wrapper flag is true because this listener is
	 * typed for ApplicationObject samples.
	 */
	@Override
	public boolean createDataReader(UDIDataReaderListener<ApplicationObject> dataReaderListener, Object topicObject, DataReaderQos dataReaderQoS) {		
		if(topicObject instanceof TopicDescription){
			
			OpenSpliceDataReaderListener<ApplicationObject> listener = new OpenSpliceDataReaderListener<ApplicationObject>(dataReaderListener, true);
			
			openSpliceInstance.createDataReader((TopicDescription)topicObject, getDataReaderQoS(dataReaderQoS), listener);
			return true;
		}
		else{
			return false;
		}
	}
	
	
	@Override
	public boolean createDataWriter(Object topicObject) {		
		return createDataWriter(topicObject, new DataWriterQos());
	}
	
	/**
	 * Unlike the reader methods, only a concrete Topic is accepted here, and no writer listener is
	 * passed.
	 */
	@Override
	public boolean createDataWriter(Object topicObject, DataWriterQos dataWriterQoS) {
		if(topicObject instanceof Topic){
			openSpliceInstance.createDataWriter((Topic)topicObject, getDataWriterQoS(dataWriterQoS), null);
			return true;
		}else{
			return false;
		}
	}

	
	public boolean writeTopic(String senderName, Object topicObject){
		return openSpliceInstance.writeTopic(senderName, topicObject);
	}
	
	/**
	 * Converts the application object to its OpenSplice-specific topic instance before writing, so
	 * the Object overload receives the vendor type.
	 */
	public boolean writeTopic(String senderName, ApplicationObject topicObject){
		return openSpliceInstance.writeTopic(senderName, topicObject.getSpecificDdsTopic(UniversalDDSLayerFactory.SupportedDDSVendors.OpenSplice));
	}
	
	@Override
	public boolean deleteParticipant(){
		return openSpliceInstance.deleteParticipant();
	}
	
	@Override
	public boolean deletePublisher() {	
		return openSpliceInstance.deletePublisher();
	}
	
	@Override
	public boolean deleteSubscriber() {	
		return openSpliceInstance.deleteSubscriber();
	}
	
	@Override
	public boolean deleteTopic(Object topicObject) {
		if(topicObject instanceof Topic){
			return openSpliceInstance.deleteTopic((Topic)topicObject);
		}else{
			return false;
		}
	}
	
	/**
	 * Does exactly what deleteParticipant does, so calling both sends the same delete request
	 * twice.
	 */
	@Override
	public boolean close() {   
        return openSpliceInstance.deleteParticipant();
	}
	
	/**
	 * Wraps the literal in single quotes, so true becomes 'true' and false becomes 'false'.
	 */
	@Override
	public String getBooleanRepresentation(boolean booleanValue)
	{
		if(booleanValue)
			return "'true'";
		
		return "'false'";
	}
	
	
	
	/**
	 * Starts from the component's default reader QoS and lets the wrapper overwrite fields through
	 * fillEntityQos. With a null wrapper, the defaults are returned unchanged.
	 */
	protected DDS.DataReaderQos getDataReaderQoS(DataReaderQos dataReaderQoS){
		DDS.DataReaderQos dataReaderQoSOS = openSpliceInstance.getDefaultDataReaderQoS();
		if(dataReaderQoS != null){
			dataReaderQoS.fillEntityQos(dataReaderQoSOS);
		}
		return dataReaderQoSOS;
	}
	
	protected DDS.DataWriterQos getDataWriterQoS(DataWriterQos dataWriterQoS){
		DDS.DataWriterQos dataWriterQoSOS = openSpliceInstance.getDefaultDataWriterQoS();
		if(dataWriterQoS != null){
			dataWriterQoS.fillEntityQos(dataWriterQoSOS);
		}
		return dataWriterQoSOS;
	}

	/**
	 * Loads only the dataReaderQos section of the JSON profile. If that section is null,
	 * getDataReaderQoS later falls back to the defaults.
	 */
	@Override
	public boolean createDataReader(Object topicObject, String dataReaderQoS,
			UDIDataReaderListener<Object> dataReaderListener) throws IOException {
		
		DataReaderQos dataReaderQos = readDataReaderQosFromJsonFile(dataReaderQoS);
		
		return createDataReader(topicObject, dataReaderQos, dataReaderListener);
		
	}

	@Override
	public boolean createDataWriter(Object topicObject, String dataWriterQoS)
			throws IOException {
		
		DataWriterQos dataWriterQos = readDataWriterQosFromJsonFile(dataWriterQoS);
		
		return createDataWriter(topicObject, dataWriterQos);
		
	}

	@Override
	public boolean createDataReader(
			UDIDataReaderListener<ApplicationObject> dataReaderListener,
			Object topicObject, String dataReaderQoS) throws IOException {
		
		DataReaderQos dataReaderQos = readDataReaderQosFromJsonFile(dataReaderQoS);
		
		return createDataReader(dataReaderListener, topicObject, dataReaderQos);
	}


	/**
	 * Each call parses the whole profile file again and keeps just one section.
	 */
	public static DataReaderQos readDataReaderQosFromJsonFile(String dataReaderQosFileName) throws IOException{

		return readFromJsonFile(dataReaderQosFileName).dataReaderQos;

	}

	public static DataWriterQos readDataWriterQosFromJsonFile(String dataWriterQoSFileName) throws IOException{
		return readFromJsonFile(dataWriterQoSFileName).dataWriterQos;
	}
	
	public static QosProfile readQosProfileFromJsonFile(String dataWriterQoSFileName) throws IOException{
		return readFromJsonFile(dataWriterQoSFileName);
	}
	
	/**
	 * Gson maps the whole file onto QosProfile. try-with-resources closes the reader even when
	 * parsing throws, and I/O errors propagate to the caller.
	 */
	private static QosProfile readFromJsonFile(String qoSFileName) throws IOException{

		Gson gson = new Gson();

		//read json string from source file.
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(qoSFileName))) {
			return gson.fromJson(bufferedReader, QosProfile.class);
		}

	}

	@Override
	public boolean writeQosProfileToJsonFile(QosProfile qosProfile,
			String fileName) throws IOException {
		return writeToJsonFile(qosProfile, fileName);
	}
	
	
	/**
	 * Serializes any object, not only QoS profiles. FileWriter replaces an existing file of the
	 * same name.
	 */
	public static boolean writeToJsonFile(Object entityQos, String fileName) throws IOException{

		Gson gson = new Gson();

		//Convert Java object to JSON format, and returned as JSON formatted string
		String json = gson.toJson(entityQos);

		//Write JSON formatted string to output to file.
		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName))) {
			// The whole JSON string is written in one call, and closing the writer at the end of
			// the block flushes it to disk.
			bufferedWriter.write(json);
		}

		// Always true once reached; any write failure has already left the method as an
		// IOException.
		return true;

	}	
	
}
