/*
 * A growable list that receives the samples an RTI take returns.
 */
package topics.rti;

import java.util.ArrayList;

/**
 * The AdaptationResponseTopic samples a take gives.
 */
public final class AdaptationResponseTopicSeq extends ArrayList<AdaptationResponseTopic> {

	public AdaptationResponseTopicSeq() {
	}
}
