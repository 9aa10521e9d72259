package lac.cnet.sddl.objects;

/**
 * Stand-in for the DDS layer's topic mapper: turns a vendor topic sample into an application
 * object, or answers null for a sample it does not take.
 */
public interface ITopicMapper {

	public ApplicationObject getApplicationObject(Object topicSample);
}
