package DDS;

/**
 * Stand-in for the OpenSplice Java API's TypeSupportOperations: what each generated TypeSupport offers.
 */
public interface TypeSupportOperations {

	int register_type(DomainParticipant participant, String type_name);

	String get_type_name();
}
