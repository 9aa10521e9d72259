/*
 * Turns an adaptation response sample, from either the OpenSplice or the RTI topic class, into its
 * AdaptationResponseWrapper. Any other sample gives null, so callers receive null for topics this
 * mapper does not handle.
 */
package manager;

import data.AdaptationResponseWrapper;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.objects.ITopicMapper;

/**
 * Turns an OpenSplice or RTI adaptation response sample into its AdaptationResponseWrapper.
 */
public class TopicMapper implements ITopicMapper {

	@Override
	public ApplicationObject getApplicationObject(Object topicSample) {
		if (topicSample instanceof topics.AdaptationResponseTopic) {
			return new AdaptationResponseWrapper((topics.AdaptationResponseTopic) topicSample);
		} else if (topicSample instanceof topics.rti.AdaptationResponseTopic) {
			return new AdaptationResponseWrapper((topics.rti.AdaptationResponseTopic) topicSample);
		}
		return null;
	}
}
