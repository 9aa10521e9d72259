package DDS;

import inprocess.InProcessDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenSplice Java API's DomainParticipantFactory: participants join one in-process
 * domain per domain id, so all participants of a domain in this JVM share its topics.
 */
public class DomainParticipantFactory {

	private static final DomainParticipantFactory instance = new DomainParticipantFactory();

	private final Map<Integer, InProcessDomain> domains = new HashMap<Integer, InProcessDomain>();

	public static DomainParticipantFactory get_instance() {
		return instance;
	}

	public synchronized DomainParticipant create_participant(int domainId, DomainParticipantQos qos, int mask) {
		// The qos and mask are ignored here, whereas DDS applies them to the new participant.
		return new DomainParticipant(domains.computeIfAbsent(domainId, id -> new InProcessDomain()));
	}

	/**
	 * As in DDS, a participant that still holds entities is not deleted.
	 */
	public int delete_participant(DomainParticipant participant) {
		return participant.holdsNothing() ? RETCODE_OK.value : RETCODE_PRECONDITION_NOT_MET.value;
	}
}
