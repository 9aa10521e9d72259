package utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class Utils {

	/**
	 * The main attributes of the jar's manifest; empty when the jar has none.
	 */
	public static Attributes getManifest(File jar) throws IOException {
		try (JarFile jarFile = new JarFile(jar)) {
			if (jarFile.getManifest() == null) return new Attributes();
			return jarFile.getManifest().getMainAttributes();
		}
	}

	public static byte[] getBytesFromFile(String fileName) throws IOException {
		return Files.readAllBytes(Paths.get(fileName));
	}
}
