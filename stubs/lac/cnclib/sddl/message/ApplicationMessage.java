package lac.cnclib.sddl.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the node messaging library's application message.
 */
public class ApplicationMessage implements Message {

	private Serializable contentObject;
	private UUID senderID;
	private List<String> tagList = new ArrayList<String>();

	@Override
	public Serializable getContentObject() {
		return contentObject;
	}

	@Override
	public void setContentObject(Serializable contentObject) {
		this.contentObject = contentObject;
	}

	@Override
	public UUID getSenderID() {
		return senderID;
	}

	@Override
	public void setSenderID(UUID senderID) {
		this.senderID = senderID;
	}

	@Override
	public List<String> getTagList() {
		return tagList;
	}

	@Override
	public void setTagList(List<String> tagList) {
		this.tagList = new ArrayList<String>(tagList);
	}
}
