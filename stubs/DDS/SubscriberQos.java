package DDS;

/**
 * Stand-in for the OpenSplice Java API's SubscriberQos (no member is used).
 */
public class SubscriberQos {
}
