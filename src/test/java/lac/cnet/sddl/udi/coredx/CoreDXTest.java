/*
 * Checks the CoreDX path in one process. WriterField writes a SensorTopic through
 * SensorTopicDataWriter, and a CoreDXDataReaderListener on SensorTopicDataReader hands each sample
 * to a queue. It also checks that the listener delivers a copy while the original goes back in the
 * returned loan, and that WriterField rejects objects of any other class.
 */
package lac.cnet.sddl.udi.coredx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lac.cnet.sddl.udi.coredx.listener.CoreDXDataReaderListener;

import org.junit.jupiter.api.Test;

class CoreDXTest {

	@Test
	void writesOneClassAndHandsTheListenerACopyOfEachSample() throws Exception {
		BlockingQueue<SensorTopic> received = new LinkedBlockingQueue<SensorTopic>();
		SensorTopicDataReader reader = new SensorTopicDataReader("CoreDXTest");
		// The status mask ~0L has every bit set.
		reader.set_listener(new CoreDXDataReaderListener<SensorTopic>(received::add), ~0L);
		WriterField writerField = new WriterField(new SensorTopicDataWriter("CoreDXTest"));
		SensorTopic sample = new SensorTopic();
		sample.reading = 7;

		assertTrue(writerField.writeTopic(sample));
		SensorTopic copy = received.poll(5, TimeUnit.SECONDS);
		// The listener gets a different object carrying the same reading. The returned loan holds
		// the original sample at index 0.
		assertNotSame(sample, copy);
		assertEquals(7, copy.reading);
		assertSame(sample, reader.returnedLoans.poll(5, TimeUnit.SECONDS).value[0]);
		assertFalse(writerField.writeTopic("a sample of another class"));
	}
}
