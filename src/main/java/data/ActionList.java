/*
 * The whole plan travels to the nodes as the content object of an application message; the list is
 * kept as it was passed in, not copied.
 */
package data;

import java.io.Serializable;
import java.util.List;

/**
 * An action plan: its actions run in order on the node, which answers with the adaptation id.
 */
public class ActionList implements Serializable {

	/**
	 * GlobalAdaptionService files every node's answer under this id, so two plans that reuse an id
	 * share one set of answers.
	 */
	public final int adaptationId;
	public final boolean transactionalAdaptation;
	public final List<AdaptationAction> adaptationActionList;

	public ActionList(int adaptationId, boolean transactionalAdaptation, List<AdaptationAction> adaptationActionList) {
		this.adaptationId = adaptationId;
		this.transactionalAdaptation = transactionalAdaptation;
		this.adaptationActionList = adaptationActionList;
	}
}
