package DDS;

/**
 * Stand-in for the OpenSplice Java API's SubscriberListener (no callback is used).
 */
public interface SubscriberListener {
}
