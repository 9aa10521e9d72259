package DDS;

/**
 * Stand-in for the OpenSplice Java API's PublisherListener (no callback is used).
 */
public interface PublisherListener {
}
