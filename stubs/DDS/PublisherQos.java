package DDS;

/**
 * Stand-in for the OpenSplice Java API's PublisherQos (no member is used).
 */
public class PublisherQos {
}
