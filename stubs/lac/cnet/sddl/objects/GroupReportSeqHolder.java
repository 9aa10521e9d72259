package lac.cnet.sddl.objects;

/**
 * Stand-in for the generated OpenSplice holder of taken GroupReport samples.
 */
public final class GroupReportSeqHolder {

	public GroupReport[] value;
}
