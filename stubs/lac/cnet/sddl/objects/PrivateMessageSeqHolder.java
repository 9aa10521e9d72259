package lac.cnet.sddl.objects;

/**
 * Stand-in for the generated OpenSplice holder of taken PrivateMessage samples.
 */
public final class PrivateMessageSeqHolder {

	public PrivateMessage[] value;
}
