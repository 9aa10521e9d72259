package DDS;

/**
 * Stand-in for the OpenSplice Java API's DomainParticipantQos (no member is used).
 */
public class DomainParticipantQos {
}
