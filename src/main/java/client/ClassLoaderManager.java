/*
 * Keeps, for each component name, a list of loaded versions in load order, each a
 * ClassLoaderWrapper with class name, version, loader and an enabled flag. addClassLoader appends,
 * so the first entry is the oldest load and the last the newest. Lookups choose the entry matching
 * a class name, the newest entry, or the newest enabled entry, and getClass loads the component
 * class through the chosen loader. Removals take an entry out of its list and close its loader
 * when it is a URLClassLoader; nothing here locks the shared map.
 */
package client;

import component.IComponent;

import data.ClassLoaderWrapper;

import java.io.IOException;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassLoaderManager {

	/**
	 * Maps component name to its versions in load order; a list can become empty after removals,
	 * but its key stays in the map.
	 */
	protected final Map<String, LinkedList<ClassLoaderWrapper>> classLoaderCollection = new HashMap<String, LinkedList<ClassLoaderWrapper>>();

	public ClassLoaderManager() {
		// Sets the level of the shared global logger; at WARNING, the FINE and INFO records this
		// class writes are dropped unless the level is changed later.
		Logger.getGlobal().setLevel(Level.WARNING);
	}

	public void addClassLoader(String componentName, String componentClass, String version, ClassLoader classLoader, boolean enabled) {
		ClassLoaderWrapper classLoaderWrapper = new ClassLoaderWrapper(componentName, componentClass, version, classLoader, enabled);

		LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
		if (versionList == null) { // There is no component loaded
			versionList = new LinkedList<ClassLoaderWrapper>();
			versionList.add(classLoaderWrapper);
			classLoaderCollection.put(componentName, versionList);
		} else {
			versionList.add(classLoaderWrapper);
		}
	}

	/**
	 * Scans the versions front to back and returns the first one equal to a probe wrapper built
	 * from name and class with null version and loader; ClassLoaderWrapper.equals decides what
	 * matches. With remove set, that entry leaves the list, so the oldest match is the one
	 * removed. Returns null for an unknown name or no match.
	 */
	private ClassLoaderWrapper getClassLoader(String componentName, String componentClass, boolean remove) {
		ClassLoaderWrapper classLoaderWrapper = new ClassLoaderWrapper(componentName, componentClass, null, null);
		LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
		if (versionList != null) {
			for (int i = 0; i < versionList.size(); i++) {
				ClassLoaderWrapper currentClassLoaderWrapper = versionList.get(i);
				if (currentClassLoaderWrapper.equals(classLoaderWrapper)) {
					if (remove) {
						versionList.remove(i);
					}
					return currentClassLoaderWrapper;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * The returned loader has already been closed when it was a URLClassLoader; null means nothing
	 * matched and nothing was closed.
	 */
	public ClassLoader removeClassLoader(String componentName, String componentClass) throws IOException {
		ClassLoaderWrapper classLoaderWrapper = getClassLoader(componentName, componentClass, true);
		if (classLoaderWrapper != null) {
			if (classLoaderWrapper.classLoader instanceof URLClassLoader) {
				((URLClassLoader) classLoaderWrapper.classLoader).close();
			}
			return classLoaderWrapper.classLoader;
		} else {
			return null;
		}
	}
	
	public ClassLoader getClassLoader(String componentName, String componentClass){
		ClassLoaderWrapper classLoaderWrapper = getClassLoader(componentName, componentClass, false);
		return classLoaderWrapper != null ? classLoaderWrapper.classLoader : null;
	}

	/**
	 * Newest version, optionally removed; null when the name is unknown or its list is empty.
	 */
	private ClassLoaderWrapper getLastClassLoader(String componentName, boolean remove) {
		LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
		if (versionList != null && !versionList.isEmpty()) {
			if (remove) {
				return versionList.removeLast();
			} else {
				return versionList.getLast();
			}
		} else {
			return null;
		}
	}
	
	public ClassLoaderWrapper getLastClassLoader(String componentName){
		return getLastClassLoader(componentName, false);
	}

	/**
	 * Takes off the newest version, closes its loader if it is a URLClassLoader, and returns the
	 * wrapper, or null when there was none.
	 */
	public ClassLoaderWrapper removeLastClassLoader(String componentName) throws IOException {
		ClassLoaderWrapper classLoaderWrapper = getLastClassLoader(componentName, true);
		if (classLoaderWrapper != null) {
			if (classLoaderWrapper.classLoader instanceof URLClassLoader) {
				((URLClassLoader) classLoaderWrapper.classLoader).close();
			}
		}
		return classLoaderWrapper;
	}
	
	/**
	 * Drops the oldest version and closes its loader; an unknown name or empty list is ignored
	 * without error.
	 */
	public void removeFirstClassLoader(String componentName) throws IOException {
		LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
		if (versionList != null && !versionList.isEmpty()) {
			ClassLoaderWrapper classLoaderWrapper = versionList.removeFirst();
			if (classLoaderWrapper != null) {
				if (classLoaderWrapper.classLoader instanceof URLClassLoader) {
					((URLClassLoader) classLoaderWrapper.classLoader).close();
				}
			}
		}
	}

	/**
	 * Walks from newest to oldest and returns the first enabled version, so disabled newer ones
	 * are passed over. Example: v1 enabled, v2 disabled, v3 disabled gives v1; none enabled or an
	 * unknown name gives null.
	 */
	private ClassLoaderWrapper getLastEnabledClassLoader(String componentName) {
		LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
		if (versionList != null) {

			Iterator<ClassLoaderWrapper> iterator = versionList.descendingIterator();
			while(iterator.hasNext()){
				ClassLoaderWrapper classLoaderWrapper = iterator.next();
				if(classLoaderWrapper.enabled) return classLoaderWrapper;
			}
			return null;
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public Class<? extends IComponent<?, ?>> getClass(String componentName) throws ClassNotFoundException {

		// With no enabled version the wrapper is null, and the NullPointerException on the next
		// line is caught and rethrown as ClassNotFoundException, like any loading failure.
		ClassLoaderWrapper classLoaderWrapper = getLastEnabledClassLoader(componentName);
		try {
			return (Class<? extends IComponent<?, ?>>) classLoaderWrapper.classLoader.loadClass(classLoaderWrapper.componentClass);
		} catch (Exception e) {
			Logger.getGlobal().log(Level.FINE, "ComponentNotFoundException: " + e.toString() + " " + componentName + " " + e.getStackTrace()[0].toString());
			throw new ClassNotFoundException("ComponentNotFoundException: " + componentName, e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Class<? extends IComponent<?, ?>> getClass(String componentName, String componentClassName) throws ClassNotFoundException {

		// Chooses the version by class name and ignores the enabled flag, unlike the
		// single-argument overload.
		ClassLoaderWrapper classLoaderWrapper = getClassLoader(componentName, componentClassName, false);
		try {
			return (Class<? extends IComponent<?, ?>>) classLoaderWrapper.classLoader.loadClass(componentClassName);
		} catch (Exception e) {
			Logger.getGlobal().log(Level.FINE, "ComponentNotFoundException: " + e.toString() + " " + componentName+ " " + componentClassName+ " " + e.getStackTrace()[0].toString());
			throw new ClassNotFoundException("ComponentNotFoundException: " + componentName, e);
		}
	}

	public void enableComponent(String componentName, String componentClass, boolean enable) throws ClassNotFoundException {
		try {
			// A null class changes the newest version; otherwise the matching one. A missing entry
			// throws a NullPointerException that the catch turns into ClassNotFoundException.
			if(componentClass == null) enableComponent(componentName,enable);
			else getClassLoader(componentName, componentClass, false).enabled = enable;
		} catch (Exception e) {
			Logger.getGlobal().log(Level.INFO, "ComponentNotFoundException: " + e.toString() + " " + componentName+ " " + e.getStackTrace()[0].toString());
			throw new ClassNotFoundException("ComponentNotFoundException: " + componentName, e);
		}
	}

	public void enableComponent(String componentName, boolean enable) throws ClassNotFoundException {
		try {
			LinkedList<ClassLoaderWrapper> versionList = classLoaderCollection.get(componentName);
			// An unknown name (null list) or an empty list throws here and becomes
			// ClassNotFoundException.
			versionList.getLast().enabled = enable;
		} catch (Exception e) {
			Logger.getGlobal().log(Level.INFO, "ComponentNotFoundException: " + e.toString() + " " + componentName+ " " + e.getStackTrace()[0].toString());
			throw new ClassNotFoundException("ComponentNotFoundException: " + componentName, e);
		}
	}

}
