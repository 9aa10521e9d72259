/*
 * Static helpers for jars and Java serialization. Main reads the Component-Class attribute and the
 * jar's bytes with them, and GlobalAdaptionService uses fromJavaByteStream to decode a node's
 * failure message.
 */
package utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Utils {

	/**
	 * The main attributes of the jar's manifest; empty when the jar has none.
	 */
	public static Attributes getManifest(File jar) throws IOException {
		// try-with-resources closes the jar even when the method returns early or throws.
		try (JarFile jarFile = new JarFile(jar)) {
			Manifest manifest = jarFile.getManifest();
			// For a jar without a manifest, getValue("Component-Class") on the empty result gives
			// null.
			return manifest == null ? new Attributes() : manifest.getMainAttributes();
		}
	}

	public static byte[] getBytesFromFile(String fileName) throws IOException {
		// Reads the whole file into memory at once.
		return Files.readAllBytes(Paths.get(fileName));
	}

	/**
	 * Reads one Java-serialized object, refusing every class that the filter pattern (as in
	 * ObjectInputFilter.Config.createFilter) does not allow.
	 */
	public static Object fromJavaByteStream(byte[] bytes, String filterPattern) throws IOException, ClassNotFoundException {
		try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			// The filter has to be installed before readObject, because ObjectInputStream refuses
			// to take a filter once reading has begun.
			input.setObjectInputFilter(ObjectInputFilter.Config.createFilter(filterPattern));
			// Only the first object in the bytes is read; anything after it is ignored.
			return input.readObject();
		}
	}
}
