/*
 * Sets up the DDS layer for adaptation traffic and routes what arrives on it. The constructor
 * registers a custom topic mapper, creates a participant, a publisher and a subscriber, and opens
 * one PrivateMessage writer and two readers that both deliver to onNewData. It then builds
 * GlobalAdaptionService and GlobalRepository on the same layer. onNewData sends component queries
 * to the repository and all other adaptation responses and group reports to the adaptation
 * service. The addPersistedComponent overloads write straight into the repository's database.
 */
package manager;

import data.AdaptationResponseWrapper;
import data.MessageCode;
import data.PersistedComponent;

import lac.cnet.sddl.objects.ApplicationObject;
import lac.cnet.sddl.objects.GroupReport;
import lac.cnet.sddl.objects.ITopicMapper;
import lac.cnet.sddl.objects.PrivateMessage;
import lac.cnet.sddl.udi.core.SddlLayer;
import lac.cnet.sddl.udi.core.UniversalDDSLayerFactory;
import lac.cnet.sddl.udi.core.listener.UDIDataReaderListener;

public class AdaptionManager implements UDIDataReaderListener<ApplicationObject> {
	protected final GlobalAdaptionService globalAdaptionService;
	protected final GlobalRepository globalRepository;
	protected final SddlLayer dds;

	public AdaptionManager() {
		ITopicMapper topicMapper = new TopicMapper();
		// The mapper is registered before the layer instance is fetched and before any topic is
		// created.
		UniversalDDSLayerFactory.addCustomTopicMapper(topicMapper);

		this.dds = UniversalDDSLayerFactory.getInstance();
		// The participant joins domain 0, and the publisher and subscriber must exist before the
		// writer and readers below are created.
		this.dds.createParticipant(0L);
		this.dds.createPublisher();
		this.dds.createSubscriber();

		Object privateMessageTopic = this.dds.createTopic(
				PrivateMessage.class, PrivateMessage.class.getSimpleName());
		this.dds.createDataWriter(privateMessageTopic);

		Object adaptationResponseTopic = this.dds.createTopic(
				AdaptationResponseWrapper.class,
				AdaptationResponseWrapper.class.getSimpleName());
		// Both readers take this object as their listener, so every sample from either topic
		// arrives through onNewData.
		this.dds.createDataReader(this, adaptationResponseTopic);

		Object groupReportTopic = this.dds.createTopic(GroupReport.class,
				GroupReport.class.getSimpleName());
		this.dds.createDataReader(this, groupReportTopic);

		this.globalAdaptionService = new GlobalAdaptionService(this.dds);
		this.globalRepository = new GlobalRepository(this.dds);
	}

	@Override
	public void onNewData(ApplicationObject topicSample) {
		if (topicSample instanceof AdaptationResponseWrapper) {
			AdaptationResponseWrapper adaptationResponseWrapper = (AdaptationResponseWrapper) topicSample;

			// Only the ComponentQuery code goes to the repository, and every other code goes to
			// the adaptation service; samples of any other type fall through and are ignored.
			if (adaptationResponseWrapper.getMessageCode() != MessageCode.ComponentQuery) {
				this.globalAdaptionService
						.receiveResponse(adaptationResponseWrapper);
			} else {
				this.globalRepository
						.receivePersistedComponentQuery(adaptationResponseWrapper);
			}
		} else if (topicSample instanceof GroupReport) {
			this.globalAdaptionService.receiveGroupReport((GroupReport) topicSample);
		}
	}

	public GlobalAdaptionService getGlobalAdaptionService(){
		return this.globalAdaptionService;
	}
    
    public boolean addPersistedComponent(PersistedComponent component){
        return this.globalRepository.repository.addComponent(component);
    }
    
    /**
     * The String overloads always pass true, so the jar file is read and its bytes are stored with
     * the row.
     */
    public boolean addPersistedComponent(String componentName, String componentClass, String jarPathname){
        return this.globalRepository.repository.addComponent(componentName, componentClass, jarPathname, true);
    }
    
    public boolean addPersistedComponent(String jarPathname){
        return this.globalRepository.repository.addComponent(jarPathname, true);
    }
}
