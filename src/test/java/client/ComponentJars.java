/*
 * Builds component jars while the tests run, so that component classes are only ever loaded from
 * jars. The jar step writes Java source to a fresh temporary directory, compiles it against the
 * test class path, and packs every produced class file into a new jar whose manifest carries the
 * component name, class and version. The counter step supplies that source for a Counter whose
 * state is an Integer count, and CounterWrapper is the wrapper type the tests map component names
 * to.
 */
package client;

import component.AbstractComponentWrapper;
import component.IComponent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * Builds component jars at test time, so component classes come only from jars.
 */
public class ComponentJars {

	/** The test component: a counter whose state is its count. */
	public interface Counter extends IComponent<Integer, Integer> {

		public int increment();
	}

	/**
	 * Each call to increment holds the inherited read lock around the delegated call, and the
	 * finally block releases it even if the component throws.
	 */
	public static class CounterWrapper extends AbstractComponentWrapper<Counter, Integer, Integer> implements Counter {

		@Override
		public int increment() {
			readLock();
			try {
				return componentInstance.increment();
			} finally {
				readUnlock();
			}
		}

		/**
		 * The tests read this as a pending transactional update: it is true from the update until
		 * the commit.
		 */
		public boolean locked() {
			return semaphore.availablePermits() == 0;
		}
	}

	/** A jar of a Counter class (e.g. "test.CounterV1") whose getVersion answers version. */
	public static Path counter(Path dir, String name, String className, String version, String... omit) throws Exception {
		// The class name must contain a package. For example, "test.CounterV1" gives the package
		// "test" and the class "CounterV1". A name with no dot makes substring(0, -1) throw.
		int dot = className.lastIndexOf('.');
		return jar(dir, name, className, version, "package " + className.substring(0, dot) + "; public class " + className.substring(dot + 1)
				+ " implements client.ComponentJars.Counter { int count;"
				+ " public boolean initialize(Integer count) { this.count = count; return true; }"
				+ " public boolean loadState(Integer count) { this.count = count; return true; }"
				+ " public Integer getState() { return count; }"
				+ " public String getVersion() { return \"" + version + "\"; }"
				+ " public int increment() { return ++count; } }", omit);
	}

	/**
	 * Compiles source (of class className) against the class path and writes it to a new jar in
	 * dir. Manifest entries named in omit (e.g. "Component-Version") are left out.
	 */
	public static Path jar(Path dir, String name, String className, String version, String source, String... omit) throws Exception {
		Path classes = Files.createTempDirectory(dir, "classes");
		// The file is named after the simple class name, because javac requires a public class to
		// be declared in a file of that name.
		Path file = Files.writeString(classes.resolve(className.substring(className.lastIndexOf('.') + 1) + ".java"), source);
		// The source is compiled against the running test class path so that it can resolve
		// client.ComponentJars.Counter. A non-zero exit code from javac is turned into an
		// exception.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", classes.toString(), file.toString()) != 0)
			throw new IllegalArgumentException("Does not compile: " + className);
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// For example, passing omit = "Component-Version" keeps only Component-Name and
		// Component-Class. The tests use this to build malformed manifests.
		String[][] entries = { { "Component-Name", name }, { "Component-Class", className }, { "Component-Version", version } };
		for (String[] entry : entries)
			if (!List.of(omit).contains(entry[0])) attributes.putValue(entry[0], entry[1]);
		// createTempFile gives each call a unique name, so several jars built in one directory
		// never overwrite each other.
		Path jar = Files.createTempFile(dir, "component", ".jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest); Stream<Path> paths = Files.walk(classes)) {
			// The cast to Iterable lets a for-each loop walk the Stream. The try-with-resources
			// above closes the Stream and finishes the jar.
			for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith(".class"))::iterator) {
				// Entry names are taken relative to the class directory, for example
				// "test/CounterV1.class", so each class sits under its package path inside the
				// jar.
				out.putNextEntry(new JarEntry(classes.relativize(path).toString()));
				out.write(Files.readAllBytes(path));
			}
		}
		return jar;
	}
}
