package DDS;

/**
 * Stand-in for the OpenSplice Java API's SubscriptionMatchedStatus (no member is used).
 */
public class SubscriptionMatchedStatus {
}
