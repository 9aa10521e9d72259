package lac.cnclib.sddl.message;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the node messaging library's message type: a content object, its sender's id and
 * a list of tags.
 */
public interface Message extends Serializable {

	public Serializable getContentObject();

	public void setContentObject(Serializable contentObject);

	public UUID getSenderID();

	public void setSenderID(UUID senderID);

	public List<String> getTagList();

	public void setTagList(List<String> tagList);
}
