/*
 * Answers component queries from remote nodes. The query is deserialized from the response
 * payload, and matching PersistedComponent rows are looked up in a local SQLite repository. The
 * result is wrapped in an ApplicationMessage and written as a PrivateMessage back to the gateway
 * and node that asked. The shared DDS layer must already hold a PrivateMessage writer, which
 * AdaptionManager creates.
 */
package manager;

import data.AdaptationResponseWrapper;
import data.PersistedComponent;
import data.PersistedComponentQuery;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lac.cnclib.sddl.message.ApplicationMessage;
import lac.cnclib.sddl.serialization.Serialization;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.SddlLayer;

import repository.DataBaseHelper;
import repository.DataBaseInterface;

import utils.Utils;

public class GlobalRepository {

	protected final SddlLayer dds;
	protected final DataBaseInterface repository;

	/**
	 * Shared by every instance: the first constructor fills it with the single tag "@", and it is
	 * then reused for each reply.
	 */
	protected static final LinkedList<String> TAG_LIST = new LinkedList<String>();

	public GlobalRepository(SddlLayer dds) {
		this.dds = dds;
		repository = new DataBaseHelper("globalRepository.db");

		if (TAG_LIST.size() == 0) {
			TAG_LIST.add("@");
		}
	}

	public void receivePersistedComponentQuery(AdaptationResponseWrapper adaptationResponse) {

		PersistedComponentQuery componentQuery;
		try {
			componentQuery = (PersistedComponentQuery) Utils.fromJavaByteStream(adaptationResponse.getMessage(),
					"data.PersistedComponentQuery;!*");
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			// An unreadable or wrongly typed payload is dropped and no reply is sent.
			return;
		}

		List<PersistedComponent> componentList = null;

		// A class query gives at most one row, because componentClass is the lookup id. A name
		// query may give several rows, and any other field name returns all components. A class
		// with no match leaves the list null, and that null is sent as the content.
		if (PersistedComponent.COMPONENT_CLASS_FIELD.equals(componentQuery.fieldName)) {
			PersistedComponent component = repository
					.getComponentByComponentClass(componentQuery.fieldValue);

			if (component != null) {
				componentList = new ArrayList<PersistedComponent>(1);
				componentList.add(component);
			}
		} else if (PersistedComponent.COMPONENT_NAME_FIELD.equals(componentQuery.fieldName)) {
			componentList = repository
					.getComponentByComponentName(componentQuery.fieldValue);
		} else {
			componentList = repository.getAllComponents();
		}

		ApplicationMessage applicationMessage = new ApplicationMessage();
		applicationMessage.setTagList(TAG_LIST);
		applicationMessage.setContentObject((Serializable) componentList);

		byte[] byteArray = Serialization.toProtocolMessage(applicationMessage);

		PrivateMessage privateMessage = new PrivateMessage();
		privateMessage.setMessage(byteArray);
		privateMessage.setGatewayId(adaptationResponse.getGatewayId());
		privateMessage.setNodeId(adaptationResponse.getNodeId());
		// The reply reuses the query's adaptation id as its message id, which ties it to the
		// request.
		privateMessage.setMessageId(adaptationResponse.getAdaptationId());

		// The topic name must match the one AdaptionManager created, which is the simple class
		// name.
		dds.writeTopic(PrivateMessage.class.getSimpleName(), privateMessage);
	}
}
