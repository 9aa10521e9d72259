package DDS;

/**
 * Stand-in for the OpenSplice Java API's TopicDescription: a name and a type, read from the samples
 * written on the topic named sampleTopicName.
 */
public class TopicDescription {

	private final String name;
	private final String typeName;
	final String sampleTopicName;

	TopicDescription(String name, String typeName, String sampleTopicName) {
		this.name = name;
		this.typeName = typeName;
		this.sampleTopicName = sampleTopicName;
	}

	public String get_name() {
		return name;
	}

	public String get_type_name() {
		return typeName;
	}

	boolean passes(Object sample) {
		return true;
	}
}
