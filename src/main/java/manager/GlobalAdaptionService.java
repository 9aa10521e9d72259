/*
 * Server-side fan-out of action plans. Group reports record which nodes belong to which group and
 * the gateway each node is reached through. sendActionPlan serializes a plan once and writes it as
 * a PrivateMessage to every node of the group. Answers arrive through receiveResponse and are read
 * back by adaptation id. The two maps are guarded by this object's lock, while the DDS writes and
 * the failure logging happen outside it.
 */
package manager;

import data.ActionList;
import data.AdaptationResponseWrapper;
import data.MessageCode;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.serialization.Serialization;
import lac.cnet.sddl.objects.GroupReport;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.SddlLayer;

import utils.Utils;

/**
 * Sends action plans to the nodes of a group and keeps their answers. Groups are known from the
 * nodes' group reports.
 */
public class GlobalAdaptionService {

	protected static final Logger LOGGER = Logger.getLogger(GlobalAdaptionService.class.getName());

	/**
	 * The layer must already have a writer for the PrivateMessage topic, otherwise every write
	 * returns false and sendActionPlan returns 0.
	 */
	protected final SddlLayer dds;

	// map a group to its nodes, each with the gateway it is reached through
	protected final Map<Integer, Map<UUID, UUID>> groupCollection = new HashMap<Integer, Map<UUID, UUID>>();

	// map an adaptation id to the latest code of each node
	protected final Map<Integer, Map<UUID, MessageCode>> responseCollection = new HashMap<Integer, Map<UUID, MessageCode>>();

	/**
	 * Static and shared by every instance; the "@" tag is added only while the list is empty. The
	 * client test shows that a node answers only plans carrying the "@" tag.
	 */
	protected static final LinkedList<String> TAG_LIST = new LinkedList<String>();

	public GlobalAdaptionService(SddlLayer dds) {
		this.dds = dds;
		if (TAG_LIST.size() == 0) {
			TAG_LIST.add("@");
		}
	}

	/**
	 * A later report for a node replaces its earlier groups.
	 */
	public synchronized void receiveGroupReport(GroupReport groupReport) {
		// Example: a node reported in groups {1, 2} and then in {2} ends up only under group 2. A
		// group left without nodes stays in the map as an empty entry.
		for (Map<UUID, UUID> nodes : groupCollection.values()) {
			nodes.remove(groupReport.getNodeId());
		}
		for (int group : groupReport.getGroups()) {
			// The node id is the key and the gateway id its value, so a node appears at most once
			// per group.
			groupCollection.computeIfAbsent(group, key -> new HashMap<UUID, UUID>()).put(groupReport.getNodeId(), groupReport.getGatewayId());
		}
	}

	/**
	 * Writes the plan to every node of the group and returns how many nodes it was sent to.
	 */
	public int sendActionPlan(int group, ActionList actionPlan) {
		Map<UUID, UUID> nodes;
		synchronized (this) {
			// The group's nodes are copied under the lock, so reports arriving during the sends
			// below neither block them nor change the set being iterated.
			nodes = new HashMap<UUID, UUID>(groupCollection.getOrDefault(group, new HashMap<UUID, UUID>()));
		}

		ApplicationMessage applicationMessage = new ApplicationMessage();
		applicationMessage.setTagList(TAG_LIST);
		applicationMessage.setContentObject(actionPlan);
		// Serialized only once, because every node receives the same bytes.
		byte[] byteArray = Serialization.toProtocolMessage(applicationMessage);

		int sent = 0;
		for (Map.Entry<UUID, UUID> node : nodes.entrySet()) {
			PrivateMessage privateMessage = new PrivateMessage();
			privateMessage.setMessage(byteArray);
			privateMessage.setGatewayId(node.getValue());
			privateMessage.setNodeId(node.getKey());
			// The plan id doubles as the message id.
			privateMessage.setMessageId(actionPlan.adaptationId);

			// Only writes the layer reports as done are counted; an unknown or empty group returns
			// 0, which Main treats as a reason to retry.
			if (dds.writeTopic(PrivateMessage.class.getSimpleName(), privateMessage)) {
				sent++;
			}
		}
		return sent;
	}

	public void receiveResponse(AdaptationResponseWrapper adaptationResponse) {
		synchronized (this) {
			// Keyed by plan id and then by node, so a later answer from the same node to the same
			// plan replaces the earlier code.
			responseCollection.computeIfAbsent(adaptationResponse.getAdaptationId(), key -> new HashMap<UUID, MessageCode>())
					.put(adaptationResponse.getNodeId(), adaptationResponse.getMessageCode());
		}
		// Only failures are decoded and logged; any other code is just stored.
		if (adaptationResponse.getMessageCode() == MessageCode.AdaptionFailure) {
			Object failure;
			try {
				// Under the "!*" pattern the filter refuses every class it is asked about, and
				// such a refusal surfaces as an IOException that is logged in place of the
				// failure.
				failure = Utils.fromJavaByteStream(adaptationResponse.getMessage(), "!*");
			} catch (IOException | ClassNotFoundException e) {
				failure = e;
			}
			LOGGER.log(Level.WARNING, "AdaptionFailure on node " + adaptationResponse.getNodeId() + ": " + failure);
		}
	}

	public synchronized Map<UUID, MessageCode> getResponses(int adaptationId) {
		// The caller receives a copy, which is empty when no node has answered the plan yet.
		return new HashMap<UUID, MessageCode>(responseCollection.getOrDefault(adaptationId, new HashMap<UUID, MessageCode>()));
	}
}
