package DDS;

/**
 * Stand-in for the OpenSplice Java API's TopicListener (no callback is used).
 */
public interface TopicListener {
}
