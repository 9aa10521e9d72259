/*
 * A take stores its samples here; the array stays null until a take has set it.
 */
package topics;

/**
 * IDL to Java Mapping for type: topics::AdaptationResponseTopic. Holds the
 * samples a take returns.
 */
public final class AdaptationResponseTopicSeqHolder {

	public AdaptationResponseTopic[] value;
}
