package DDS;

/**
 * Stand-in for the OpenSplice Java API's Topic: samples are written and read under its name.
 */
public class Topic extends TopicDescription {

	Topic(String name, String typeName) {
		super(name, typeName, name);
	}
}
