/*
 * In the tests, a node answering plan 5 sends back an AdaptationResponse whose adaptationId is
 * also 5.
 */
package data;

import java.io.Serializable;

/**
 * A node's answer to an action plan or its component query; the message holds the serialized
 * failure text or query.
 */
public class AdaptationResponse implements Serializable {

	public final int adaptationId;
	/**
	 * Stored as given, not copied.
	 */
	public final byte[] message;
	public final MessageCode messageCode;

	public AdaptationResponse(int adaptationId, byte[] message, MessageCode messageCode) {
		this.adaptationId = adaptationId;
		this.message = message;
		this.messageCode = messageCode;
	}
}
