/*
 * Declares register_type on top of the generic TypeSupportOperations, binding
 * AdaptationResponseTopic support to a DomainParticipant under the given type name.
 */
package topics;

import DDS.DomainParticipant;
import DDS.TypeSupportOperations;

/**
* IDL to Java Mapping for type: topics::AdaptationResponseTopic
*/

/**
* Type-specific Operations method interface.
*/

public interface AdaptationResponseTopicTypeSupportOperations
        extends TypeSupportOperations
{

    int register_type(
        DomainParticipant participant, String type_name);
                      
} // end of AdaptationResponseTopicTypeSupportOperations interface
