package lac.cnclib.sddl.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;

import lac.cnclib.sddl.message.Message;

/**
 * Stand-in for the node messaging library's serialization: Java serialization of one object, or
 * of a whole message for the protocol.
 */
public class Serialization {

	public static byte[] toJavaByteStream(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
			output.writeObject(object);
		}
		return bytes.toByteArray();
	}

	public static Object fromJavaByteStream(byte[] bytes) {
		try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return input.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] toProtocolMessage(Message message) {
		try {
			return toJavaByteStream(message);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static Message fromProtocolMessage(byte[] bytes) {
		return (Message) fromJavaByteStream(bytes);
	}
}
