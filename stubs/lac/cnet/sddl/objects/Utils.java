package lac.cnet.sddl.objects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the DDS layer's sample conversion: a sample that is an application object stays as
 * it is, any other goes to the first registered mapper that takes it.
 */
public class Utils {

	private static final List<ITopicMapper> TOPIC_MAPPERS = new CopyOnWriteArrayList<ITopicMapper>();

	public static void addTopicMapper(ITopicMapper topicMapper) {
		TOPIC_MAPPERS.add(topicMapper);
	}

	public static ApplicationObject getApplicationObject(Object topicSample) {
		if (topicSample instanceof ApplicationObject) return (ApplicationObject) topicSample;
		for (ITopicMapper topicMapper : TOPIC_MAPPERS) {
			ApplicationObject applicationObject = topicMapper.getApplicationObject(topicSample);
			if (applicationObject != null) return applicationObject;
		}
		return null;
	}
}
