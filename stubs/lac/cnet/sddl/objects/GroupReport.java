package lac.cnet.sddl.objects;

import java.util.UUID;

import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

/**
 * Stand-in for the DDS layer's group report: the groups a node is in now, and the gateway it is
 * reached through. It is its own OpenSplice topic type.
 */
public class GroupReport implements ApplicationObject {

	public UUID nodeId;
	public UUID gatewayId;
	public int[] groups = new int[0];

	public GroupReport() {
	}

	public GroupReport(UUID nodeId, UUID gatewayId, int[] groups) {
		this.nodeId = nodeId;
		this.gatewayId = gatewayId;
		this.groups = groups;
	}

	@Override
	public Object getSpecificDdsTopic(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
		return this;
	}

	@Override
	public String getTopicTypeName(UniversalDDSLayerFactory.SupportedDDSVendors vendor) {
		return GroupReport.class.getCanonicalName();
	}

	public UUID getNodeId() {
		return nodeId;
	}

	public UUID getGatewayId() {
		return gatewayId;
	}

	public int[] getGroups() {
		return groups;
	}
}
