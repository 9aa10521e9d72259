/*
 * Describes one loaded version of a component: its name, class, version, class loader and whether
 * it is enabled. Equality ignores version, loader and the enabled flag.
 */
package data;

import java.util.Objects;

/**
 * One loaded version of a component. Two wrappers are equal when component name and class are.
 */
public class ClassLoaderWrapper {

	public final String componentName;
	public final String componentClass;
	public final String version;
	public final ClassLoader classLoader;
	/**
	 * The only mutable field; it can be switched on or off after the wrapper has been put in a
	 * collection.
	 */
	public boolean enabled;

	public ClassLoaderWrapper(String componentName, String componentClass, String version, ClassLoader classLoader, boolean enabled) {
		this.componentName = componentName;
		this.componentClass = componentClass;
		this.version = version;
		this.classLoader = classLoader;
		this.enabled = enabled;
	}

	public ClassLoaderWrapper(String componentName, String componentClass, String version, ClassLoader classLoader) {
		// Without an explicit flag, a new version starts out disabled.
		this(componentName, componentClass, version, classLoader, false);
	}

	@Override
	public boolean equals(Object object) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(object instanceof ClassLoaderWrapper)) return false;
		ClassLoaderWrapper other = (ClassLoaderWrapper) object;
		// Name "Counter" and class C loaded once with version "1" and once with version "2"
		// compare equal, so a hash-based set keeps only one of the two.
		return Objects.equals(componentName, other.componentName) && Objects.equals(componentClass, other.componentClass);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares; since enabled is left out, toggling it
		// does not change where the wrapper sits in a hash map.
		return Objects.hash(componentName, componentClass);
	}
}
