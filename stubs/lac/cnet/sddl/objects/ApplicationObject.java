package lac.cnet.sddl.objects;

import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;

/**
 * Stand-in for the DDS layer's application object: a value that knows its topic sample and topic
 * type for each vendor.
 */
public interface ApplicationObject {

	public Object getSpecificDdsTopic(UniversalDDSLayerFactory.SupportedDDSVendors vendor);

	public String getTopicTypeName(UniversalDDSLayerFactory.SupportedDDSVendors vendor);
}
