/*
 * Carries out adaptation commands received from a remote node on the local component set and
 * reports each plan's outcome back over the connection. A plan is applied command by command,
 * driving ClassLoaderManager to load, remove, enable and disable versions and ComponentManager to
 * update instances. Jars arrive inline in a command, come from the local repository, or, when the
 * repository lacks them, are requested from the remote side. The asking thread then waits on the
 * repository object until receiveComponent stores the reply and notifies it, with
 * componentReceiveFailure carrying any storage error back to that thread.
 */
package client;

import component.AbstractComponentWrapper;
import component.IComponent;

import data.ActionList;
import data.AdaptationAction;
import data.AdaptationResponse;
import data.CommandMessage;
import data.MessageCode;
import data.PersistedComponent;
import data.PersistedComponentQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.Attributes;
import java.util.logging.Level;
import java.util.logging.Logger;

import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.serialization.Serialization;

import repository.DataBaseHelper;
import repository.DataBaseInterface;

import utils.Utils;

public class ClientAdaptionService {

	protected static final Logger LOGGER = Logger.getLogger(ClientAdaptionService.class.getName());

	protected final IConnection connection;
	protected final ClassLoaderManager classLoaderManager;
	protected final ComponentManager componentManager;
	protected final UUID id;

	protected final DataBaseInterface repository;
	/**
	 * Set by receiveComponent when writing or storing a received jar fails; cleared before each
	 * query and rethrown by sendComponentRequest.
	 */
	private Throwable componentReceiveFailure;

	public ClientAdaptionService(IConnection connection, Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>> wrapperMapper, UUID id) {
		LOGGER.setLevel(Level.FINEST);
		this.connection = connection;
		this.classLoaderManager = new ClassLoaderManager();
		this.componentManager = new ComponentManager(classLoaderManager, wrapperMapper);
		this.id = id;
		// The file name is relative, so it resolves against the process working directory.
		this.repository = new DataBaseHelper("localRepository.db");
	}

	/**
	 * Same as the public constructor, but the repository comes from the caller instead of the
	 * local database file.
	 */
	protected ClientAdaptionService(IConnection connection, Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>> wrapperMapper, UUID id,
			DataBaseInterface repository) {
		LOGGER.setLevel(Level.FINEST);
		this.connection = connection;
		this.classLoaderManager = new ClassLoaderManager();
		this.componentManager = new ComponentManager(classLoaderManager, wrapperMapper);
		this.id = id;
		this.repository = repository;
	}

	/**
	 * Runs actions in list order; only CommandMessage actions have any effect. The first action
	 * that throws stops the plan: a failure response with the exception text is sent and false
	 * returned, while actions already run stay in effect. When all succeed, one AdaptationOk
	 * response with an empty message is sent.
	 */
	public boolean receiveActionPlan(ActionList actionPlan) {
		for (AdaptationAction adaptationAction : actionPlan.adaptationActionList) {
			try {
				if (adaptationAction instanceof CommandMessage) {
					CommandMessage commandMessage = (CommandMessage) adaptationAction;
					switch (commandMessage.commandCode) {
					case UpdateComponentInstances:
						// The plan's transactional flag applies to every update in it.
						updateComponent(commandMessage, actionPlan.transactionalAdaptation);
						break;

					case CommitUpdateComponentInstances:
						commitUpdateComponent(commandMessage);
						break;

					case InsertComponent:
						loadNewJar(commandMessage);
						break;

					case RemoveComponent:
						removeComponent(commandMessage);
						break;

					case EnableComponent:
						classLoaderManager.enableComponent(commandMessage.componentName, commandMessage.componentClass, true);
						break;

					case DisableComponent:
						classLoaderManager.enableComponent(commandMessage.componentName, commandMessage.componentClass, false);
						break;

					default:
						break;
					}
				}
			} catch (Throwable e) {
				sendResponse(actionPlan.adaptationId, e.toString(), MessageCode.AdaptionFailure);
				return false;
			}
		}
		sendResponse(actionPlan.adaptationId, "", MessageCode.AdaptationOk);
		return true;
	}

	/**
	 * Handles the reply to a component query; only the last component in the list is used. Its jar
	 * bytes are written to disk and dropped from the object before it is saved to the repository.
	 * The monitor is notified on every path, including an empty list or a failure, so a waiting
	 * sendComponentRequest always wakes.
	 */
	public void receiveComponent(List<PersistedComponent> componentList) {
		if (componentList == null || componentList.size() == 0) {
			notifyRepository();
			return;
		}

		PersistedComponent component = componentList.get(componentList.size() - 1);
		try {
			writeJarToFile(getCompleteFilePath(component.jarPathname), component.jarBytes);
			component.jarBytes = null;
			if (!repository.addComponent(component)) throw new IOException("Component " + component.componentClass + " cannot be stored");
		} catch (Throwable e) {
			e.printStackTrace();
			componentReceiveFailure = e;
		}
		notifyRepository();
	}

	protected void notifyRepository() {
		synchronized (repository) {
			repository.notifyAll();
		}
	}

	/**
	 * With a class name, the matching version is removed; without one, the oldest version is.
	 */
	protected void removeComponent(CommandMessage commandMessage) throws IOException {
		if(commandMessage.componentClass != null)
			classLoaderManager.removeClassLoader(commandMessage.componentName, commandMessage.componentClass);
		else classLoaderManager.removeFirstClassLoader(commandMessage.componentName);
	}

	protected void updateComponent(CommandMessage commandMessage, boolean transactionalUpdate) throws Exception {
		componentManager.updateComponentInstances(commandMessage.componentName,commandMessage.componentClass, transactionalUpdate);
	}

	protected void commitUpdateComponent(CommandMessage commandMessage) {
		componentManager.commitUpdateComponentInstances(commandMessage.componentName);
	}

	protected void writeJarToFile(String fileName, byte[] jarBytes) throws IOException {
		try (FileOutputStream fileOutputStream = new FileOutputStream(fileName);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
			bufferedOutputStream.write(jarBytes);
		}
	}

	/**
	 * Registers a jar as a new version. The manifest must give Component-Name, Component-Class and
	 * Component-Version, or an exception is thrown before any loader is created. Each jar gets its
	 * own URLClassLoader, appended as the newest version and recorded in the repository under the
	 * given path.
	 */
	public void loadNewJar(String jarName, boolean enabledJar) throws Throwable {
		File file = new File(jarName);
		URL url = file.toURI().toURL();

		// Read the manifest
		Attributes attribute = Utils.getManifest(file);
		String componentVersion = attribute.getValue("Component-Version");
		String componentName = attribute.getValue("Component-Name");
		String componentClass = attribute.getValue("Component-Class");

		if (componentClass == null || componentName == null || componentVersion == null) throw new Exception("Manifest malformed!");

		URLClassLoader classLoader = new URLClassLoader(new URL[] { url });
		classLoaderManager.addClassLoader(componentName, componentClass, componentVersion, classLoader, enabledJar);
		repository.addComponent(componentName, componentClass, jarName, false);
	}

	/**
	 * Sends the query with adaptation id 0, then waits while holding the repository monitor; wait
	 * releases it so receiveComponent can notify. The wait ends on notify or after 30000 ms, and a
	 * timeout is not reported, so callers learn the result only by querying the repository again.
	 * An interruption is printed and treated like a wake-up.
	 */
	protected void sendComponentRequest(PersistedComponentQuery componentQuery) throws Throwable {
		synchronized (repository) {
			componentReceiveFailure = null;
			sendResponse(0, componentQuery, MessageCode.ComponentQuery);
			try {
				repository.wait(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (componentReceiveFailure != null) throw componentReceiveFailure;
		}
	}

	public boolean loadJarByComponentClassName(String componentClassName, boolean enabled) throws Throwable {
		repository.getComponentByComponentClass(componentClassName);

		// Times the lookup; nanoseconds divided by 1e6 gives the milliseconds printed to stderr.
		long initialTime = System.nanoTime();
		PersistedComponent persistedComponent = repository.getComponentByComponentClass(componentClassName);
		long finalTime = System.nanoTime();
		System.err.println("Local Repository: " + ((finalTime - initialTime) / 1e6));
		// Missing locally: ask the remote side, look again, and return false if still missing.
		if (persistedComponent == null) {
			sendComponentRequest(new PersistedComponentQuery(PersistedComponent.COMPONENT_CLASS_FIELD, componentClassName));
			persistedComponent = repository.getComponentByComponentClass(componentClassName);
			if (persistedComponent == null) return false;
		}
		
		loadNewJar(getCompleteFilePath(persistedComponent.jarPathname), enabled);
		return true;
	}
	
	public boolean loadJarByComponentName(String componentName, boolean enabled) throws Throwable {
		List<PersistedComponent> persistedComponentList = repository.getComponentByComponentName(componentName);
		if (persistedComponentList == null || persistedComponentList.size() == 0) {
			sendComponentRequest(new PersistedComponentQuery(PersistedComponent.COMPONENT_NAME_FIELD, componentName));
			persistedComponentList = repository.getComponentByComponentName(componentName);
			if (persistedComponentList == null || persistedComponentList.size() == 0) return false;
		}
		
		// Several stored jars may share a name; the last one in the returned list is loaded.
		loadNewJar(getCompleteFilePath(persistedComponentList.get(persistedComponentList.size()-1).jarPathname), enabled);
		return true;
	}

	/**
	 * Inline jars are written to disk first and always loaded disabled, so an EnableComponent
	 * action is needed before getClass(componentName) will pick them.
	 */
	protected void loadNewJar(CommandMessage loadJarMessage) throws Throwable {
		String completePath = getCompleteFilePath(loadJarMessage.jarPathname);
		writeJarToFile(completePath, loadJarMessage.jarBytes);
		loadNewJar(completePath, false);
	}

	/**
	 * The message is serialized into the response bytes, and the sender is set to this client's
	 * id.
	 */
	protected void sendResponse(int adaptationId, Serializable message, MessageCode messageCode) {
		ApplicationMessage applicationMessage = new ApplicationMessage();
		AdaptationResponse adaptationMessage = null;
		try {
			adaptationMessage = new AdaptationResponse(adaptationId, Serialization.toJavaByteStream(message), messageCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		applicationMessage.setContentObject(adaptationMessage);
		applicationMessage.setSenderID(id);
		connection.sendMessage(applicationMessage);
	}

	/**
	 * Returns the path unchanged; every jar path written or read here passes through it, so an
	 * override changes where jars live.
	 */
	protected String getCompleteFilePath(String filePath) {
		return filePath;
	}

	public ComponentManager getComponentManager() {
		return componentManager;
	}

	public ClassLoaderManager getClassLoaderManager() {
		return classLoaderManager;
	}

}
