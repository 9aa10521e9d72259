/*
 * Entry point for an application node: it builds a ClientLibConnection that routes incoming
 * messages back here and a ClientAdaptionService that acts on them. Incoming content is split by
 * type into action plans and component query replies. The public methods delegate creating,
 * updating, enabling, removing and loading components to the adaptation service or to its
 * ComponentManager and ClassLoaderManager.
 */
package client;

import component.AbstractComponentWrapper;
import component.IComponent;

import data.ActionList;
import data.PersistedComponent;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lac.cnclib.net.NodeConnection;
import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.message.Message;
import lac.cnclib.sddl.serialization.Serialization;
import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.objects.PrivateMessage;

public class ClientManager {

	protected final IConnection connection;
	protected ClientAdaptionService adaptationManager;

	public ClientManager(Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>> wrapperMapper, NodeConnection connection, UUID id) {
		this.connection = new ClientLibConnection(connection, this);
		// The adaptation service sends its responses through the same connection wrapper.
		adaptationManager = new ClientAdaptionService(this.connection, wrapperMapper, id);
	}

	/**
	 * Leaves adaptationManager null, so every delegating method and every incoming message needs
	 * it assigned first.
	 */
	protected ClientManager(NodeConnection connection) {
		this.connection = new ClientLibConnection(connection, this);
	}

	@Deprecated
	void newMessageReceived(ApplicationObject object) {
		PrivateMessage message = (PrivateMessage) object;
		ApplicationMessage applicationMessage = (ApplicationMessage) Serialization.fromProtocolMessage(message.getMessage());
		newMessageReceived(applicationMessage);
	}

	@SuppressWarnings("unchecked")
	void newMessageReceived(Message applicationMessage) {
		// An ActionList is an adaptation plan; any other content is taken as the component list
		// answering a query, and the unchecked cast does not verify it.
		Serializable object = applicationMessage.getContentObject(); 
		if (object instanceof ActionList) {
			adaptationManager.receiveActionPlan((ActionList) object);
		} else {
			adaptationManager.receiveComponent((List<PersistedComponent>) object);
		}
	}

	public ClientAdaptionService getAdaptationManager() {
		return adaptationManager;
	}
	
	/**
	 * Loads the jar from the given path rather than looking it up in the repository.
	 */
	public void loadNewJar(String jarName, boolean enabledJar) throws Throwable{
		adaptationManager.loadNewJar(jarName, enabledJar);
	}

	/**
	 * 
	 * @param <ComponentType>
	 *            Defines the component.
	 * @param <State>
	 *            Defines the component state.
	 * @param <ConstructionParameters>
	 *            Defines the parameters needed to create a component.
	 * @param componentName
	 *            Defines the name of the component to be loaded
	 * @return The component loaded from the componentName.
	 * @throws Exception
	 *             A general exception signalling any failure.
	 */
	public <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType createComponentInstance(String componentName) throws Exception {
		return adaptationManager.getComponentManager().createComponentInstance(componentName);
	}

	public <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType createComponentInstance(String componentName, String componentClass)
			throws Exception {
		return adaptationManager.getComponentManager().createComponentInstance(componentName, componentClass);
	}

	public void updateComponentInstances(String componentName, boolean transactionalUpdate) throws Exception {
		// A null class leaves the choice of version to ComponentManager.
		updateComponentInstances(componentName, null, transactionalUpdate);
	}
	
	public void updateComponentInstances(String componentName, String componentClass, boolean transactionalUpdate) throws Exception {
		adaptationManager.getComponentManager().updateComponentInstances(componentName, componentClass, transactionalUpdate);
	}
	
	public void enableComponent(String componentName, String componentClass, boolean enable) throws ClassNotFoundException{
		adaptationManager.getClassLoaderManager().enableComponent(componentName, componentClass, enable);
	}
	
	/**
	 * Changes only the newest version of the component.
	 */
	public void enableComponent(String componentName, boolean enable) throws ClassNotFoundException{
		adaptationManager.getClassLoaderManager().enableComponent(componentName, enable);
	}
	
	public void removeComponent(String componentName, String componentClass) throws IOException{
		adaptationManager.getClassLoaderManager().removeClassLoader(componentName, componentClass);
	}
	
	/**
	 * Without a class name, the oldest loaded version is removed.
	 */
	public void removeComponent(String componentName) throws IOException{
		adaptationManager.getClassLoaderManager().removeFirstClassLoader(componentName);
	}
	
	/**
	 * Returns false when the jar is found neither locally nor through the remote query.
	 */
	public boolean loadJarByComponentClassName(String componentClassName, boolean enabled) throws Throwable {
		return adaptationManager.loadJarByComponentClassName(componentClassName, enabled);
	}
	
	public boolean loadJarByComponentName(String componentName, boolean enabled) throws Throwable {
		return adaptationManager.loadJarByComponentName(componentName, enabled);
	}
	

}
