package DDS;

/**
 * Stand-in for the OpenSplice Java API's TopicQos (no member is used).
 */
public class TopicQos {
}
